/*
 * Builds a confirmation dialog from a message string resource and an optional positive-button
 * label, both passed as arguments. A checkbox in the layout can be read through isChecked once the
 * confirm result (code 1) arrives.
 */
package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialogs.BaseDialogFragment;

public class ConfirmDialogFragment extends BaseDialogFragment {

    private CheckBox checkBox;

    private void onConfirm(DialogInterface dlg, int which) {
        this.resultListener.onDialogResult((byte) 1, this);
    }

    /**
     * A positiveBtnId of -1 or lower leaves the key out of the arguments, and onCreateDialog then
     * adds no positive button. For example, newInstance(msg, -1) gives a dialog that only shows
     * the message and checkbox.
     */
    static ConfirmDialogFragment newInstance(int messageId, int positiveBtnId) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        Bundle arg = new Bundle();
        arg.putInt("message", messageId);
        if (positiveBtnId > -1) {
            arg.putInt("positiveButton", positiveBtnId);
        }
        f.setArguments(arg);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dlgView = requireActivity().getLayoutInflater().inflate(R.layout.layout_dlg_confirm, null);
        this.checkBox = dlgView.findViewById(R.id.layoutDlgConfirmCheck);
        ((TextView) dlgView.findViewById(R.id.layoutDlgConfirmMsg))
                .setText(getString(getArguments().getInt("message")));
        MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(requireActivity());
        dlgBuilder.setView(dlgView);
        // The positive button is added only when newInstance stored a label id. No negative button
        // is set on either path.
        if (getArguments().containsKey("positiveButton")) {
            dlgBuilder.setPositiveButton(getArguments().getInt("positiveButton"), this::onConfirm);
        }
        return dlgBuilder.create();
    }

    /**
     * checkBox is assigned in onCreateDialog, so this must not be called before the dialog is built.
     */
    boolean isChecked() {
        return this.checkBox.isChecked();
    }
}
