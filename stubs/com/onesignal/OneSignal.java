// Stand-in for the OneSignal push SDK, which no registry here serves: the builder starts
// nothing, since there is no push server here.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder b(Context context) {
        return new Builder();
    }

    public static final class Builder {

        public Builder a(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder a(boolean unsubscribeWhenNotificationsDisabled) {
            return this;
        }

        public void a() {
        }
    }
}
