/*
 * Keeps one process-wide Context, set by init; get returns null until init has run.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.Context;

public abstract class AppContext {
    private static Context context;

    public static void init(Context context) {
        AppContext.context = context;
    }

    public static Context get() {
        return context;
    }
}
