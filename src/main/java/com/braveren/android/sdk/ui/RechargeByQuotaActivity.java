/*
 * Reuses the recharge screen with an amount fixed by the game. The quota from PayManager is shown
 * as text and set as the amount at once, with no grid and no typing.
 */
package com.braveren.android.sdk.ui;

import android.widget.TextView;

import com.braveren.android.sdk.util.ResUtils;

/** The recharge screen for an amount fixed by the game (PayManager.recharge with a quota). */
public class RechargeByQuotaActivity extends RechargeActivity {

    @Override
    void showScreen() {
        showScreen("sq_rechargebyquota_activity", new QuotaHelpClickListener(this), new QuotaInfoCallback(this));
        float quota = PayManager.getInstance().quotaAmount;
        amountInput = findViewById(ResUtils.getId(this, "sq_recharge_quota_tips"));
        // A quota of 30 reads 充值金额：30.0元.
        amountInput.setText("充值金额：" + quota + "元");
        updateAmount(this, quota);
    }
}
