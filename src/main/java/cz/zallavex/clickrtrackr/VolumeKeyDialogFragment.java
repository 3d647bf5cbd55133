/*
 * Shows an event's time and previous value and takes an answer from a text field, the Set or
 * Cancel buttons, Enter, or a volume key when that is enabled. Each answer reaches the result
 * listener as a code: 1 for Set or Enter, 3 for a volume key, and 4 for Cancel. The caller then
 * reads getEventId, getText and isIncrease. The event id and the volume-key switch come from the
 * arguments built in newInstance.
 */
package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialogs.BaseDialogFragment;

public class VolumeKeyDialogFragment extends BaseDialogFragment {

    /**
     * increase is set just before each code-3 result: true for volume up and false for volume
     * down. It stays false until a volume key is pressed.
     */
    private boolean increase;
    private long eventId;
    private EditText valueInput;

    /**
     * Volume keys are consumed only when volumeKeys is true; otherwise returning false leaves them
     * to the system. Only the first key-down reports a result. Auto-repeat events are swallowed,
     * so holding the key gives one result.
     */
    private boolean onVolumeKey(boolean volumeKeys, View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (volumeKeys && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0) {
                        this.increase = true;
                        this.resultListener.onDialogResult((byte) 3, this);
                    }
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (volumeKeys && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0) {
                        this.increase = false;
                        this.resultListener.onDialogResult((byte) 3, this);
                    }
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_ENTER: {
                // Enter is handled whether or not volume keys are enabled, and both its down and
                // up events are consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    this.resultListener.onDialogResult((byte) 1, this);
                }
                return true;
            }
        }
        return false;
    }

    private void onPositiveClicked(DialogInterface dlg, int which) {
        this.resultListener.onDialogResult((byte) 1, this);
    }

    private void onNegativeClicked(DialogInterface dlg, int which) {
        this.resultListener.onDialogResult((byte) 4, this);
    }

    /**
     * The value and timestamp are only displayed. The volume flag decides whether the text field
     * captures the volume keys.
     */
    static VolumeKeyDialogFragment newInstance(long eventId, int value, long time, boolean volumeKeys) {
        VolumeKeyDialogFragment f = new VolumeKeyDialogFragment();
        Bundle arg = new Bundle();
        arg.putLong("id", eventId);
        arg.putInt("val", value);
        arg.putLong("timestamp", time);
        arg.putBoolean("volume", volumeKeys);
        f.setArguments(arg);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(requireActivity());
        View dlgView = requireActivity().getLayoutInflater().inflate(R.layout.layout_dlg_volume_key, null);
        TextView timeView = dlgView.findViewById(R.id.layoutDlgVolumeKeyTime);
        TextView valueView = dlgView.findViewById(R.id.layoutDlgVolumeKeyOldValue);
        this.eventId = getArguments().getLong("id");
        long timestamp = getArguments().getLong("timestamp");
        int oldValue = getArguments().getInt("val");
        boolean volumeKeys = getArguments().getBoolean("volume");
        timeView.setText(FormatUtils.formatTime(timestamp, (byte) 1, false));
        // Positive values get an explicit plus sign, so 3 shows "+3", while zero and negative
        // values show as they are, such as "-2".
        valueView.setText(
                String.valueOf(oldValue > 0 ? "+" + oldValue : oldValue)
        );
        this.valueInput = dlgView.findViewById(R.id.layoutDlgVolumeKeyInput);
        this.valueInput.setText("");
        this.valueInput.requestFocus();
        // The key listener sits on the text field, so volume and Enter keys are seen only while
        // that field has focus. The lambda captures the volumeKeys flag read from the arguments.
        this.valueInput.setOnKeyListener((v, k, e) -> onVolumeKey(volumeKeys, v, k, e));
        dlgBuilder.setView(dlgView)
                .setPositiveButton(R.string.dlgBtnSet, this::onPositiveClicked)
                .setNegativeButton(R.string.dlgBtnCancel, this::onNegativeClicked);
        Dialog dlg = dlgBuilder.create();
        // Shows the soft keyboard along with the dialog so a value can be typed straight away.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dlg;
    }

    /**
     * eventId is copied from the arguments in onCreateDialog, so this returns 0 before the dialog
     * is built.
     */
    long getEventId() {
        return this.eventId;
    }

    String getText() {
        // Returns the trimmed text, or null when only whitespace was entered. The text is returned
        // as is, not parsed as a number.
        String h = this.valueInput.getText().toString().trim();
        if (h.length() == 0) {
            h = null;
        }
        return h;
    }

    boolean isIncrease() {
        return this.increase;
    }
}
