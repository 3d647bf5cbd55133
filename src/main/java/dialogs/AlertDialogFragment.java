/*
 * Keeps every setting in the arguments: createArguments writes the code, the message text and
 * three button string ids, and createBuilder turns them into a MaterialAlertDialogBuilder whose
 * buttons report to resultListener from BaseDialogFragment. Subclasses reuse both and add their
 * own title or message, as AboutDialogFragment does. getCode reads the code back, so one listener
 * can tell apart the several dialogs it serves.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Message dialog with up to three buttons; a button id of -1 leaves that button out. Results: 1
 * positive, 2 negative, 3 neutral. The code tells the caller which question was answered.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    public static AlertDialogFragment newInstance(int code, String message, int negative, int positive, int neutral) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setArguments(createArguments(code, message, negative, positive, neutral));
        return dialog;
    }

    public static AlertDialogFragment newInstance(int code, int message, int negative, int positive, int neutral) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        Bundle args = createArguments(code, null, negative, positive, neutral);
        // The message string stays null here, so createBuilder falls back to this resource id.
        args.putInt("messageId", message);
        dialog.setArguments(args);
        return dialog;
    }

    protected static Bundle createArguments(int code, String message, int negative, int positive, int neutral) {
        Bundle args = new Bundle();
        args.putInt("code", code);
        args.putString("message", message);
        args.putInt("negative", negative);
        args.putInt("positive", positive);
        args.putInt("neutral", neutral);
        return args;
    }

    /**
     * A builder with the message and buttons of the arguments.
     */
    protected MaterialAlertDialogBuilder createBuilder() {
        Bundle args = requireArguments();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        // A message string wins over messageId, and when neither is set the dialog has no message;
        // the -1 default covers bundles without a messageId key.
        if (args.getString("message") != null) {
            builder.setMessage(args.getString("message"));
        } else if (args.getInt("messageId", -1) != -1) {
            builder.setMessage(args.getInt("messageId"));
        }
        // Button ids are string resources, and -1 marks a button as absent; AboutDialogFragment,
        // for example, passes -1 for negative.
        if (args.getInt("positive") != -1) {
            // The result byte names only the button, so the listener must call getCode to learn
            // which question was answered.
            builder.setPositiveButton(args.getInt("positive"), (d, which) -> resultListener.onDialogResult((byte) 1, this));
        }
        if (args.getInt("negative") != -1) {
            builder.setNegativeButton(args.getInt("negative"), (d, which) -> resultListener.onDialogResult((byte) 2, this));
        }
        if (args.getInt("neutral") != -1) {
            builder.setNeutralButton(args.getInt("neutral"), (d, which) -> resultListener.onDialogResult((byte) 3, this));
        }
        return builder;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createBuilder().create();
    }

    public int getCode() {
        return requireArguments().getInt("code");
    }
}
