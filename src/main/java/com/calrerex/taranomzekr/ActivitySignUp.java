/*
 * Registers a new account: it collects a name, mobile number and password, checks them on the
 * device, then posts them to the server's sign-up script on a background thread. The button
 * listener set up in initViews hides the keyboard and checks the network before calling
 * validateForm, and only a form with no errors reaches sendSignUp. The worker thread fills status
 * and hands control back through a Handler made on the UI thread. That step hides the loading
 * overlay, then either saves the mobile number and opens Activate, or shows a toast for the
 * server's answer.
 */
package com.calrerex.taranomzekr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySignUp extends Activity {
    EditText nameInput, mobileInput, passwordInput, repasswordInput;
    TextView loginButton;
    SharedPreferences.Editor prefsEditor;
    ScrollView scrollView;
    RelativeLayout loadingLayout;
    /**
     * Written by validateForm on the UI thread and read by the worker thread in sendSignUp; status
     * is written by the worker and read in the runnable it posts back.
     */
    String password, mobile, repassword, fullName, status;


    /**
     * initializes basic components
     */
    private void initViews() {
        // The mobile number is put into this editor and committed only after the server answers
        // "complete".
        prefsEditor = G.preferences.edit();
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);

        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        loginButton = (TextView) findViewById(R.id.loginbtn);
        mobileInput = (EditText) findViewById(R.id.mobile);
        passwordInput = (EditText) findViewById(R.id.password);
        repasswordInput = (EditText) findViewById(R.id.repassword);
        nameInput = (EditText) findViewById(R.id.fullname);
        mobileInput.setTypeface(G.typeface);
        repasswordInput.setTypeface(G.typeface);
        passwordInput.setTypeface(G.typeface);
        nameInput.setTypeface(G.typeface);


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.hideKeyboard(ActivitySignUp.this);
                // With no network, validation and the request are skipped and only a toast is
                // shown.
                if (!G.isNetworkAvailable()) {
                    G.showToast("دستگاه به اینترنت متصل نیست.");
                } else {
                    validateForm();
                }
            }
        });
    }



    /**
     * Every check runs even after an earlier one fails, so several toasts can appear together;
     * isError only decides whether sendSignUp runs. For example "09123456789" passes the mobile
     * check (11 characters, leading 0), while "9123456789" fails it.
     */
    final void validateForm() {
        mobile = mobileInput.getText().toString();
        password = passwordInput.getText().toString();
        repassword = repasswordInput.getText().toString();
        fullName = nameInput.getText().toString();
        boolean isError = false;
        if (fullName.length() <2) {
            isError = true;
            G.showToast("نام وارد شده نامعتبر است");
        }
        if (mobile.length() != 11 || !mobile.startsWith("0")) {
            isError = true;
            G.showToast("شماره وارد شده نا معتبر است");
        }
        if (password.length() < 6) {
            isError = true;
            G.showToast("رمز عبور می بایست حداقل شش کارکتر باشد");

            }

        // A short confirmation blocks sending without a toast of its own, but one still appears:
        // if it equals the password, the password is short too and the length check above shows
        // it; otherwise the mismatch check below does.
        if (repassword.length() < 6)
            isError = true;
           if (!repassword.equals(password)) {
            isError = true;
            G.showToast("رمز عبور با تکرارش برابر نیست");
    }
        if (!isError) {
            sendSignUp();
        }
    }

    public void sendSignUp() {
        // The overlay is shown before the thread starts and hidden by whichever runnable the
        // thread posts back.
        loadingLayout.setVisibility(View.VISIBLE);
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final String url = G.baseUrl + "DoSignUp.php";
        final HttpPost httpPost = new HttpPost(url);
        // Built here on the UI thread, so every runnable posted to it from the worker runs on the
        // UI thread and may touch views.
        final Handler handler = new Handler();
        // Shared by all three catch blocks, so protocol, I/O and JSON failures look the same to
        // the user.
        final Runnable failure = new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                G.showToast("اتصال به سرور با مشکل مواجه شده است.");
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> pairs = new ArrayList<>(2);
                    // The password is sent only as the md5 of the password plus a fixed suffix;
                    // "code" hashes that value again together with the device id and a second
                    // fixed suffix, and the device id is also sent as its own field.
                    pairs.add(new BasicNameValuePair("password", G.md5(password + "lkjhg")));
                    pairs.add(new BasicNameValuePair("mobile", mobile));
                    pairs.add(new BasicNameValuePair("name", fullName));
                    pairs.add(new BasicNameValuePair("code", G.md5(G.md5(password + "lkjhg") + G.androidId + "<REQUEST_SALT>")));
                    pairs.add(new BasicNameValuePair("device", G.androidId));
                    httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entityResponse = response.getEntity();
                    String jsonResponse = EntityUtils.toString(entityResponse);
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // getString throws JSONException when "status" is missing, which leads to the
                    // failure runnable.
                    status = jsonObject.getString("status");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            // On success the commit finishes before Activate starts, and finish()
                            // removes this form from the back stack.
                            if (status.equals("complete")) {
                                prefsEditor.putString("mobile", mobile);
                                prefsEditor.commit();
                                Intent intent = new Intent(ActivitySignUp.this, Activate.class);
                                startActivity(intent);
                                finish();
                            } else if (status.equals("exist")) {
                                G.showToast("شما قبلا در سامانه عضو شده اید.");
                            } else if (status.equals("incomplete")) {
                                G.showToast("اطلاعات وارد شده نامعتبر است.");
                            } else  {
                                G.showToast("اتصال به سرور با مشکل مواجه شده است.");
                            }
                        }});
                } catch (ClientProtocolException e) {
                    handler.post(failure);
                } catch (IOException e) {
                    handler.post(failure);
                } catch (JSONException e){
                    handler.post(failure);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        G.currentActivity = this;
    }
}
