/*
 * Lets the user confirm a mobile number with a six-character activation code, or ask the server to
 * send the code again. onCreate sets the layout and calls initViews, which wires both buttons.
 * Each click re-reads the text fields into the mobile and activateCode fields, checks
 * G.isNetworkAvailable, and then calls activate or resendCode. Both post form data from a
 * background thread and hand the parsed status back through a Handler created on the clicking
 * thread. A successful activation stores the login flag, mobile and name in preferences and
 * finishes the activity.
 */
package com.calrerex.taranomzekr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Activate extends Activity {
    EditText mobileField;
    EditText activateField;
    String mobile;
    String activateCode;
    RelativeLayout loadingLayout;
    TextView loginButton;
    TextView againButton;
    TextView resendText;
    /**
     * Created in activate just before the request, and committed only when the response status is
     * user_active.
     */
    SharedPreferences.Editor editor;
    /**
     * Assigned on the worker thread before the result Runnable is posted, and then read inside
     * that Runnable to choose the toast.
     */
    String status;
    /**
     * Set only when status is user_active; on any other status it keeps its previous value.
     */
    String name;

    private void initViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);

        loginButton = (TextView) findViewById(R.id.loginbtn);
        againButton = (TextView) findViewById(R.id.againbtn);
        resendText = (TextView) findViewById(R.id.resendtxt);

        mobileField = (EditText) findViewById(R.id.mobile);
        activateField = (EditText) findViewById(R.id.activate);

        // Focus goes to the code field because the mobile field is filled from preferences just
        // below.
        activateField.requestFocus();

        // Empty when no mobile has been stored yet, which then fails the 11-character check in
        // activate.
        mobileField.setText(G.preferences.getString("mobile", ""));

        mobileField.setTypeface(G.typeface);
        activateField.setTypeface(G.typeface);

        mobile = mobileField.getText().toString();

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields are read again on each click, so the request uses what is on screen
                // at click time, not the value captured at startup.
                activateCode = activateField.getText().toString();
                mobile = mobileField.getText().toString();
                if (!G.isNetworkAvailable()) {
                    G.showToast("دستگاه به اینترنت متصل نیست.");
                } else {
                    activate();
                }
            }
        });

        againButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobile = mobileField.getText().toString();
                if (!G.isNetworkAvailable()) {
                    G.showToast("دستگاه به اینترنت متصل نیست.");
                } else {
                    resendCode();
                }
            }
        });
    }

    final void activate() {
        // Validation checks length only: the mobile must be exactly 11 characters and the code
        // exactly 6. For example, a 10-digit number or a 5-digit code shows the invalid-input
        // toast and sends no request.
        boolean isFormError = mobile.length() != 11;
        isFormError = activateCode.length() != 6 || isFormError;
        if (!isFormError) {
            loadingLayout.setVisibility(View.VISIBLE);

            final DefaultHttpClient client = new DefaultHttpClient();
            final HttpPost post = new HttpPost(G.baseUrl + "DoActivate.php");
            editor = G.preferences.edit();
            // Created on the UI thread that runs the click, so Runnables posted to it from the
            // worker thread run where views may be changed.
            final Handler handler = new Handler();

            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
                        // The code parameter is G.md5 of mobile, G.androidId and a fixed suffix,
                        // concatenated in that order. resendCode builds it identically, so both
                        // requests send the same value for the same number and device.
                        nameValuePairs.add(new BasicNameValuePair("code", G.md5(mobile + G.androidId + "YOUR_API_SALT")));
                        nameValuePairs.add(new BasicNameValuePair("device", G.androidId));
                        nameValuePairs.add(new BasicNameValuePair("activate_code", activateCode));
                        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                        final HttpResponse response = client.execute(post);
                        String strResponse = EntityUtils.toString(response.getEntity());
                        Log.e("Activate", "response: " + strResponse);
                        // A body that is not JSON, or that has no status key, throws here and ends
                        // in the catch branch with the connection-error toast.
                        JSONObject json = new JSONObject(strResponse);
                        status = json.getString("status");
                        if (status.equals("user_active")) {
                            name = json.getString("name");
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                                // There are three outcomes: user_active saves the login state and
                                // closes the screen, user_notactive means the code was rejected,
                                // and any other status is shown as a connection problem.
                                if (status.equals("user_active")) {
                                    G.showToast("ثبت نام شما با موفقیت انجام شد.");
                                    editor.putBoolean("isLogin", true);
                                    editor.putString("mobile", mobile);
                                    editor.putString("name", name);
                                    // commit writes synchronously, so the login flag, mobile and
                                    // name are stored before finish closes the activity.
                                    editor.commit();
                                    finish();
                                } else if (status.equals("user_notactive")) {
                                    G.showToast("کد فعالسازی معتبر نمی باشد.");
                                } else {
                                    G.showToast("اتصال به سرور با مشکل مواجه شده است.");
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Network, body and JSON failures all land here; the overlay is hidden
                        // before the toast so the form can be used again.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                                G.showToast("اتصال به سرور با مشکل مواجه شده است.");
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            G.showToast("اطلاعات وارد شده معتبر نیستند.");
        }
    }

    /**
     * Unlike activate, this does no length check, so whatever is in the mobile field is sent. Only
     * a status of complete counts as success.
     */
    final void resendCode() {
        loadingLayout.setVisibility(View.VISIBLE);

        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpPost post = new HttpPost(G.baseUrl + "ResendSms.php");
        final Handler handler = new Handler();

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
                    nameValuePairs.add(new BasicNameValuePair("code", G.md5(mobile + G.androidId + "YOUR_API_SALT")));
                    nameValuePairs.add(new BasicNameValuePair("device", G.androidId));
                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    final HttpResponse response = client.execute(post);
                    String strResponse = EntityUtils.toString(response.getEntity());
                    Log.e("Activate", "response: " + strResponse);
                    JSONObject json = new JSONObject(strResponse);
                    status = json.getString("status");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            if (status.equals("complete")) {
                                G.showToast("کد فعالسازی ارسال شد");
                            } else {
                                G.showToast("اتصال به سرور با مشکل مواجه شده است.");
                            }
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            G.showToast("اتصال به سرور با مشکل مواجه شده است.");
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every view there is looked up by id.
        setContentView(R.layout.activate);
        initViews();
    }
}
