package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ld.sdk.LoginActivityImpl;

/** 游戏更新页: 立即更新 opens the launch's url; the page stays until the game is updated. */
public class GameUpdateView extends PageView {

    public GameUpdateView(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("游戏更新");
        addText("游戏有新版本，请更新后再进入游戏");
        addButton("立即更新", LoginActivityImpl.OPERATE_GAME_UPDATE, v -> activity.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getIntent().getStringExtra(LoginActivityImpl.TAG_URL)))));
    }
}
