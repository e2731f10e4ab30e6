/*
 * Handles the pay button. After prepareRecharge, an invalid amount clears both text fields and
 * shows a minimum amount message. A valid amount opens a confirmation dialog whose
 * PayConfirmListener receives this listener.
 */
package com.braveren.android.sdk.ui;

import android.view.View;

import com.braveren.android.sdk.util.DialogUtils;

class PayClickListener implements View.OnClickListener {

    final RechargeActivity activity;

    PayClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View view) {
        activity.prepareRecharge();

		if (!RechargeActivity.isAmountValid(activity, activity.amount)) {
			activity.amountTip.setText("");
			activity.amountInput.setText("");
			// One specific app id and channel pair is shown a lower minimum in the message; the
			// check itself is in isAmountValid.
			if (activity.getAppId().equals("example_testuser")&&activity.getChannel().equals("testuser")){
				DialogUtils.showMessage(activity, "单次充值最低0.01元起，请重新输入金额");
			}else{
				DialogUtils.showMessage(activity, "单次充值最低10元起，请重新输入金额");
			}
			
			return;
		}

		String message = "充值金额:" + activity.amount + "元";
		switch (activity.payType) {
		
		// Pay types 0 and 1 get an extra balance and limit notice; every other type keeps the
		// plain amount text.
		case 0:
		case 1:
			message = "充值金额：" + activity.amount + "元"
                    + ", 请确认您的支付宝余额大于充值金额,否则请您先充值到余额宝！储蓄卡或信用卡支付，单笔限额500元，每日限额500元，每月限额500元";
            break;
		}

		DialogUtils.showConfirm(activity, "确认支付", message, activity.confirmText, new PayConfirmListener(this), null, true);

	}

}
