// Stand-in for the UnionPay plug-in's pay screen (com.unionpay.uppay.PayActivity): finishes at once
// with pay_result "cancel" (cancelled by the user); only a test's own setPaid(true) makes it
// answer "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "cancel"));
		finish();
	}
}
