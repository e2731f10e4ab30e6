/*
 * Handles the quota screen's info response. On a code of 1, it copies coin_name and ratio from the
 * data object into RechargeByQuotaActivity and refreshes the amount display with the current
 * amount. Failures are only logged.
 */
package com.braveren.android.sdk.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.braveren.android.sdk.util.ResponseCallback;
import com.braveren.android.sdk.util.SqLog;

class QuotaInfoCallback implements ResponseCallback {

    final RechargeByQuotaActivity activity;

    QuotaInfoCallback(RechargeByQuotaActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onSuccess(Object results) {
		// The cast assumes the request delivers a JSONObject; any other type throws
		// ClassCastException here.
		JSONObject json = (JSONObject) results;
		handleResponse(json);
	}

    /**
     * A failed request leaves coinName and ratio unchanged.
     */
    @Override
	public void onFailure(String errMsg) {
	}

	/**
	 * 根据JSON数据进行处理<br>
	 * 
	 * @param json
	 *            回调的JSONObject
	 */
	public void handleResponse(JSONObject json) {
		try {

			// A response without "code" throws JSONException, which the catch below logs.
			if (json == null || json.getInt("code") != 1) {
				// 如果结果代码 == 1 则认为是成功返回，否则认为失败
				if (json != null) {
					SqLog.log("RechargeByQuotaActivity", json.getJSONObject("data").getString("msg"));
				}
				return;
			}

			activity.coinName = json.getJSONObject("data").getString("coin_name");
			activity.ratio = json.getJSONObject("data").getInt("ratio");
			// Runs after both fields are set, so the display uses the new ratio.
			RechargeByQuotaActivity.updateAmount(activity, activity.amount);

		} catch (JSONException e) {
			e.printStackTrace();
			SqLog.log("RechargeByQuotaActivity", "JSONException");
		}
	}

}
