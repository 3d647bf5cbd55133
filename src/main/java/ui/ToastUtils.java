/*
 * Stateless static helpers: the private constructor blocks instances, and each call builds a toast
 * and shows it at once.
 */
package ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts from a string resource or a text.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, int textId, boolean longDuration) {
        // textId must be a string resource id, which Toast.makeText resolves against the given
        // context.
        Toast.makeText(context, textId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
