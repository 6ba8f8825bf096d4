package rm.com.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;

import rm.com.android.sdk.a.a.b.d;

/**
 * Stand-in for the RevMob SDK's entry point (no registry serves the SDK). There is no ad server:
 * the placeholder ad is this app's own store page, shown in the SDK's ad view d. Cache requests
 * answer later on the main looper, for the app id that init was given.
 */
public final class Rm {

    public enum AdUnit { INTERSTITIAL, LINK }

    /** Set only by a test: the network then has no ad to serve. */
    public static boolean noAd;

    private static String appId;
    private static Handler handler;
    private static boolean interstitial, link;

    public static void init(Activity activity, String appId) {
        Rm.appId = appId;
        handler = new Handler(activity.getMainLooper());
        interstitial = link = false;
    }

    public static void cacheInterstitial(String appId, RmListener.Cache listener) {
        cache(appId, AdUnit.INTERSTITIAL, listener);
    }

    public static void cacheLink(String appId, RmListener.Cache listener) {
        cache(appId, AdUnit.LINK, listener);
    }

    private static void cache(final String id, final AdUnit unit, final RmListener.Cache listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!id.equals(appId)) {
                    listener.onRmAdNotReceived("app id " + id + " is not initialized");
                } else if (noAd) {
                    listener.onRmAdNotReceived("no ad");
                } else {
                    if (unit == AdUnit.LINK) {
                        link = true;
                    } else {
                        interstitial = true;
                    }
                    listener.onRmAdReceived();
                }
            }
        });
    }

    public static void showInterstitial(Activity activity, String appId, final RmListener.Show listener) {
        if (!interstitial) {
            listener.onRmAdFailed("no interstitial cached");
            return;
        }
        interstitial = false;
        show(activity, appId, "https://play.google.com/store/apps/details?id=", AdUnit.INTERSTITIAL, new d.a() {
            @Override
            public void a() {
                listener.onRmAdDismissed();
            }
        });
        listener.onRmAdDisplayed();
    }

    public static void openLink(Activity activity, String appId, RmListener.Open listener) {
        if (!link) {
            listener.onRmAdFailed("no link cached");
            return;
        }
        link = false;
        show(activity, appId, "market://details?id=", AdUnit.LINK, null);
        listener.onRmAdClicked();
    }

    private static void show(Activity activity, String appId, String page, AdUnit unit, d.a listener) {
        d view = new d(activity, appId, page + activity.getPackageName(), listener, unit);
        activity.addContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
