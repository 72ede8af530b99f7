/*
 * Robolectric tests of LoginActivity: launching by page id, a page that finishes itself, and
 * plugin resources replacing the host's. Helpers build the launch intent and reach the page view
 * and its title.
 */
package com.ld.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostTest {

    static final String LOGIN = "账号登录";

    static LoginActivity open(int pageId) {
        // Page 35 gets url u35, which tests read back from the loaded WebView or the started
        // intent.
        return start(new Intent().putExtra("pageId", pageId).putExtra("url", "u" + pageId));
    }

    static LoginActivity start(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static ViewGroup page(Activity a) {
        // The page is the first child of the first child of the content view; its own first child
        // is the title TextView.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    static String title(Activity a) {
        return ((TextView) page(a).getChildAt(0)).getText().toString();
    }

    @Test
    public void pageIdLaunchStartsLoginActivityOnItsPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivityImpl.startLoginActivityByPageId(game, 24);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("快速注册", title(start(next)));
    }

    @Test
    public void pageThatClosesItselfFinishes() {
        assertTrue(open(40).isFinishing());
    }

    @Test
    public void pluginResourcesWinWithFontScaleOne() {
        LoginActivity a = start(new Intent());
        Resources host = a.getApplication().getResources();
        Configuration config = new Configuration(host.getConfiguration());
        config.fontScale = 2;
        Resources plugin = new Resources(host.getAssets(), host.getDisplayMetrics(), config);
        // The plugin Resources carry fontScale 2, and the test expects getResources to return them
        // with fontScale forced to 1.
        PluginManager.getInstance().setPlugin(plugin, null, null);
        try {
            assertSame(plugin, a.getResources());
            assertEquals(1f, plugin.getConfiguration().fontScale, 0);
        } finally {
            // Clearing the plugin in finally keeps the shared PluginManager state from leaking
            // into other tests.
            PluginManager.getInstance().setPlugin(null, null, null);
        }
    }
}
