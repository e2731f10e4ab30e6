/*
 * Turns a tap in RechargeSelectActivity's pay type list into a pay type index. The tapped row's
 * name is fetched from payTypeNames and compared with PayTypes.types entries 0 to 7, and each
 * match calls selectPayType with that entry's index.
 */
package com.braveren.android.sdk.ui;

import android.view.View;
import android.widget.AdapterView;

import com.braveren.android.sdk.util.PayTypes;

class SelectItemClickListener implements AdapterView.OnItemClickListener {

    final RechargeSelectActivity activity;

    SelectItemClickListener(RechargeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击时的名称
		String payTypeName = RechargeSelectActivity.payTypeNames.get(position);
		// 根据点击项逐个判断处理
		if (PayTypes.types[0].equals(payTypeName)) {

            RechargeSelectActivity.selectPayType(activity, 0);
		}

		if (PayTypes.types[1].equals(payTypeName)) {
            RechargeSelectActivity.selectPayType(activity, 1);
		}
		if (PayTypes.types[2].equals(payTypeName)) {
            RechargeSelectActivity.selectPayType(activity, 2);
		}
		if (PayTypes.types[3].equals(payTypeName)) {

            RechargeSelectActivity.selectPayType(activity, 3);
		}
		if (PayTypes.types[4].equals(payTypeName)) {

            RechargeSelectActivity.selectPayType(activity, 4);
		}
		if (PayTypes.types[5].equals(payTypeName)) {
            RechargeSelectActivity.selectPayType(activity, 5);
		}
		if (PayTypes.types[6].equals(payTypeName)) {
            RechargeSelectActivity.selectPayType(activity, 6);
		}
		if (PayTypes.types[7].equals(payTypeName)) {
            RechargeSelectActivity.selectPayType(activity, 7);
		}
	}

}
