/*
 * Fills AlertDialogFragment's arguments with an OK button and a store button but no negative
 * button, then adds the title and a message built when the dialog is created.
 */
package dialogs;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cz.zallavex.clickrtrackr.R;

/**
 * The app's name, version and a short description. OK gives result 1, the store button result 3
 * (the host opens the store link).
 */
public class AboutDialogFragment extends AlertDialogFragment {

    public static AboutDialogFragment newInstance(int code) {
        AboutDialogFragment dialog = new AboutDialogFragment();
        // The null message and the absent messageId leave createBuilder without a message, so the
        // message set below is the only one.
        dialog.setArguments(createArguments(code, null, -1, R.string.button_ok, R.string.about_store));
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String version;
        try {
            version = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup shows an empty version in the text instead of failing the dialog.
            version = null;
        }
        return createBuilder()
                .setTitle(R.string.app_label)
                .setMessage(getString(R.string.about_version, version == null ? "" : version) + "\n\n" + getString(R.string.about_text))
                .create();
    }
}
