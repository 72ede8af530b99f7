package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/** 游戏更新页. */
public class bl extends ai {

    public bl(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("游戏更新");
        addText("游戏有新版本，请更新后再进入游戏");
    }
}
