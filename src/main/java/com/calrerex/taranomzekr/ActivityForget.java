/*
 * Resets a password. The mobile number arrives in the intent's "mobile" extra, and the user types
 * a new password twice and an activation code. submit checks these on the device, then posts them
 * to ChangePassword.php on a worker thread and returns to the main thread through a Handler. The
 * status "changed" stores the login flag, the mobile and the returned name in the shared
 * preferences and finishes; any other status or exception shows a toast.
 */
package com.calrerex.taranomzekr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;

public class ActivityForget extends Activity {

	/**
	 * These fields are shared by submit, its worker thread and the UI runnable it posts.
	 */
	String mobile,name,password,repassword,status,activateCode;
	EditText passwordInput,repasswordInput, codeInput;
	TextView changeButton;
	RelativeLayout loadingLayout;
	SharedPreferences.Editor editor;
	ScrollView scrollView;

	private void bindViews(){
		editor = G.preferences.edit();
		loadingLayout = (RelativeLayout)findViewById(R.id.loading);
		scrollView = (ScrollView)findViewById(R.id.scrollView2);
		changeButton = (TextView)findViewById(R.id.changebtn);
		passwordInput = (EditText)findViewById(R.id.password);
		repasswordInput = (EditText)findViewById(R.id.repassword);
		codeInput = (EditText)findViewById(R.id.change_code);
		repasswordInput.setTypeface( G.typeface);
		passwordInput.setTypeface( G.typeface);
		codeInput.setTypeface( G.typeface);

		changeButton.setVisibility(View.VISIBLE);
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				G.hideKeyboard(ActivityForget.this);
				if(G.isNetworkAvailable()==false) {G.showToast("دستگاه به اینترنت متصل نیست.");}
				else{submit();}
			}
		});
	}
	final void submit(){
		boolean failed = false;
		password = passwordInput.getText().toString();
		repassword = repasswordInput.getText().toString();
		activateCode = codeInput.getText().toString();
		// The mobile must be 11 characters long and start with 0, for example "0" followed by ten
		// digits.
		if(mobile.length()!=11|| !mobile.startsWith("0")){G.showToast("شماره وارد شده نا معتبر است");failed=true;}
		if(password.length()<6) {G.showToast("رمز عبور می بایست حداقل شش کارکتر باشد");failed=true;}
		// A short repeat shows no message of its own. If the password is valid the two differ, so
		// the mismatch toast below still explains the failure.
		if(repassword.length()<6) {failed=true;}
		if(!repassword.equals(password)){G.showToast("رمز عبور با تکرارش برابر نیست");failed=true;}

		// Every check runs before this test, so several toasts can queue up for one tap.
		if(failed){}
		else{
			final DefaultHttpClient client = new DefaultHttpClient();
			final HttpPost postRequest = new HttpPost(G.baseUrl + "ChangePassword.php");
			loadingLayout.setVisibility(View.VISIBLE);
			final Handler handler = new Handler();
			new Thread(new Runnable() {
				public void run() {
					try{
						// The capacity of 2 is only a starting size; the list grows to hold all
						// five fields.
						ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						// Only an MD5 of the password with a fixed suffix is sent, never the typed
						// text.
						nameValuePairs.add(new BasicNameValuePair("password", G.md5(password + "lkjhg")));
						nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
						nameValuePairs.add(new BasicNameValuePair("activate_code", activateCode));
						// code hashes the hashed password, the mobile, the device id and a fixed
						// string together, so it ties the request to those exact values.
						nameValuePairs.add(new BasicNameValuePair("code", G.md5(G.md5(password + "lkjhg")+mobile+G.androidId+"API_SECRET_PLACEHOLDER")));
						nameValuePairs.add(new BasicNameValuePair("device", G.androidId));
						postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						HttpResponse response = client.execute(postRequest);
						HttpEntity responseEntity = response.getEntity();
						String jsonString = EntityUtils.toString(responseEntity);
						JSONObject json = new JSONObject(jsonString);
						status = json.getString("status");
						// name is read only for "changed", so other replies need no name key.
						if(status.equals("changed")){name = json.getString("name");}
						handler.post(new Runnable() {
							public void run(){
								loadingLayout.setVisibility(View.GONE);
								if(status.equals("changed")){
									// commit writes the preferences synchronously before finish
									// closes the screen.
									editor.putBoolean("isLogin",true);
									editor.putString("mobile",mobile);
									editor.putString("name",name);
									editor.commit();
									finish();
								}else if (status.equals("nchanged")){G.showToast("شماره مورد نظر یافت نشد.");}
								else{G.showToast("اتصال به سرور با مشکل مواجه شده است.");}
							}
						});
					}
					catch(Exception e){
						handler.post(new Runnable() {
							public void run(){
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget);
		Bundle bundle = getIntent().getExtras();
		// The caller must supply the mobile extra; submit validates it and sends it as the account
		// key.
		mobile = bundle.getString("mobile");
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		G.currentActivity=this;
		G.appContext=this;
	}
}
