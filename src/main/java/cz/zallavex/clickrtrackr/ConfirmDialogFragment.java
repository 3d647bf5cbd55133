package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import dialog.BaseDialogFragment;
import f2.b_2;

/**
 * Message dialog with a checkbox; reports result 1 when the positive button is pressed.
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

    private CheckBox checkBox;

    private void onConfirm(DialogInterface dlg, int which) {
        this.resultListener.onDialogResult((byte) 1, this);
    }

    /**
     * A negative positiveBtnId leaves out the positive button, and the dialog then never reports
     * result 1 itself.
     */
    static ConfirmDialogFragment newInstance(int messageId, int positiveBtnId) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        Bundle arg = new Bundle();
        arg.putInt("message", messageId);
        if (positiveBtnId > -1) {
            arg.putInt("positiveButton", positiveBtnId);
        }
        f.h2(arg);
        return f;
    }

    @Override
    public Dialog C2(Bundle savedInstanceState) {
        View dlgView = Y().getLayoutInflater().inflate(R.layout.layout_dlg_confirm, null);
        this.checkBox = dlgView.findViewById(R.id.layoutDlgConfirmCheck);
        ((TextView) dlgView.findViewById(R.id.layoutDlgConfirmMsg))
                .setText(D0(c0().getInt("message")));
        b_2 dlgBuilder = new b_2(Y());
        dlgBuilder.K(dlgView);
        if (c0().containsKey("positiveButton")) {
            dlgBuilder.G(c0().getInt("positiveButton"), this::onConfirm);
        }
        return dlgBuilder.a();
    }

    /**
     * checkBox is assigned in C2, so this must not be called before the dialog is built.
     */
    boolean isChecked() {
        return this.checkBox.isChecked();
    }
}
