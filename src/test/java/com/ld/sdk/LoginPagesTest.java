/*
 * Robolectric tests of LoginActivity pages by page id: launch variants, back and touch navigation,
 * and the picture picker with its storage permission. Picker outcomes are read from the
 * sdk_chose_pic broadcast. The last test walks init through the phone-state request and then the
 * storage request.
 */
package com.ld.sdk;

import static com.ld.sdk.HostTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.ld.sdk.account.api.InitCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

    /**
     * Assumes the picture permission is READ_MEDIA_IMAGES, which PermissionUtils picks from
     * Android 13 on.
     */
    static final String[] STORAGE = {Manifest.permission.READ_MEDIA_IMAGES};
    /**
     * 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
     */
    static final int[] GRANTED = {0}, DENIED = {-1};

    static void click(Activity a, int tag) {
        // Page controls are found by integer tags.
        page(a).findViewWithTag(tag).performClick();
    }

    static String picked() {
        var app = shadowOf(RuntimeEnvironment.getApplication());
        var sent = app.getBroadcastIntents().get(0);
        app.clearBroadcastIntents();
        assertEquals("sdk_chose_pic", sent.getAction());
        return sent.getStringExtra("image_uri") + sent.getBooleanExtra("isSuccess", false);
    }

    @Test
    public void launchBranches() {
        LoginActivity a = open(42);
        // Page 42 finishes on a touch outside its window.
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(a.isFinishing());
        // Page 10003 lacks the tag-40 view, page 23 is empty, and page 10006 has no page view and
        // a transparent window background.
        assertNull(page(open(10003)).findViewWithTag(40));
        assertEquals(0, page(open(23)).getChildCount());
        a = open(10006);
        assertNull(page(a));
        assertEquals(0, ((ColorDrawable) shadowOf(a.getWindow()).getBackgroundDrawable()).getColor());
        a = open(35);
        var d = ShadowDialog.getLatestDialog();
        WebView web = (WebView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("u35", shadowOf(web).getLastLoadedUrl());
        d.cancel();
        // Idling the main looper runs what the cancel queued, after which the page 35 activity has
        // finished.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        a = open(113);
        click(a, 113);
        // The tag-113 control opens an activity whose data is the url extra.
        assertEquals("u113", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void navigationBranches() {
        LoginActivity a = open(60);
        click(a, 70);
        // Tag 70 on page 60 shows this toast and switches to the account login page.
        assertEquals("登录失败，请绑定手机！", ShadowToast.getTextOfLatestToast());
        assertEquals(LOGIN, title(a));
        InputMethodManager keys = a.getSystemService(InputMethodManager.class);
        keys.showSoftInput(page(a).getChildAt(1), 0);
        // A touch down hides the soft keyboard.
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(shadowOf(keys).isSoftInputVisible());
        for (int id : new int[]{113, 60, 31, 43, 24}) {
            a = open(id);
            // Back leaves pages 113, 60, 31 and 43 on their own title and moves page 24 to account
            // login; none of them finish.
            String shown = id == 24 ? LOGIN : title(a);
            a.onBackPressed();
            assertEquals(shown, title(a));
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void chosePicBroadcastsThePicture() {
        // With storage granted before launch, page 10001 opens the picker at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        LoginActivity a = open(10001);
        var pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://p/7")));
        assertEquals("content://p/7true", picked());
        assertTrue(a.isFinishing());
    }

    @Test
    public void chosePicBranches() {
        LoginActivity a = open(10001);
        // Without the permission, the page asks with code 90; a denial broadcasts false and
        // finishes the page.
        assertEquals(90, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(90, STORAGE, DENIED);
        assertEquals("false", picked());
        assertTrue(a.isFinishing());
        a = open(10001);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(90, STORAGE, GRANTED);
        var pick = shadowOf(a).getNextStartedActivityForResult();
        // A cancelled pick also broadcasts false and finishes the page.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("false", picked());
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneStateThenStorageThenInitGoesOn() throws Exception {
        Services.ld();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = new boolean[1];
        LdSdkManger.getInstance().init(game, Services.APP_KEY, new InitCallBack() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onFail(String errorMsg) {
            }
        });
        LoginActivity a = start(shadowOf(game).getNextStartedActivity());
        // Init opens LoginActivity, which asks for phone state with code 88 first and storage with
        // code 90 after; denying storage still finishes the page, and init still succeeds.
        assertEquals(88, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(88, new String[]{Manifest.permission.READ_PHONE_STATE}, GRANTED);
        assertEquals(90, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(90, STORAGE, DENIED);
        assertTrue(a.isFinishing());
        Services.await(() -> done[0]);
    }
}
