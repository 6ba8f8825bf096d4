/*
 * WebViewClient for the ad view d that routes navigation through d's scheme dispatcher and closes
 * the ad on load errors. shouldOverrideUrlLoading and onPageStarted both call d.a(url, ...), so a
 * URL that d handles is stopped even when it arrives without an override callback. Network, HTTP
 * and SSL failures are all reported; network and HTTP errors also close the view through d.a(),
 * while SSL errors only cancel the load.
 */
package rm.com.android.sdk.a.a.b;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import rm.com.android.sdk.Rm;

class e extends WebViewClient {

    /**
     * appId holds the uniqueKey that d received; unit and adUrl are passed on for dispatch and
     * error reports.
     */
    final d adView;
    final Rm.AdUnit unit;
    final String adUrl;
    final Activity activity;
    final String appId;

    e(d adView, Rm.AdUnit unit, String url, Activity activity, String appId) {
        this.adView = adView;
        this.unit = unit;
        this.adUrl = url;
        this.activity = activity;
        this.appId = appId;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Covers loads that never reach shouldOverrideUrlLoading, such as d's first loadUrl; a URL
        // that d handles is stopped before it loads.
        if (shouldOverrideUrlLoading(view, url)) {
            view.stopLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Any load error closes the ad before it is reported.
        adView.a();
        new rm.com.android.sdk.b.c.a(new Exception()).e("onReceivedError: " + errorCode).d(failingUrl).a().a();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        adView.a();
        new rm.com.android.sdk.b.c.a(new Exception()).e("onReceivedError: " + error).d(view.getUrl()).a().a();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Any HTTP error response closes the ad; the report carries the ad's starting URL, not the
        // URL of the failing request.
        adView.a();
        new rm.com.android.sdk.b.c.a(new Exception()).a(unit).e("ClickWebView onReceivedHttpError: " + errorResponse).d(adUrl).a().a();

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every branch cancels, so a page with a certificate error never loads. errorCode stays -1
        // unless the primary error is one of the four named kinds; for example, an expired
        // certificate reports SSL_EXPIRED.
        int errorCode = -1;
        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                errorCode = SslError.SSL_NOTYETVALID;
                handler.cancel();
                break;
            case SslError.SSL_EXPIRED:
                errorCode = SslError.SSL_EXPIRED;
                handler.cancel();
                break;
            case SslError.SSL_IDMISMATCH:
                errorCode = SslError.SSL_IDMISMATCH;
                handler.cancel();
                break;
            case SslError.SSL_UNTRUSTED:
                errorCode = SslError.SSL_UNTRUSTED;
                handler.cancel();
                break;
            case 1234:
                handler.cancel();
                break;
            default:
                handler.cancel();
                break;
        }
        // Unlike the other errors, this one does not close the ad view.
        new rm.com.android.sdk.b.c.a(new Exception()).e("onReceivedSslError:" + errorCode + " " + error).d(view.getUrl()).a().a();

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True blocks the WebView's own load; d.a decides which schemes it handles.
        return adView.a(url, activity, appId, unit);
    }


}
