// Stand-in for Alipay's PayTask (the Alipay SDK, not available here): answers every payment as
// cancelled by the user (6001); only a test's own setPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid = false;

	/**
	 * The activity is ignored here; Alipay's PayTask uses it to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	public static void setPaid(boolean value) {
		paid = value;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={cancelled};result={}";
	}
}
