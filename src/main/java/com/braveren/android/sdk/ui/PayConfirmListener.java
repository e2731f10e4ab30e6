/*
 * Runs when the confirm dialog's positive button is pressed. It posts the order to the order path,
 * built from the recharge screen's amount, pay type and card fields together with PayManager's
 * current order and uid. Code 1 closes the recharge screen and reports success with PayManager's
 * account; anything else reports the failure and leaves the screen open.
 */
package com.braveren.android.sdk.ui;

import android.content.DialogInterface;

import org.json.JSONObject;

import com.braveren.android.sdk.util.HttpUtils;
import com.braveren.android.sdk.util.ResponseCallback;

/** The confirm dialog's pay button: sends the order to the billing server and tells the game the answer. */
class PayConfirmListener implements DialogInterface.OnClickListener {

    final PayClickListener listener;

    PayConfirmListener(PayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final RechargeActivity activity = listener.activity;
        final PayManager manager = PayManager.getInstance();
        HttpUtils.post(activity, "order", new ResponseCallback() {
            @Override
            public void onSuccess(Object results) {
                JSONObject json = (JSONObject) results;
                // Any code but 1 is a refusal whose reason sits in data.msg.
                if (json.optInt("code") != 1) {
                    onFailure(json.optJSONObject("data").optString("msg"));
                    return;
                }
                // The screen closes before the game hears of the success.
                activity.finish();
                manager.rechargeCallBack.rechargeSuccess(manager.account);
            }

            @Override
            public void onFailure(String errMsg) {
                manager.rechargeCallBack.rechargeFaile(errMsg);
            }
        }, "uid", manager.uid(), "appkey", activity.getAppId(), "amount", String.valueOf(activity.amount),
                "paytype", String.valueOf(activity.payType), "billno", manager.billNo, "server", manager.serverName,
                "role", manager.role, "extra", manager.extra, "card_no", activity.cardNumber, "card_pwd", activity.cardPassword);
    }
}
