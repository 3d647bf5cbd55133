/*
 * Shows a fixed HTML-formatted warning with a checkbox and a single OK button. OK reports code 1
 * to the result listener, and the caller can then read the checkbox through isChecked.
 */
package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialogs.BaseDialogFragment;

public class HtmlInfoDialogFragment extends BaseDialogFragment {

    private CheckBox checkBox;

    private void onOkClicked(DialogInterface dlg, int which) {
        this.resultListener.onDialogResult((byte) 1, this);
    }

    static HtmlInfoDialogFragment newInstance() {
        return new HtmlInfoDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dlgView = requireActivity().getLayoutInflater().inflate(R.layout.layout_dlg_info_html, null);
        // The layout reuses the confirm dialog's view ids for its checkbox and message.
        this.checkBox = dlgView.findViewById(R.id.layoutDlgConfirmCheck);
        TextView infoMessage = dlgView.findViewById(R.id.layoutDlgConfirmMsg);
        // Html.fromHtml renders the string resource's markup as styled text. The scrolling
        // movement method lets a long warning scroll inside the TextView.
        infoMessage.setText(Html.fromHtml(getString(R.string.importCustomBlankHtmlWarning)));
        infoMessage.setMovementMethod(new ScrollingMovementMethod());
        MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(requireActivity());
        dlgBuilder.setView(dlgView);
        dlgBuilder.setPositiveButton(R.string.dlgBtnOk, this::onOkClicked);
        // Back presses and outside touches cannot dismiss the dialog, so OK is the only way for
        // the user to close it.
        setCancelable(false);
        return dlgBuilder.create();
    }

    /**
     * checkBox is assigned in onCreateDialog, so this must not be called before the dialog is built.
     */
    boolean isChecked() {
        return this.checkBox.isChecked();
    }
}
