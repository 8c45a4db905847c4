/*
 * A sign-in screen that checks the mobile number and password, posts them to the server on a
 * worker thread and reacts to the returned status on the main thread. A Handler made on the
 * calling thread carries each result back, so the views are touched on the UI thread. An active
 * user is saved to G.preferences and the screen closes. An inactive user is sent to Activate. The
 * forgot-password link asks the server for a change code and, if that succeeds, opens
 * ActivityForget with the number.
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

public class ActivitySignIn extends Activity {

    /**
     * These views are looked up in initViews, so the layout must be set before it runs.
     */
    EditText userEdit,passEdit;
    TextView enterView,forgetView;
    RelativeLayout loadingLayout;

    private void initViews() {

        // The editor is created before the listeners are attached, since the response handlers
        // write through it.
        prefsEditor = G.preferences.edit();

        userEdit = (EditText) findViewById(R.id.user_et);
        passEdit = (EditText) findViewById(R.id.pass_et);

        enterView = (TextView) findViewById(R.id.enter_TV);
        forgetView = (TextView) findViewById(R.id.forgetpass_TV);

        passEdit.setTypeface(G.typeface);
        userEdit.setTypeface(G.typeface);

        userEdit.requestFocus();

        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stores the number in the mobile field, which requestCodeChange later reads
                // inside its worker thread.
                mobile = userEdit.getText().toString();
                boolean checker = true;

                // A valid number has exactly 11 characters and starts with "0"; for example,
                // "09121234567" passes and "9121234567", at 10 characters, fails.
                if (mobile.length() != 11 || !mobile.startsWith("0")) {
                    G.showToast("شماره وارد شده نا معتبر است");
                    checker = false;
                } else if (!G.isNetworkAvailable()) {
                    checker = false;
                    G.showToast("دستگاه به اینترنت متصل نیست.");
                }

                if (checker) {
                    requestCodeChange();
                }
            }
        });

        loadingLayout = (RelativeLayout) findViewById(R.id.loading);

        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On this path the network is checked before the input is validated; the input
                // checks happen inside submitSignIn.
                if (!G.isNetworkAvailable()) {
                    G.showToast("دستگاه به اینترنت متصل نیست.");
                }
                else {
                    submitSignIn();
                }
            }
        });
    }

    SharedPreferences.Editor prefsEditor;

    /**
     * These fields are written by the worker thread in submitSignIn and read by the runnable it
     * posts back to the main thread.
     */
    String status,password,mobile,userName;

    final void submitSignIn()
    {
        mobile = userEdit.getText().toString();
        password = passEdit.getText().toString();

        boolean checker = true;

        // The two checks are independent, so a bad number together with a short password shows
        // both toasts.
        if (mobile.length() != 11 || !mobile.startsWith("0"))
        {
                checker = false;
                G.showToast("شماره وارد شده نا معتبر است");
        }

        if (password.length() < 6)
        {
                G.showToast("رمز عبور می بایست حداقل شش کارکتر باشد");
                checker = false;
        }

        if (checker) {
            // The loading overlay stays visible until one of the posted runnables hides it, on
            // success or on failure.
            loadingLayout.setVisibility(View.VISIBLE);

            final DefaultHttpClient client = new DefaultHttpClient();
            final HttpPost post = new HttpPost(G.baseUrl + "DoSignIn.php");
            // new Handler() binds to the looper of the calling thread, here the UI thread from the
            // click, so the posted runnables can safely change the views.
            final Handler handler = new Handler();

            new Thread(new Runnable() {
                public void run() {
                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                        // The password is never sent in plain form; it goes as the MD5 of the
                        // password with a fixed suffix added.
                        nameValuePairs.add(new BasicNameValuePair("password", G.md5(password+"lkjhg")));
                        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
                        // request signature checked by the server
                        nameValuePairs.add(new BasicNameValuePair("code", G.md5(G.md5(password+"lkjhg")+G.androidId+"SIGNING_SECRET_PLACEHOLDER")));
                        nameValuePairs.add(new BasicNameValuePair("device", G.androidId));

                        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                        HttpResponse response = client.execute(post);

                        final String body = EntityUtils.toString(response.getEntity());

                        JSONObject jObject = new JSONObject(body);

                        // getString throws if the key is missing, and that throw, like malformed
                        // JSON or a network error, ends up in the catch block below.
                        status = jObject.getString("status");

                        // The name is read only for an active user, since the other statuses are
                        // not expected to carry it.
                        if (status.equals("user_active")) {
                            userName = jObject.getString("name");
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                                if (status.equals("user_active")) {
                                    G.showToast("خوش آمدید");

                                    // The login flag, the number and the name are saved together
                                    // and committed before finish, so other screens can read them
                                    // afterwards.
                                    prefsEditor.putBoolean("isLogin", true);
                                    prefsEditor.putString("mobile", mobile);
                                    prefsEditor.putString("name", userName);
                                    prefsEditor.commit();
                                    finish();
                                }
                                else if (status.equals("user_nactive"))
                                {
                                    // For an inactive account, only the number is saved, so the
                                    // activation screen can use it.
                                    prefsEditor.putString("mobile", mobile);
                                    prefsEditor.commit();
                                    Intent activeIntent = new Intent(ActivitySignIn.this, Activate.class);
                                    startActivity(activeIntent);
                                    finish();
                                }
                                else if (status.equals("notuser"))
                                {
                                    G.showToast("نام کاربری یا رمز ورود اشتباه است.");
                                }
                                else
                                {
                                    G.showToast("اتصال به سرور با مشکل مواجه شده است.");
                                }
                            }
                        });
                    } catch (Exception e) {
                        // All failures, whether from the request, the body or the JSON, hide the
                        // overlay and show the connection-error toast.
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
    }

    /**
     * This follows the same thread-and-handler flow as submitSignIn. It must be called after the
     * forget listener has set mobile, and the server returns a numeric status instead of a string.
     */
    public void requestCodeChange()
    {
        loadingLayout.setVisibility(View.VISIBLE);

        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpPost post = new HttpPost(G.baseUrl + "GetCodeChange.php");
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
                    // request signature checked by the server
                    nameValuePairs.add(new BasicNameValuePair("code", G.md5(mobile+G.androidId+"SIGNING_SECRET_PLACEHOLDER")));
                    nameValuePairs.add(new BasicNameValuePair("device", G.androidId));

                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = client.execute(post);

                    final String body = EntityUtils.toString(response.getEntity());

                    JSONObject jObject = new JSONObject(body);

                    // getInt accepts a number or a numeric string in the JSON; any other value
                    // throws and falls into the catch block.
                    final int status = jObject.getInt("status");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            // Only status 1 moves on; any other value is shown to the user as a
                            // credentials error.
                            if (status == 1) {

                                // The number is passed as an extra, so ActivityForget does not
                                // need to read it from the preferences.
                                Intent activeIntent = new Intent(ActivitySignIn.this, ActivityForget.class);
                                activeIntent.putExtra("mobile", mobile);
                                startActivity(activeIntent);
                                finish();
                            }
                            else {
                                G.showToast("نام کاربری یا رمز ورود اشتباه است.");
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
        // The layout is inflated before initViews, whose findViewById calls depend on it.
        setContentView(R.layout.signin);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        G.currentActivity = this;
    }
}
