/*
 * Shows the login layout, found by name through ResUtils, and on the button posts the name and
 * password to the login path. A reply with code 1 closes the screen and hands the data's name and
 * uid to PayManager, which keeps the account and calls the game. Any other reply, or a failed
 * request, shows a toast and calls loginFaile while the screen stays open.
 */
package com.braveren.android.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import com.braveren.android.sdk.apinterface.UserAccount;
import com.braveren.android.sdk.util.HttpUtils;
import com.braveren.android.sdk.util.ResUtils;
import com.braveren.android.sdk.util.ResponseCallback;

/** The SDK's login screen: name and password go to the server, whose answer goes to the game. */
public class LoginActivity extends Activity {
    private EditText userName;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(this, "sq_login_activity"));
        userName = findViewById(ResUtils.getId(this, "sq_login_et_username"));
        password = findViewById(ResUtils.getId(this, "sq_login_et_userPwd"));
        findViewById(ResUtils.getId(this, "sq_login_btnLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        HttpUtils.post(this, "login", new ResponseCallback() {
            @Override
            public void onSuccess(Object results) {
                JSONObject json = (JSONObject) results;
                JSONObject data = json.optJSONObject("data");
                // Code 1 is the only success; otherwise the reason is read from data.msg and
                // handled as a failure.
                if (json.optInt("code") != 1) {
                    onFailure(data.optString("msg"));
                    return;
                }
                // The screen closes before PayManager opens the float window and calls
                // loginSuccess, so the game's callback runs with the login screen already
                // finishing.
                finish();
                PayManager.getInstance().loginSuccess(new UserAccount(data.optString("name"), data.optLong("uid")));
            }

            @Override
            public void onFailure(String errMsg) {
                Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                // The screen stays open so the player may try again, and each failed try calls
                // loginFaile once more.
                PayManager.getInstance().loginCallBack.loginFaile(errMsg);
            }
        }, "name", userName.getText().toString().trim(), "password", password.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen before the game hears of the cancel.
        super.onBackPressed();
        PayManager.getInstance().loginCallBack.backKey("取消登录");
    }
}
