package rm.com.android.sdk.b.c;

import rm.com.android.sdk.Rm;

/**
 * Stand-in for the RevMob SDK's error report (no registry serves the SDK): built from what its
 * callers give; there is no report server, so a built report is sent to the SDK's log.
 */
public final class a {

    private final Throwable a;
    private Rm.AdUnit b;
    private String c;
    private String d;

    public a(Throwable cause) {
        this.a = cause;
    }

    public a a(Rm.AdUnit unit) {
        this.b = unit;
        return this;
    }

    public a e(String method) {
        this.c = method;
        return this;
    }

    public a d(String url) {
        this.d = url;
        return this;
    }

    public Report a() {
        return new Report("error report: " + c + " url=" + d + " unit=" + b + " cause=" + a);
    }

    public static final class Report {
        private final String a;

        Report(String text) {
            this.a = text;
        }

        public void a() {
            rm.com.android.sdk.b.e.a(a);
        }
    }
}
