package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.LoginActivityImpl;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdToastUitl;

import java.util.Map;

/**
 * The base of the login pages, built in code: a white column that LoginActivityImpl puts in its
 * container. On its own it is the empty page.
 */
public class PageView {

    public View contentView;
    protected final Activity activity;
    protected final LinearLayout layout;
    protected EditText phone;
    protected EditText code;

    public PageView(Activity activity) {
        this.activity = activity;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(48, 48, 48, 48);
        contentView = layout;
    }

    /** Called when the user accepts the terms on the agreement page. */
    public void agreement() {
    }

    protected TextView addText(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        layout.addView(view);
        return view;
    }

    protected EditText addField(String hint) {
        EditText field = new EditText(activity);
        field.setHint(hint);
        field.setSingleLine();
        // Enter goes on to the activity's onKeyDown, which submits the form.
        field.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN && activity.onKeyDown(keyCode, event));
        layout.addView(field);
        return field;
    }

    protected EditText addPassword(String hint) {
        EditText field = addField(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return field;
    }

    /** A button that routes its click to the listener under the operate code as its tag. */
    protected Button addButton(String text, int operate, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTag(operate);
        button.setOnClickListener(listener);
        layout.addView(button);
        return button;
    }

    /** The phone field if asked for, the code field and 获取验证码: a code to that phone, else to the bound one. */
    protected void addCode(boolean withPhone) {
        phone = withPhone ? addField("请输入手机号") : null;
        code = addField("请输入验证码");
        addButton("获取验证码", LoginActivityImpl.OPERATE_GET_CODE, v -> AccountApiImpl.getInstance().post("sendCode",
                form(), (result, msg, data) -> LdToastUitl.ToastMessage(activity, msg)));
    }

    /** The pairs with the phone, the code and the saved session's token. */
    private Map<String, String> form(String... keyValues) {
        Map<String, String> params = BaseLoginView.map(keyValues);
        params.put("phone", text(phone));
        params.put("code", text(code));
        Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
        params.put("token", session == null ? "" : session.token);
        return params;
    }

    /**
     * Posts the form. A refusal shows the service's message and the page stays. On success a page
     * opened by a page id ends with the answer to its caller, and then goes on.
     */
    protected void submit(String path, AccountApiImpl.Callback then, String... keyValues) {
        AccountApiImpl.getInstance().post(path, form(keyValues), (result, msg, data) -> {
            if (result != 200) {
                LdToastUitl.ToastMessage(activity, msg);
                return;
            }
            if (activity.getIntent().hasExtra(LoginActivityImpl.TAG_PAGE_ID)) {
                LoginActivityImpl.resultToActivity(activity, result, msg);
            }
            then.onResult(result, msg, data);
        });
    }

    protected static String text(EditText field) {
        return field == null ? "" : field.getText().toString().trim();
    }
}
