// Stand-in for the consent SDK, which cannot be had here. Consent is not required and ads may be
// requested; a consent request is answered so on the main thread.
package premium;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentManager {
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public void requestConsent(Activity activity, RequestOptions options, OnSuccessListener onSuccess, OnFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            status = ConsentStatus.NOT_REQUIRED;
            onSuccess.onSuccess();
        });
    }

    public ConsentStatus getStatus() {
        return status;
    }

    /** Ads may be requested: no consent is required here. */
    public boolean isAvailable() {
        return status != ConsentStatus.REQUIRED;
    }

    public enum ConsentStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnFailureListener {
        void onFailure(PremiumError error);
    }
}
