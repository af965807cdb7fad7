/*
 * Converts dp to pixels by the screen density; for example, 16dp at density 2.0 gives 32px.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.Context;

public abstract class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
