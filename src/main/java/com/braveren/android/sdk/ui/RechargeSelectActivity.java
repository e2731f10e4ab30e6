/*
 * Lists the pay-type names with the account name above them. Choosing one opens the recharge
 * screen for that type and closes the list. Which recharge screen opens depends on the quota that
 * PayManager holds for the current order.
 */
package com.braveren.android.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braveren.android.sdk.apinterface.UserAccount;
import com.braveren.android.sdk.util.PayTypes;
import com.braveren.android.sdk.util.ResUtils;

import java.util.Arrays;
import java.util.List;

/** The pay-type list that opens a recharge. */
public class RechargeSelectActivity extends Activity {
    /** The names in the list, in the order shown. */
    static List<String> payTypeNames = Arrays.asList(PayTypes.types);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(this, "sq_recharge_select_activity"));
        UserAccount account = PayManager.getInstance().account;
        TextView userName = findViewById(ResUtils.getId(this, "sq_recharge_select_username"));
        userName.setText("账号：" + (account == null ? "" : account.getUserName()));
        ListView list = findViewById(ResUtils.getId(this, "sq_recharge_select_type_content_layout"));
        // A row's position is its index in PayTypes.types, and so it is the pay type passed on.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, payTypeNames));
        list.setOnItemClickListener(new SelectItemClickListener(this));
    }

    /** Opens the recharge screen for that pay type in place of this list. */
    static void selectPayType(RechargeSelectActivity activity, int payType) {
        // A quota above 0 means the game fixed the amount: a quota of 30 opens
        // RechargeByQuotaActivity, and 0 opens RechargeActivity.
        Class<?> screen = PayManager.getInstance().quotaAmount > 0 ? RechargeByQuotaActivity.class : RechargeActivity.class;
        activity.startActivity(new Intent(activity, screen).putExtra(RechargeActivity.EXTRA_PAY_TYPE, payType));
        // Finishing the list means that leaving the recharge screen does not bring the list back.
        activity.finish();
    }
}
