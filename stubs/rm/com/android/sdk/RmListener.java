package rm.com.android.sdk;

/** Stand-in for the RevMob SDK's listeners (no registry serves the SDK). */
public interface RmListener {

    interface Cache {
        void onRmAdReceived();

        void onRmAdNotReceived(String error);
    }

    interface Show {
        void onRmAdDisplayed();

        void onRmAdDismissed();

        void onRmAdClicked();

        void onRmAdFailed(String error);
    }

    interface Open {
        void onRmAdClicked();

        void onRmAdFailed(String error);
    }
}
