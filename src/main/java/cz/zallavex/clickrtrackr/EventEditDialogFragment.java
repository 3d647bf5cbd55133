/*
 * Edits one recorded event through a number picker for its value, a note field with a clear icon,
 * and buttons that open date and time pickers. The picker works on indexes that formatValue,
 * getValue and onSaveInstanceState shift by minValue. dateTime together with zoneOffset holds the
 * edited moment in local time. A date or time change that would put the event after the current
 * moment is rolled back with haptic and toast feedback. The caller learns of Set through code 1
 * and of every dismissal through code 5, then reads the edits through createEvent and the change
 * checks.
 */
package cz.zallavex.clickrtrackr;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialogs.BaseDialogFragment;

/**
 * Edits an event's value, note, date and time. The arguments "eId", "val", "timestamp" and "note"
 * are the baseline for the change checks. onSaveInstanceState and onCreateDialog carry the edited
 * state across recreation under the same keys.
 */
public class EventEditDialogFragment extends BaseDialogFragment {

    /**
     * Event values are limited to ±999999. The picker stores value - minValue, so value 0 is index
     * 999999 and the largest index is 1999998.
     */
    final int
            minValue = -999999,
            maxValue = 999999;
    private ImageView clearIcon;
    private EditText noteEdit;
    private NumberPicker valuePicker;
    private Button timeButton, dateButton;
    /**
     * dateTime is wall-clock time in the default zone. zoneOffset must be refreshed after each
     * change so that toInstant gives the correct epoch millis.
     */
    private LocalDateTime dateTime;
    private ZoneOffset zoneOffset;

    // Returns true when the two (possibly null) strings differ
    private boolean differs(String a, String b) {
        if (a == null) {
            if (b == null) return false;
        } else if (b != null) {
            return !a.equals(b);
        }
        return true;
    }

    private void showErrorFeedback(View view) {
        // The REJECT haptic exists only from API 30, so older versions fall back to the long-press
        // pattern. The flag makes the vibration play even when haptics are turned off in the
        // system settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.performHapticFeedback(HapticFeedbackConstants.REJECT,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        } else {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        Toast.makeText(getContext(), getString(R.string.timeInFuture), Toast.LENGTH_SHORT).show();
    }

    /**
     * The clear icon shows only while the note is empty and unfocused. afterTextChanged in
     * onCreateDialog applies the same rule on each edit.
     */
    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            this.clearIcon.setVisibility(View.INVISIBLE);
        } else if (this.noteEdit.getText().length() == 0) {
            this.clearIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a picker index to the displayed event value; for example, index 999998 shows "-1".
     */
    private String formatValue(int value) {
        return Integer.toString(value + this.minValue);
    }

    private void onPositiveClicked(DialogInterface dlg, int which) {
        this.resultListener.onDialogResult((byte) 1, this);
    }

    private void onNegativeClicked(DialogInterface dlg, int which) {
        dismiss();
    }

    /**
     * Seconds are reset to 0 for the picked time. If the result lies after the current moment, the
     * previous hour, minute and second are restored, so the stored moment never moves into the
     * future. The button text is refreshed in both cases.
     */
    private void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        int oldHr = this.dateTime.getHour();
        int oldMin = this.dateTime.getMinute();
        int oldSec = this.dateTime.getSecond();
        this.dateTime = this.dateTime.withHour(hourOfDay).withMinute(minute).withSecond(0);
        // The offset is recomputed before the future check because the new time may fall on the
        // other side of a daylight-saving change.
        this.updateZoneOffset();
        if (this.dateTime.toInstant(this.zoneOffset).toEpochMilli() > System.currentTimeMillis()) {
            this.dateTime = this.dateTime.withHour(oldHr).withMinute(oldMin).withSecond(oldSec);
            this.updateZoneOffset();
            this.showErrorFeedback(this.timeButton);
        }
        this.timeButton.setText(this.dateTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.MEDIUM)));
    }

    private void showTimePicker(View view) {
        new TimePickerDialog(getContext(),
                (TimePickerDialog.OnTimeSetListener) this::onTimeSet,
                this.dateTime.getHour(), this.dateTime.getMinute(), DateFormat.is24HourFormat(getContext())).show();
    }

    /**
     * DatePicker months are 0-based, hence month + 1 here and getMonthValue() - 1 in
     * showDatePicker. withMonth clamps a day that is out of range, for example 31 becomes 28 in a
     * non-leap February, before withDayOfMonth sets the picked day, so no step throws.
     */
    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        int oldYear = this.dateTime.getYear();
        int oldMonth = this.dateTime.getMonthValue();
        int oldDay = this.dateTime.getDayOfMonth();
        this.dateTime = this.dateTime.withYear(year).withMonth(month + 1).withDayOfMonth(dayOfMonth);
        this.updateZoneOffset();
        if (this.dateTime.toInstant(this.zoneOffset).toEpochMilli() > System.currentTimeMillis()) {
            this.dateTime = this.dateTime.withYear(oldYear).withMonth(oldMonth).withDayOfMonth(oldDay);
            this.updateZoneOffset();
            this.showErrorFeedback(this.dateButton);
        }
        this.dateButton.setText(this.dateTime.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)));
    }

    private void showDatePicker(View view) {
        new DatePickerDialog(getContext(),
                (DatePickerDialog.OnDateSetListener) this::onDateSet,
                this.dateTime.getYear(), this.dateTime.getMonthValue() - 1, this.dateTime.getDayOfMonth()).show();
    }

    /**
     * The arguments keep the event's original id, step, time and note. The change checks compare
     * against them, createEvent reuses the id, and they stay unchanged across recreation.
     */
    static EventEditDialogFragment newInstance(ClickRecord event) {
        EventEditDialogFragment f = new EventEditDialogFragment();
        Bundle arg = new Bundle();
        arg.putLong("eId", event.getId());
        arg.putInt("val", event.getStep());
        arg.putLong("timestamp", event.getTimeMillis());
        arg.putString("note", event.getNote());
        f.setArguments(arg);
        return f;
    }

    /**
     * Takes the offset the default zone has at this local date-time. For a local time that occurs
     * twice when clocks fall back, ZonedDateTime.of picks the earlier offset.
     */
    private void updateZoneOffset() {
        this.zoneOffset = ZoneOffset.ofTotalSeconds(ZonedDateTime.of(
                this.dateTime, ZoneId.systemDefault()).getOffset().getTotalSeconds());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(requireActivity());
        View dlgView = requireActivity().getLayoutInflater().inflate(R.layout.layout_dlg_edit_event, null);
        String oldNote;
        long oldTimestamp;
        int oldVal;
        // On first creation the starting values come from the arguments. After recreation, the
        // saved state holds the user's unsaved edits instead.
        if (savedInstanceState == null) {
            oldNote = getArguments().getString("note");
            oldTimestamp = getArguments().getLong("timestamp");
            oldVal = getArguments().getInt("val");
        } else {
            oldNote = savedInstanceState.getString("note");
            oldTimestamp = savedInstanceState.getLong("timestamp");
            oldVal = savedInstanceState.getInt("val");
        }
        // Converts epoch millis to local time; for example, 0 in a UTC+1 zone becomes
        // 1970-01-01T01:00.
        this.dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(oldTimestamp), ZoneId.systemDefault());
        this.updateZoneOffset();
        this.noteEdit = dlgView.findViewById(R.id.layoutDlgEditEventNote);
        this.clearIcon = dlgView.findViewById(R.id.layoutDlgEditEventClear);
        this.valuePicker = dlgView.findViewById(R.id.layoutDlgEditEventValuePicker);
        this.timeButton = dlgView.findViewById(R.id.layoutDlgEditEventTimeButton);
        this.dateButton = dlgView.findViewById(R.id.layoutDlgEditEventDateButton);
        this.noteEdit.setText(oldNote);
        // A non-empty starting note hides the clear icon. Otherwise the icon keeps the visibility
        // set in the layout.
        if (oldNote != null && oldNote.length() != 0) {
            this.clearIcon.setVisibility(View.INVISIBLE);
        }
        this.noteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the icon only while the field lacks focus, which matches
                // onFocusChanged. Any text hides the icon.
                if (s.length() == 0) {
                    if (!EventEditDialogFragment.this.noteEdit.isFocused()) {
                        EventEditDialogFragment.this.clearIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventEditDialogFragment.this.clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        this.noteEdit.setOnFocusChangeListener(this::onFocusChanged);
        // With wrapping off, scrolling stops at both ends instead of jumping from 999999 to
        // -999999. Blocking descendant focus keeps the picker's own text field from taking focus.
        this.valuePicker.setWrapSelectorWheel(false);
        this.valuePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        this.valuePicker.setFormatter(this::formatValue);
        this.valuePicker.setMinValue(0);
        // Indexes run from 0 to 1999998, and the start index is oldVal - minValue; for example, a
        // step of 5 starts at index 1000004.
        this.valuePicker.setMaxValue(this.maxValue - this.minValue);
        this.valuePicker.setValue(oldVal - this.minValue);
        // Clear the picker's built-in input filter on its text field
        try {
            // The field is private and is reached by reflection. If it is missing or inaccessible,
            // the exception is printed and the picker keeps its default filter.
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(this.valuePicker);
            inputText.setFilters(new InputFilter[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dlgBuilder.setView(dlgView)
                .setPositiveButton(R.string.dlgBtnSet, this::onPositiveClicked)
                .setNegativeButton(R.string.dlgBtnCancel, this::onNegativeClicked);
        // The time uses the localized MEDIUM style and the date uses FULL. onTimeSet and onDateSet
        // use the same formats when they refresh the buttons.
        this.timeButton.setText(this.dateTime.format(
                DateTimeFormatter.ofLocalizedTime(FormatStyle.MEDIUM)));
        this.timeButton.setOnClickListener(this::showTimePicker);
        this.dateButton.setText(this.dateTime.format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)));
        this.dateButton.setOnClickListener(this::showDatePicker);
        return dlgBuilder.create();
    }

    int getValue() {
        // Reads the picker directly, so the dialog must already be built. Index 0 returns -999999.
        return this.valuePicker.getValue() + this.minValue;
    }

    String getNote() {
        // Whitespace is trimmed, and a blank note becomes null; for example, "  " yields null.
        String n = this.noteEdit.getText().toString().trim();
        if (n.length() == 0) {
            n = null;
        }
        return n;
    }

    int getInitialValue() {
        return getArguments().getInt("val");
    }

    ClickRecord createEvent() {
        // Combines the original event id with the edited time, value and note. The time is
        // dateTime converted with its current offset.
        return new ClickRecord(
                getArguments().getLong("eId"),
                this.dateTime.toInstant(this.zoneOffset).toEpochMilli(),
                getValue(),
                getNote());
    }

    boolean hasChanges() {
        // Returns true when the note, value or time differs from the arguments. isTimeChanged and
        // isValueChanged test the last two on their own.
        return differs(getNote(), getArguments().getString("note"))
                || getValue() != getArguments().getInt("val")
                || this.dateTime.toInstant(this.zoneOffset).toEpochMilli() != getArguments().getLong("timestamp");
    }

    boolean isTimeChanged() {
        return this.dateTime.toInstant(this.zoneOffset).toEpochMilli() != getArguments().getLong("timestamp");
    }

    boolean isValueChanged() {
        return getValue() != getArguments().getInt("val");
    }

    @Override
    public void onDismiss(DialogInterface dlg) {
        super.onDismiss(dlg);
        // Code 5 is sent after the base dismissal for every way the dialog closes, including after
        // Set, which has already sent code 1.
        this.resultListener.onDialogResult((byte) 5, this);
    }

    /**
     * Writes the keys onCreateDialog reads back. The note is stored untrimmed, and the value is
     * shifted back from picker index to event value.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("note", this.noteEdit.getText().toString());
        outState.putLong("timestamp", this.dateTime.toInstant(this.zoneOffset).toEpochMilli());
        outState.putInt("val", this.valuePicker.getValue() + this.minValue);
    }
}
