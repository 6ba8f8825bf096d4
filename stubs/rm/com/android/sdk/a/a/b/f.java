package rm.com.android.sdk.a.a.b;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Stand-in for the RevMob SDK's WebChromeClient of the ad view d: the page closing its window closes the view. */
class f extends WebChromeClient {

    final d adView;

    f(d adView) {
        this.adView = adView;
    }

    @Override
    public void onCloseWindow(WebView window) {
        adView.a();
    }
}
