package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A page implementation that a host activity creates and forwards its callbacks to.
 */
public interface ActivityImpl {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onRestart();

    void onNewIntent(Intent intent);

    void onStop();

    void onStart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onKeyDown(int keyCode, KeyEvent event);

    void onResume();

    /** Called first by the host's finish(). */
    void finish();

    void onPause();

    /** true lets the host go on to the default back, which closes the page. */
    boolean onBackPressed();

    void onTouchEvent(MotionEvent event);

    Configuration onConfigurationChanged(Configuration newConfig);

    Resources getResources(Resources res);

    AssetManager getAssets(AssetManager assetManager);

    ClassLoader getClassLoader(ClassLoader classLoader);

    Resources.Theme getTheme(Resources.Theme theme);
}
