/*
 * Greets the signed-in account by name. On the logout button it signs out through PayManager with
 * the callback that enterUserCenter stored, then closes at once.
 */
package com.braveren.android.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braveren.android.sdk.util.ResUtils;

/** The user centre: the signed-in account's name and a logout button. */
public class UserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(this, "sq_person_center"));
        final PayManager manager = PayManager.getInstance();
        TextView welcome = findViewById(ResUtils.getId(this, "sq_person_center_welcome_text"));
        welcome.setText("欢迎您，" + (manager.account == null ? "" : manager.account.getUserName()));
        findViewById(ResUtils.getId(this, "sq_person_logout_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen does not wait for the server; the callback comes later, on the main
                // thread.
                manager.logout2(manager.userCenterCallBack);
                finish();
            }
        });
    }
}
