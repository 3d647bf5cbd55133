package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import dialog.BaseDialogFragment;
import f2.b_2;

/**
 * Edits the name for list position "pos". Set and Enter both report result 1; Cancel closes the
 * dialog without a result.
 */
public class RenameDialogFragment extends BaseDialogFragment {

    private EditText nameEdit;

    private boolean onEnterPressed(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            this.resultListener.onDialogResult((byte) 1, this);
            return true;
        }
        return false;
    }

    static RenameDialogFragment newInstance(int position, String oldName) {
        RenameDialogFragment f = new RenameDialogFragment();
        Bundle arg = new Bundle();
        arg.putInt("pos", position);
        arg.putString("name", oldName);
        f.h2(arg);
        return f;
    }

    @Override
    public Dialog C2(Bundle savedInstanceState) {
        b_2 dlgBuilder = new b_2(Y());
        View dlgView = Y().getLayoutInflater().inflate(R.layout.layout_dlg_rename, null);
        this.nameEdit = dlgView.findViewById(R.id.layoutDlgRenameText);
        this.nameEdit.setText(c0().getString("name"));
        // The whole name is selected so that typing replaces it.
        this.nameEdit.setSelection(0, this.nameEdit.getText().length());
        this.nameEdit.requestFocus();
        this.nameEdit.setOnKeyListener(this::onEnterPressed);
        dlgBuilder.K(dlgView)
                .G(R.string.dlgBtnSet, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        RenameDialogFragment.this.resultListener.onDialogResult((byte) 1, RenameDialogFragment.this);
                    }
                })
                .C(R.string.dlgBtnCancel, null);
        Dialog dlg = dlgBuilder.a();
        // Shows the keyboard as soon as the dialog opens.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dlg;
    }

    /**
     * Also hides the keyboard as a side effect. Returns the trimmed text, which can be empty;
     * unlike the other dialogs, empty input is not turned into null.
     */
    public String getNameText() {
        try {
            InputMethodManager keyboard = (InputMethodManager)
                    Y().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(this.nameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // hiding the keyboard is best effort
        }
        return this.nameEdit.getText().toString().trim();
    }

    public int getPosition() {
        return c0().getInt("pos");
    }

    /**
     * Hides the keyboard using the activity's currently focused view, which may be null; the catch
     * covers that case.
     */
    @Override
    public void e1() {
        super.e1();
        try {
            InputMethodManager keyboard = (InputMethodManager)
                    Y().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(Y().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            // hiding the keyboard is best effort
        }
    }
}
