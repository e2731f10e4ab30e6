/*
 * Builds a recharge screen for the pay type in its intent. It has a grid of preset amounts, a
 * field for a typed amount, a card block shown for types 4 to 6, a help button and a pay button.
 * The two-argument showScreen holds what every recharge screen shares and asks the server for the
 * app's coin through a callback passed in. The no-argument one adds the amount choosing and is
 * overridden for fixed amounts. The static helpers are shared with the listeners, which work on
 * the activity through its package-private fields.
 */
package com.braveren.android.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braveren.android.sdk.util.HttpUtils;
import com.braveren.android.sdk.util.ResUtils;
import com.braveren.android.sdk.util.ResponseCallback;

/**
 * The recharge screen for one pay type: the player picks a preset amount or types one, and for
 * the card types 4 to 6 also gives the card's number and password.
 */
public class RechargeActivity extends Activity {
    static final String EXTRA_PAY_TYPE = "payType";
    /**
     * In 元; each one becomes a cell of the grid.
     */
    private static final int[] AMOUNTS = {10, 30, 50, 100, 200, 500};

    /**
     * Index into PayTypes.types taken from the intent; 0 when the extra is missing.
     */
    int payType;
    /**
     * In 元, set through updateAmount and sent with the order.
     */
    float amount;
    /** The preset row chosen, or -1. */
    int selectedPosition = -1;
    /**
     * While this is null the amount tip stays blank; ratio turns the amount into coins.
     */
    String coinName;
    int ratio;
    String confirmText = "确定";
    /**
     * Empty rather than null, so an order without a card sends empty card fields.
     */
    String cardNumber = "";
    String cardPassword = "";
    TextView amountTip;
    TextView amountInput;
    AmountAdapter amountAdapter;
    private EditText cardNumberInput;
    private EditText cardPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is put there by RechargeSelectActivity.selectPayType.
        payType = getIntent().getIntExtra(EXTRA_PAY_TYPE, 0);
        // A virtual call, so for fixed amounts RechargeByQuotaActivity's override runs instead.
        showScreen();
    }

    /** Lays out the screen for an amount that the player picks or types. */
    void showScreen() {
        showScreen("sq_recharge_activity", new RechargeHelpClickListener(this), new RechargeInfoCallback(this));
        amountInput = findViewById(ResUtils.getId(this, "sq_recharge_alipay_custom_et"));
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        amountAdapter = new AmountAdapter(this, AMOUNTS);
        GridView grid = findViewById(ResUtils.getId(this, "sq_recharge_grid_seletor_gv"));
        grid.setAdapter(amountAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The typed field is emptied before the row is recorded, and the empty text also
                // reaches AmountTextWatcher.
                amountInput.setText("");
                selectedPosition = position;
                // Invalidating makes the grid draw every cell again against the new
                // selectedPosition.
                amountAdapter.notifyDataSetInvalidated();
            }
        });
    }

    /** Sets the layout and the views that every recharge screen has, and asks for the app's coin. */
    void showScreen(String layout, View.OnClickListener helpListener, ResponseCallback coinInfoCallback) {
        // The layout must hold every id looked up below, since each subclass passes its own
        // layout.
        setContentView(ResUtils.getLayoutId(this, layout));
        amountTip = findViewById(ResUtils.getId(this, "sq_recharge_alipay_ratio_tv"));
        cardNumberInput = findViewById(ResUtils.getId(this, "sq_recharge_card_number_et"));
        cardPasswordInput = findViewById(ResUtils.getId(this, "sq_recharge_card_pwd_et"));
        findViewById(ResUtils.getId(this, "sq_recharge_card_show_inculde"))
                .setVisibility(payType >= 4 && payType <= 6 ? View.VISIBLE : View.GONE);
        findViewById(ResUtils.getId(this, "sq_recharge_card_explian_ibtn")).setOnClickListener(helpListener);
        findViewById(ResUtils.getId(this, "sq_recharge_comfirm_btn")).setOnClickListener(new PayClickListener(this));
        // The request starts once the views exist, and its answer goes to the callback the caller
        // passed in.
        HttpUtils.post(this, "coin", coinInfoCallback, "appkey", getAppId());
    }

    /** Sets the amount and shows what it buys in the app's coin, once the coin is known. */
    static void updateAmount(RechargeActivity activity, float amount) {
        activity.amount = amount;
        // For example, 30 元 at ratio 10 with coin name 金币 shows 可获得300金币. Math.round gives the
        // nearest whole coin, so 2.5 at ratio 3 shows 8. A zero amount or an unknown coin shows
        // nothing.
        activity.amountTip.setText(amount > 0 && activity.coinName != null
                ? "可获得" + Math.round(amount * activity.ratio) + activity.coinName : "");
    }

    static boolean isAmountValid(RechargeActivity activity, float amount) {
        if (activity.getAppId().equals("example_testuser") && activity.getChannel().equals("testuser")) {
            return amount >= 0.01f;
        }
        // Outside the app key and channel pair checked above, the floor is 10 元: 9.5 fails and 10
        // passes.
        return amount >= 10;
    }

    static void showHelp(RechargeActivity activity, String title, String html) {
        // The help text is read as HTML, so tags in it format the message rather than showing.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton("确定", null)
                .show();
    }

    /** Takes the card's number and password from their fields for the order. */
    void prepareRecharge() {
        // Trimmed, so spaces typed around the card number or password are not sent.
        cardNumber = cardNumberInput.getText().toString().trim();
        cardPassword = cardPasswordInput.getText().toString().trim();
    }

    String getAppId() {
        // The key given to PayManager.init, sent with both the coin request and the order.
        return PayManager.getInstance().appKey;
    }

    String getChannel() {
        return ResUtils.getString(this, "sq_channel");
    }
}
