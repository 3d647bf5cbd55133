/*
 * Reuses AlertDialogFragment's arguments and builder and adds only a title, so to its listener a
 * confirmation behaves like any other alert.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Message dialog with a title, for a question about one row: the index tells which. Buttons and
 * results are AlertDialogFragment's (1 positive, 2 negative); a negative button id of -1 leaves
 * that button out.
 */
public class ConfirmDialogFragment extends AlertDialogFragment {

    public static ConfirmDialogFragment newInstance(int index, int title, int message, int positive, int negative) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        // The row index is passed first to the inherited createArguments; listeners read the row
        // back through getIndex, which returns getCode.
        Bundle args = createArguments(index, null, negative, positive, -1);
        args.putInt("messageId", message);
        args.putInt("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title resource id is the only thing added to the inherited builder.
        return createBuilder().setTitle(requireArguments().getInt("title")).create();
    }

    public int getIndex() {
        return getCode();
    }
}
