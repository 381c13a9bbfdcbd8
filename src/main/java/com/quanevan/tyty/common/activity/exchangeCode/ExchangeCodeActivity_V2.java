/*
 * Lets the user type an exchange code and redeem it for one content item: start puts the paper's
 * content id in the intent, the button sends the trimmed code and that id to the book service, and
 * the screen closes with RESULT_OK only once the response check passes. The caller's callback
 * turns the result code into true or false.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.R;

/**
 * Unlocks content with an exchange code that the server holds for it. The caller hears whether
 * the code was taken.
 */
public class ExchangeCodeActivity_V2 extends BaseActivity {

    /**
     * The context must be a BaseActivity, since it is cast in order to start for a result.
     */
    public static void start(Context context, Paper paper, eActiveOrigin origin, BooleanCallback callback) {
        Intent intent = new Intent(context, ExchangeCodeActivity_V2.class);
        intent.putExtra("contentId", paper.contentId);
        ((BaseActivity) context).startForResult(intent, (code, data) -> callback.onFinish(code == Activity.RESULT_OK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_code);
        EditText codeEdit = findView(R.id.et_exchange_code);
        findView(R.id.btn_exchange).setOnClickListener(v -> {
            // Blank input trims to empty and is stopped below with a toast, sending nothing.
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this, getString(R.string.message_input_exchange_code));
                return;
            }
            ServiceManager.bookService.exchangeCode(code, getIntent().getStringExtra("contentId"), (result, e) -> {
                if (ResponseChecker2.check(this, result, e, getString(R.string.button_exchange), true)) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
        // Closing by back sets no result, so the callback receives false.
        findView(R.id.back).setOnClickListener(v -> finish());
    }
}
