/*
 * Robolectric tests that lay a d built for a LINK unit over a launcher activity's content and call
 * the WebViewClient of its WebView directly. They check which URLs the WebView keeps, which start
 * an activity, and what it loads once noAppsInstalled makes activity starts fail.
 */
package rm.com.android.sdk.a.a.b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsario.monstertruck.racing.AndroidLauncher;
import com.garsario.monstertruck.racing.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import rm.com.android.sdk.Rm;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AdViewTest {
    /**
     * Store pages built here start with http, not https.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=";

    private final Activity activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    private boolean closed;
    private final d view = new d(activity, "app", "https://ad.example/", new d.a() {
        @Override
        public void a() {
            closed = true;
        }
    }, Rm.AdUnit.LINK);
    private final WebView web = (WebView) view.getChildAt(0);
    private final WebViewClient client = shadowOf(web).getWebViewClient();

    {
        // Instance initializers run after the field initializers above, so the view is attached
        // before each test and a test can check that it gets detached.
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    /** from now on, starting an activity that nothing on the device handles fails */
    private void noAppsInstalled() {
        // Robolectric then throws ActivityNotFoundException for any start that no activity
        // resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void webLinksStayInViewOtherSchemesOpenOutside() {
        // False lets the WebView load http and https itself, so no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://ad.example/next"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://ad.example/next"));
        assertNull(opened());
        assertTrue(client.shouldOverrideUrlLoading(web, "game://level/2"));
        assertEquals("game://level/2", opened());
        assertNull(web.getParent());
    }

    @Test
    public void intentOpensItsDataElseFallbackElsePackageStorePage() {
        String intent = "intent://shop.example/p?ref=ad#Intent;scheme=https;package=com.example.shop;";
        assertTrue(client.shouldOverrideUrlLoading(web, intent + "end"));
        assertEquals("https://shop.example/p?ref=ad", opened());

        noAppsInstalled();
        assertTrue(client.shouldOverrideUrlLoading(web, intent + "S.browser_fallback_url=https%3A%2F%2Fm.example%2F;end"));
        assertEquals("https://m.example/", shadowOf(web).getLastLoadedUrl());
        // Without a fallback, the page is STORE plus the package extra, with the link's query
        // appended after "&".
        assertTrue(client.shouldOverrideUrlLoading(web, intent + "end"));
        assertEquals(STORE + "com.example.shop&ref=ad", shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "intent:#Intent;package=com.example.shop;end"));
        assertEquals(STORE + "com.example.shop", shadowOf(web).getLastLoadedUrl());
        assertNull(opened());
    }

    @Test
    public void marketOpensStoreAppElseStoreWebPageInView() {
        String market = "market://details?id=com.example.game";
        assertTrue(client.shouldOverrideUrlLoading(web, market));
        assertEquals(market, opened());

        web.loadUrl("https://ad.example/");
        // The first open detached web, and addView rejects a child that still has a parent, so
        // this puts the ad page back in place before the fallback case.
        view.addView(web);
        noAppsInstalled();
        assertTrue(client.shouldOverrideUrlLoading(web, market));
        // The market query "id=com.example.game" is appended after STORE plus the package, so the
        // id appears twice.
        assertEquals(STORE + "com.example.game&id=com.example.game", shadowOf(web).getLastLoadedUrl());
        assertSame(view, web.getParent());
    }

    @Test
    public void loadErrorClosesViewAndReports() {
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://ad.example/");
        assertTrue(closed);
        assertNull(view.getParent());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        // The report goes through rm.com.android.sdk.b.e.a to Log.d under the tag "RevMob", which
        // ShadowLog records. ERROR_HOST_LOOKUP is -2.
        String report = ShadowLog.getLogsForTag("RevMob").get(0).msg;
        assertTrue(report, report.contains("onReceivedError: -2") && report.contains("https://ad.example/"));
    }
}
