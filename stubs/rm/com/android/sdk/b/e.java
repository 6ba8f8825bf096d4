package rm.com.android.sdk.b;

import android.util.Log;

/** Stand-in for the RevMob SDK's log (no registry serves the SDK). */
public final class e {

    public static void a(String message) {
        Log.d("RevMob", message);
    }
}
