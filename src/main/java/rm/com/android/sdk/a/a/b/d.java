/*
 * Full-screen layout that hosts a WebView showing an ad page, with JavaScript on and file and
 * content access off, and decides where its navigations go. Its WebViewClient, e, sends each URL
 * to a(String, ...), which lets http and https load in place and hands market, intent and other
 * schemes to the store page or to external apps. The no-argument a() closes the view: it notifies
 * the listener, detaches itself and releases the WebView, after which the navigation helpers open
 * nothing because the WebView field is null. The back key walks the WebView history before
 * closing.
 */
package rm.com.android.sdk.a.a.b;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.net.URISyntaxException;

import rm.com.android.sdk.Rm;

public class d extends RelativeLayout {


    private final int c = 1234;
    /**
     * Notified each time a() runs.
     */
    private a listener;
    private WebView a;

    public d(Activity activity, String uniqueKey, String url, final a listener, Rm.AdUnit adUnit) {
        super(activity);

        this.listener = listener;

        this.a = new WebView(activity);
        this.a.setScrollContainer(false);
        this.a.setHorizontalScrollBarEnabled(false);
        this.a.setVerticalScrollBarEnabled(false);
        this.a.getSettings().setJavaScriptEnabled(true);
        this.a.getSettings().setDomStorageEnabled(true);
        this.a.getSettings().setLoadsImagesAutomatically(true);
        this.a.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.a.getSettings().setSaveFormData(false);
        this.a.getSettings().setSavePassword(false);
        this.a.getSettings().setAllowFileAccess(false);
        this.a.getSettings().setLoadWithOverviewMode(true);
        this.a.getSettings().setUseWideViewPort(true);
        // The content and file-URL access settings exist only from these API levels, hence the
        // version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.a.getSettings().setAllowContentAccess(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.a.getSettings().setAllowFileAccessFromFileURLs(false);
            this.a.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // The client is set before loadUrl, so the first page passes through its onPageStarted
        // check.
        this.a.setWebViewClient(new e(this, adUnit, url, activity, uniqueKey));

        // A null or empty url leaves the WebView blank.
        if (url != null && !url.equals("")) {
            this.a.loadUrl(url);
        }

        this.a.setWebChromeClient(new f(this));

        final LayoutParams wvParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.a.setLayoutParams(wvParams);

        this.a.requestFocus();

        this.addView(this.a);
    }

    /**
     * May run more than once: the listener call and the detach happen every time, but the WebView
     * is cleared, has its timers paused (pauseTimers acts on every WebView in the process) and is
     * dropped only on the first call.
     */
    final void a() {
        if (listener != null) {
            listener.a();
        }
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }

        if (a != null) {
            a.clearHistory();
            a.clearCache(true);
            a.loadUrl("about:blank");
            a.freeMemory();
            a.pauseTimers();
            a = null;
        }
    }
    
    /**
     * Does nothing once the WebView is released. With package p and query q, the requested store
     * details page carries id=p followed by &q; a null query adds nothing.
     */
    private void loadStorePage(Activity activity, String packageName, String httpQuery, Rm.AdUnit adUnit, String uniqueKey) {
    	if (a != null) {
            a.loadUrl("http://play.google.com/store/apps/details?id=" + packageName + (httpQuery == null ? "" : "&" + httpQuery));
            a(activity, uniqueKey, adUnit);
        }
    }
    
    private void a(Activity activity, String uniqueKey, Rm.AdUnit adUnit) {
        // intentionally empty
    }

    /**
     * A failed in-app open is turned into ActivityNotFoundException so both kinds of failure share
     * the store-page fallback, which uses the URI's id parameter and its whole query. The method
     * always returns true, so the WebView never loads the market URI itself.
     */
    private boolean handleMarketScheme(Uri uri, Activity activity, String uniqueKey, Rm.AdUnit adUnit) {
        try {
            if (!openInApp(uri, activity, uniqueKey, adUnit)) throw new ActivityNotFoundException();
        } catch (ActivityNotFoundException e) {
            rm.com.android.sdk.b.e.a("user doesnt have market installed");
            loadStorePage(activity, uri.getQueryParameter("id"), uri.getQuery(), adUnit, uniqueKey);
        }
        return true;
    }

    /**
     * True means the URL was handled here and the WebView must not load it; http and https return
     * false and load in place. Any scheme other than market, http, https and intent goes to
     * handleCustomScheme, which opens it as a VIEW intent.
     */
    boolean a(String url, Activity activity, String appId, Rm.AdUnit unit) {
        boolean returnValue = false;
        Uri uri = Uri.parse(url);
        switch (uri.getScheme())
        {
            case "market":
                returnValue = handleMarketScheme(uri, activity, appId, unit);
                break;
            case "https":
            case "http":
                break;
            case "intent":
                returnValue = handleIntentScheme(uri, activity, appId, unit);
                break;
            default:
                returnValue = handleCustomScheme(uri, activity, appId, unit);
                break;
        }
        return returnValue;
    }


    /**
     * Tries three targets in order: the intent's data URI in an external app (which needs both a
     * scheme and data), then the browser_fallback_url extra in the WebView, then the store page of
     * the intent's package with the data's query. A parse failure is reported and leaves intent
     * null, so the method returns false, as it also does when none of the three apply.
     */
    private boolean handleIntentScheme(final Uri uri, final Activity activity, final String uniqueKey, final Rm.AdUnit adUnit) {
        boolean returnValue = false;
        if (a == null) { return returnValue; }
        Intent intent = null;
        try {
            intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException use) {
            use.printStackTrace();
            new rm.com.android.sdk.b.c.a(use).e("handleIntentScheme").d(uri.toString()).a().a();
        }
        if (intent != null) {
            String scheme = intent.getScheme();
            String data = intent.getDataString();
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            String packageName = intent.getPackage();
            if (scheme != null && data != null && openInApp(Uri.parse(data), activity, uniqueKey, adUnit)) {
                returnValue = true;
            } else if (fallbackUrl != null) {
                a.loadUrl(fallbackUrl);
                a(activity, uniqueKey, adUnit);
                returnValue = true;
            } else if (packageName != null) {
                // load the Google Play page of the package
                loadStorePage(activity, packageName, data == null ? null : Uri.parse(data).getQuery(), adUnit, uniqueKey);
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * After a successful hand-off the WebView is removed from this layout while the layout itself
     * stays; when no app handles the URI the failure is reported, and false lets the WebView try
     * the load.
     */
    private boolean handleCustomScheme(Uri uri, Activity activity, String uniqueKey, Rm.AdUnit adUnit) {
        boolean returnValue;
        try {

            if (a == null) {
                returnValue = false;
            } else {
                startViewActivity(uri, activity, uniqueKey, adUnit);
                final ViewGroup parentView = (ViewGroup) a.getParent();
                if (parentView != null) {
                    parentView.removeView(a);
                }
                returnValue = true;
            }
        } catch (ActivityNotFoundException e) {
            rm.com.android.sdk.b.e.a("user doesnt have app installed");
            new rm.com.android.sdk.b.c.a(e).a(adUnit).e("handleCustomScheme").d(uri.toString()).a().a();
            returnValue = false;
        }
        return returnValue;
    }
    
    /**
     * Like handleCustomScheme but without the error report; callers treat false as the signal to
     * use a fallback.
     */
    private boolean openInApp(Uri uri, Activity activity, String uniqueKey, Rm.AdUnit adUnit) {
        boolean returnValue;
        try {
            if (a == null) {
                returnValue = false;
            } else {

                startViewActivity(uri, activity, uniqueKey, adUnit);
                final ViewGroup parentView = (ViewGroup) a.getParent();
                if (parentView != null) {
                    parentView.removeView(a);
                }
                returnValue = true;
            }
        } catch (ActivityNotFoundException e) {
            rm.com.android.sdk.b.e.a("user doesnt have app installed");
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * startActivity throws ActivityNotFoundException when no app handles the URI; that exception
     * is the only failure path, since the method otherwise always returns true.
     */
    private boolean startViewActivity(Uri uri, Activity activity, String uniqueKey, Rm.AdUnit adUnit) {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(uri);
        activity.startActivity(i);
        a(activity, uniqueKey, adUnit);
        return true;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        rm.com.android.sdk.b.e.a("dispatchKeyEventPreIme(" + event + ")");
        // Only key-down of BACK is consumed here; its key-up and every other key go through normal
        // dispatch.
        final boolean actionDown = event.getAction() == KeyEvent.ACTION_DOWN;

        if (actionDown) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back moves one page back in the WebView while history exists and otherwise
                    // closes the ad; returning true keeps the activity from also handling it.
                    if (a.canGoBack()) {
                        a.goBack();
                    } else {
                        a();
                    }
                    return true;
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Close callback supplied by whoever creates this view.
     */
    public interface a {
        void a();
    }

}
