/*
 * Shows a titled list of names and reports the tapped entry to the result listener with code 1.
 * The caller then reads the matching id and name through the getters. The names and ids arrays
 * travel as fragment arguments and are paired by index, so both need the same order and length.
 */
package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialogs.BaseDialogFragment;

public class ChoiceDialogFragment extends BaseDialogFragment {

    private int selectedIndex;

    /**
     * The ids are paired by index with the choices, so ids[i] is the id of choices[i].
     */
    static ChoiceDialogFragment newInstance(CharSequence[] choices, long[] ids) {
        ChoiceDialogFragment f = new ChoiceDialogFragment();
        Bundle arg = new Bundle();
        arg.putCharSequenceArray("names", choices);
        arg.putLongArray("ids", ids);
        f.setArguments(arg);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(requireActivity());
        dlgBuilder
                .setTitle(R.string.chooseFolder)
                .setItems(getArguments().getCharSequenceArray("names"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is stored before the listener is notified, so the getters
                        // already return the tapped entry when the listener runs.
                        selectedIndex = which;
                        ChoiceDialogFragment.this.resultListener.onDialogResult((byte) 1, ChoiceDialogFragment.this);
                    }
                })
                .setNegativeButton(R.string.dlgBtnCancel, null);
        return dlgBuilder.create();
    }

    public long getSelectedId() {
        // Before any tap, selectedIndex is 0, so this returns the first id.
        return getArguments().getLongArray("ids")[this.selectedIndex];
    }

    public CharSequence getSelectedName() {
        return getArguments().getCharSequenceArray("names")[this.selectedIndex];
    }
}
