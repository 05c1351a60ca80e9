// Stand-in for the 360 game SDK's entry point (a pay and sign-in service, not rebuilt):
// it logs init and destroy, and answers a pay request unpaid unless a test sets paid.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Matrix {

	private static final String TAG = "Matrix";

	/** Set by a test only: the next pay requests answer paid. */
	public static boolean paid = false;

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity.getClass().getSimpleName());
	}

	public static void destroy(Activity activity) {
		Log.i(TAG, "destroy " + activity.getClass().getSimpleName());
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		String product = intent.getStringExtra("product_name");
		String amount = intent.getStringExtra("amount");
		JSONObject answer = new JSONObject();
		try {
			answer.put("error_code", paid ? 0 : 1);
			answer.put("error_msg", (paid ? "paid: " : "unpaid: ") + product + ", " + amount);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		callback.onFinished(answer.toString());
	}
}
