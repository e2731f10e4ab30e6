/*
 * Watches the free amount input of RechargeActivity. Typing clears any preset selection. After
 * each edit, the text is cut to two decimals and, unless it ends in a dot, parsed into the
 * activity's amount.
 */
package com.braveren.android.sdk.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {

    final RechargeActivity activity;

    AmountTextWatcher(RechargeActivity activity) {

		this.activity = activity;
	}

    @Override
	public void afterTextChanged(Editable s) {
		String entered = s.toString().trim();
		if (entered.contains(".")) {
			// 如果输入数量仅只有.，则清空提示语
			if (entered.length() == 1) {
				activity.amountTip.setText(null);
			}
			// 小数点的位置
			int pos = entered.indexOf(".");
			// 小数点之前没有数字，直接返回
			if (pos <= 0) {
				return;
			}
			// 小数点后超过两位时，删除第三位小数
			if ((entered.length() - pos - 1) > 2) {
				// Example: for "12.345", pos is 2 and three digits follow, so index 5 is deleted,
				// leaving "12.34"; the text is then read again below.
				s.delete(pos + 3, pos + 4);
			}
		}

		entered = s.toString().trim();
		if (entered.length() > 0 && !TextUtils.isEmpty(entered)) {
			// 末尾是小数点时不更新金额
			if (!entered.subSequence(entered.length() - 1, entered.length())
					.equals(".")) {
				RechargeActivity.updateAmount(activity, Float.valueOf(entered));
				activity.amount = Float.valueOf(entered);
			}

		}

	}

    @Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Typing after a preset was chosen drops the selection, zeroes the shown amount and
		// redraws the grid so no cell stays highlighted.
		if (activity.selectedPosition != -1) {
			activity.selectedPosition = -1;
			RechargeActivity.updateAmount(activity, 0F);
			activity.amountAdapter.notifyDataSetInvalidated();
		}
	}
}
