/*
 * A single-field holder for the TextView of one amount row.
 */
package com.braveren.android.sdk.ui;

import android.widget.TextView;

/** The views of one row of AmountAdapter. */
class AmountViewHolder {
    TextView text;
}
