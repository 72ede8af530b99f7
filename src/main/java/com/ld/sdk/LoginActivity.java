/*
 * An activity shell that lets a page object do the work. Each lifecycle callback first runs the
 * framework's handling and then forwards to the ActivityImpl from createImpl, which subclasses
 * override to host another page. Key and touch events reach the impl before the default handling.
 * Back and finish are asked of the impl first. Resource, asset, class-loader and theme lookups
 * pass the host's value through the impl, which may return its own.
 */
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
 * Hosts LoginActivityImpl and forwards every callback to it.
 */
public class LoginActivity extends Activity {

    /**
     * createImpl runs during field initialisation, before any lifecycle call and before a
     * subclass's own fields are set, so an override must not read subclass fields.
     */
    private final ActivityImpl impl = createImpl();

    ActivityImpl createImpl() {
        return new LoginActivityImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        impl.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        impl.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        impl.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        impl.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        impl.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        impl.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        impl.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        impl.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        impl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        impl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The impl's key handling cannot consume the event; the framework's result is always what
        // is returned.
        impl.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        impl.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The framework receives whatever Configuration the impl returns, so the impl can alter
        // it.
        super.onConfigurationChanged(impl.onConfigurationChanged(newConfig));
    }

    @Override
    public void onBackPressed() {
        // A false answer keeps the page open.
        if (impl.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The impl runs before the activity starts finishing, so it can still report results while
        // the page is alive.
        impl.finish();
        super.finish();
    }

    @Override
    public Resources getResources() {
        return impl.getResources(super.getResources());
    }

    @Override
    public AssetManager getAssets() {
        return impl.getAssets(super.getAssets());
    }

    @Override
    public ClassLoader getClassLoader() {
        return impl.getClassLoader(super.getClassLoader());
    }

    @Override
    public Resources.Theme getTheme() {
        return impl.getTheme(super.getTheme());
    }
}
