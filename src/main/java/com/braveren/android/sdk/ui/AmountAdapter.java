/*
 * Supplies the grid of preset recharge amounts for RechargeActivity. It inflates each cell from a
 * layout looked up by name and caches the cell's text view in a holder. The cell whose position
 * equals the activity's selectedPosition gets the pressed background and white text. While drawing
 * that cell, the adapter writes its amount into the activity and calls updateAmount, so rendering
 * changes activity state.
 */
package com.braveren.android.sdk.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braveren.android.sdk.util.ResUtils;

class AmountAdapter extends BaseAdapter {

	private int[] amounts;
    final RechargeActivity activity;

    public AmountAdapter(RechargeActivity activity, int[] amounts) {
        this.activity = activity;
		this.amounts = amounts;
	}

	public int[] getAmounts() {
		return amounts;
	}

    @Override
	public int getCount() {
		// A null array gives zero cells instead of throwing.
		return amounts != null ? amounts.length : 0;
	}

    @Override
	public Object getItem(int position) {
		// Returns a boxed Integer; unlike getCount, this assumes amounts is non-null.
		return amounts[position];
	}

    @Override
	public long getItemId(int position) {
		return position;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AmountViewHolder viewHolder = null;

		// Resource ids are resolved by name only when a new cell is inflated; recycled cells reuse
		// the holder stored in their tag.
		if (convertView == null) {
			int layoutId = ResUtils.getLayoutId(activity,
					"sq_recharge_money_item_layout");
			int viewId = ResUtils.getId(activity, "sq_recharge_money_item");

			convertView = this.activity.getLayoutInflater().inflate(layoutId,
					null);
			viewHolder = new AmountViewHolder();

			viewHolder.text = convertView.findViewById(viewId);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AmountViewHolder) convertView.getTag();
		}

		viewHolder.text.setText(amounts[position] + "元");

		int pressedId = ResUtils.getDrawableId(this.activity
				.getApplicationContext(), "sq_recharge_money_item_press");
		int normalId = ResUtils
				.getDrawableId(this.activity.getApplicationContext(),
						"sq_recharge_money_item_normal");
		// getView runs again on every redraw, so the selected amount is pushed to the activity
		// each time its cell is drawn; for example, selecting position 2 of {10, 50, 100} sets
		// amount to 100.
		if (activity.selectedPosition == position) {

            Drawable drawablePressed = this.activity
                    .getApplicationContext()
                    .getResources()
                    .getDrawable(pressedId);
            viewHolder.text.setTextColor(Color.WHITE);
            viewHolder.text.setBackgroundDrawable(drawablePressed);
            activity.amount = amounts[position];
            RechargeActivity.updateAmount(activity, activity.amount);
		} else {

            Drawable drawableNormal = this.activity
                    .getApplicationContext()
                    .getResources()
                    .getDrawable(normalId);
            viewHolder.text.setTextColor(Color.BLACK);
            viewHolder.text.setBackgroundDrawable(drawableNormal);
		}

		return convertView;
	}

}
