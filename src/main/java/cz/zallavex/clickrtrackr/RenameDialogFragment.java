/*
 * Asks for a new name for the entry at a given position, starting from the old name fully selected
 * with the keyboard shown. The Set button and Enter in the text field both report code 1 to the
 * result listener. The listener then reads the trimmed text through getNameText and the position
 * through getPosition. The keyboard is hidden when the name is read and again in onDestroy.
 */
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

import dialogs.BaseDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class RenameDialogFragment extends BaseDialogFragment {

    private EditText nameEdit;

    private boolean onEnterPressed(View view, int keyCode, KeyEvent keyEvent) {
        // Enter is consumed on both key-down and key-up, but only key-down reports code 1, so one
        // press gives one result. Other keys return false and reach the text field normally.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                this.resultListener.onDialogResult((byte) 1, this);
            }
            return true;
        }
        return false;
    }

    static RenameDialogFragment newInstance(int position, String oldName) {
        RenameDialogFragment f = new RenameDialogFragment();
        Bundle arg = new Bundle();
        arg.putInt("pos", position);
        arg.putString("name", oldName);
        f.setArguments(arg);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(requireActivity());
        View dlgView = requireActivity().getLayoutInflater().inflate(R.layout.layout_dlg_rename, null);
        this.nameEdit = dlgView.findViewById(R.id.layoutDlgRenameText);
        this.nameEdit.setText(getArguments().getString("name"));
        // Selecting the whole old name means the first typed character replaces it.
        this.nameEdit.setSelection(0, this.nameEdit.getText().length());
        this.nameEdit.requestFocus();
        this.nameEdit.setOnKeyListener(this::onEnterPressed);
        dlgBuilder.setView(dlgView)
                .setPositiveButton(R.string.dlgBtnSet, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        RenameDialogFragment.this.resultListener.onDialogResult((byte) 1, RenameDialogFragment.this);
                    }
                })
                .setNegativeButton(R.string.dlgBtnCancel, null);
        Dialog dlg = dlgBuilder.create();
        // Asks the window to show the soft keyboard when the dialog opens, so the focused field
        // can be typed into straight away.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dlg;
    }

    public String getNameText() {
        // Each call also hides the keyboard from the text field's window. Any failure there is
        // ignored, so the name is still returned.
        try {
            InputMethodManager keyboard = (InputMethodManager)
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(this.nameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // hiding the keyboard is best effort
        }
        // The name is trimmed, so " Box " gives "Box", and input made only of spaces gives an
        // empty string rather than null.
        return this.nameEdit.getText().toString().trim();
    }

    public int getPosition() {
        return getArguments().getInt("pos");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            InputMethodManager keyboard = (InputMethodManager)
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null, and requireActivity throws once the fragment is
            // detached. Both failures land in the catch and leave the keyboard as it is.
            keyboard.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            // hiding the keyboard is best effort
        }
    }
}
