/*
 * Resolves the result listener in onAttach, before the dialog is created, so subclasses can report
 * through the protected field. Which host gets the results depends only on whether a parent
 * fragment exists.
 */
package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: reports a result code to the fragment that showed it (when shown on
 * a child fragment manager) or else to the host activity.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface OnDialogResultListener {
        void onDialogResult(byte result, DialogFragment dialog);
    }

    protected OnDialogResultListener resultListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The chosen host must implement OnDialogResultListener, otherwise this cast throws
        // ClassCastException during attach.
        if (getParentFragment() != null) {
            resultListener = (OnDialogResultListener) getParentFragment();
        } else {
            resultListener = (OnDialogResultListener) context;
        }
    }
}
