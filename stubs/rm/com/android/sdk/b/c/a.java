package rm.com.android.sdk.b.c;

import rm.com.android.sdk.Rm;

/**
 * Stand-in for the RevMob SDK's error report (no registry serves the SDK): built from what its
 * callers give; there is no report server, so a built report is sent to the SDK's log.
 */
public final class a {

    private final Throwable cause;
    private Rm.AdUnit unit;
    private String method;
    private String url;

    public a(Throwable cause) {
        this.cause = cause;
    }

    public a a(Rm.AdUnit unit) {
        this.unit = unit;
        return this;
    }

    public a e(String method) {
        this.method = method;
        return this;
    }

    public a d(String url) {
        this.url = url;
        return this;
    }

    public Report a() {
        return new Report("error report: " + method + " url=" + url + " unit=" + unit + " cause=" + cause);
    }

    public static final class Report {
        private final String text;

        Report(String text) {
            this.text = text;
        }

        public void a() {
            rm.com.android.sdk.b.e.a(text);
        }
    }
}
