package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import dialog.BaseDialogFragment;
import f2.b_2;

/**
 * One-button warning with a checkbox; it uses the confirm dialog's view ids inside its own layout.
 */
public class HtmlInfoDialogFragment extends BaseDialogFragment {

    private CheckBox checkBox;

    private void onOkClicked(DialogInterface dlg, int which) {
        this.resultListener.onDialogResult((byte) 1, this);
    }

    static HtmlInfoDialogFragment newInstance() {
        return new HtmlInfoDialogFragment();
    }

    @Override
    public Dialog C2(Bundle savedInstanceState) {
        View dlgView = Y().getLayoutInflater().inflate(R.layout.layout_dlg_info_html, null);
        this.checkBox = dlgView.findViewById(R.id.layoutDlgConfirmCheck);
        TextView infoMessage = dlgView.findViewById(R.id.layoutDlgConfirmMsg);
        infoMessage.setText(Html.fromHtml(D0(R.string.importCustomBlankHtmlWarning)));
        // Lets a long warning scroll inside the TextView.
        infoMessage.setMovementMethod(new ScrollingMovementMethod());
        b_2 dlgBuilder = new b_2(Y());
        dlgBuilder.K(dlgView);
        dlgBuilder.G(R.string.dlgBtnOk, this::onOkClicked);
        H2(false);
        return dlgBuilder.a();
    }

    /**
     * checkBox is assigned in C2, so this must not be called before the dialog is built.
     */
    boolean isChecked() {
        return this.checkBox.isChecked();
    }
}
