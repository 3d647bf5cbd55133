package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import dialog.BaseDialogFragment;
import f2.b_2;

public class ChoiceDialogFragment extends BaseDialogFragment {

    private int selectedIndex;

    /**
     * choices and ids are parallel arrays of equal length; the tapped index selects from both.
     */
    static ChoiceDialogFragment newInstance(CharSequence[] choices, long[] ids) {
        ChoiceDialogFragment f = new ChoiceDialogFragment();
        Bundle arg = new Bundle();
        arg.putCharSequenceArray("names", choices);
        arg.putLongArray("ids", ids);
        f.h2(arg);
        return f;
    }

    @Override
    public Dialog C2(Bundle savedInstanceState) {
        b_2 dlgBuilder = new b_2(Y());
        dlgBuilder
                .I(R.string.chooseFolder)
                .z(c0().getCharSequenceArray("names"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded before reporting so the getters return the tapped entry.
                        selectedIndex = which;
                        ChoiceDialogFragment.this.resultListener.onDialogResult((byte) 1, ChoiceDialogFragment.this);
                    }
                })
                .C(R.string.dlgBtnCancel, null);
        return dlgBuilder.a();
    }

    public long getSelectedId() {
        return c0().getLongArray("ids")[this.selectedIndex];
    }

    public CharSequence getSelectedName() {
        return c0().getCharSequenceArray("names")[this.selectedIndex];
    }
}
