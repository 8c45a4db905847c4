/*
 * Handles the return from a browser payment. When the intent action matches the
 * launch-from-browser action, it reads the "msg_from_browser" extra and shows a toast per result
 * code ("1", "5", "0" or anything else). It then opens ActivityMain with CLEAR_TOP. Any exception,
 * such as a null action or a missing extra, is caught and printed.
 */
package com.calrerex.taranomzekr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityPayment extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		Intent intent = this.getIntent();

		try {

			if (intent != null && intent.getAction().equals("com.calrerex.taranomzekr.launchfrombrowser")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String str = bundle.getString("msg_from_browser");
					// The string code chooses the toast. "1" shows two toasts in a row, and any
					// unlisted value falls to the final else.
					if (str.equals("1")) {
						G.showToast("خرید با موفقیت انجام پذیرفت");
						G.showToast("لطفا وارد اکانت خود شوید");

					}
					else if (str.equals("5")){
						G.showToast("پرداخت با موفقیت انجام نپذیرفت.");

					}
					else if (str.equals("0")){
						G.showToast("خطا در تراکنش");
					}
					else {
						G.showToast("پرداخت با مشکل مواجه شد");
					}


					Intent i = new Intent(getApplicationContext(), ActivityMain.class);
					// CLEAR_TOP makes an existing ActivityMain instance come to the top by
					// finishing the activities stacked above it.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(i);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
