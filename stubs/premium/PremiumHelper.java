// Stand-in for the consent SDK, which cannot be had here. With no consent required there is no
// form to show: each check ends at once without error, on the main thread.
package premium;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public abstract class PremiumHelper {
    public static ConsentManager getInstance(Context context) {
        return new ConsentManager();
    }

    /** Shows the consent form if consent is required. */
    public static void checkPremiumStatus(Activity activity, OnDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDismissed(null));
    }

    /** Shows the privacy options form. */
    public static void fetchPremiumStatus(Activity activity, OnDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDismissed(null));
    }

    public interface OnDismissedListener {
        void onDismissed(@Nullable PremiumError error);
    }
}
