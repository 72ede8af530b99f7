package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The base of the login pages, built in code: a white column that LoginActivityImpl puts in its
 * container. On its own it is the empty page.
 */
public class ai {

    public View contentView;
    protected final Activity activity;
    protected final LinearLayout layout;

    public ai(Activity activity) {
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
        layout.addView(field);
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
}
