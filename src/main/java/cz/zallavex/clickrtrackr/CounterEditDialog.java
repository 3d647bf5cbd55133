/*
 * Lets the user create or edit a counter: its title, initial value, two step sizes, an auto-note
 * switch, a step-hint switch and one of twelve colours. createNew starts the fields from defaults
 * stored in the "Settings" preferences, while createEdit passes the counter's current values as
 * arguments. onCreateDialog picks between these by the "new" flag, then lets saved instance state
 * override the colour and switches. The colour lives in colorIndex, and the matching swatch
 * carries the selected mark, which onClick moves. OK, Cancel and cancel by back report codes 1, 2
 * and 4; the getters read values from the views, so they work only after onCreateDialog has run.
 */
package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cz.zallavex.core.base.RDQSwitchItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialogs.BaseDialogFragment;

public class CounterEditDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * The input views are bound in onCreateDialog and are null before that.
     */
    private EditText titleInput;
    private EditText initInput;
    private EditText primaryInput;
    private EditText secondaryInput;
    private RDQSwitchItem autoNoteSwitch;
    private RDQSwitchItem stepHintSwitch;

    /**
     * Selected colour from 0 to 11, each value matching colorSwatchN; it is saved as "iColor"
     * across recreation.
     */
    private byte colorIndex;

    /**
     * The twelve palette swatches; the selected one shows ic_color_selected as its image, and
     * clearColorSelection removes it.
     */
    private ImageView colorSwatch0, colorSwatch1, colorSwatch2, colorSwatch3, colorSwatch4, colorSwatch5, colorSwatch6, colorSwatch7, colorSwatch8, colorSwatch9, colorSwatch10, colorSwatch11;

    /**
     * Removes the mark from the swatch of the current colorIndex, so it must run before colorIndex
     * changes. An index outside 0 to 11 matches no case and clears nothing.
     */
    private void clearColorSelection()
    {
        switch (colorIndex)
        {
            case 0:
                colorSwatch0.setImageDrawable(null);
                break;
            case 1:
                colorSwatch1.setImageDrawable(null);
                break;
            case 2:
                colorSwatch2.setImageDrawable(null);
                break;
            case 3:
                colorSwatch3.setImageDrawable(null);
                break;
            case 4:
                colorSwatch4.setImageDrawable(null);
                break;
            case 5:
                colorSwatch5.setImageDrawable(null);
                break;
            case 6:
                colorSwatch6.setImageDrawable(null);
                break;
            case 7:
                colorSwatch7.setImageDrawable(null);
                break;
            case 8:
                colorSwatch8.setImageDrawable(null);
                break;
            case 9:
                colorSwatch9.setImageDrawable(null);
                break;
            case 10:
                colorSwatch10.setImageDrawable(null);
                break;
            case 11:
                colorSwatch11.setImageDrawable(null);
                break;
        }
    }

    /**
     * Cancel button: reports code 2.
     */
    private void discardEdit(DialogInterface dialog, int which)
    {
        resultListener.onDialogResult((byte) 2, this);
    }

    /**
     * OK button: reports code 1, and the entered values can then be read through the getters.
     */
    private void confirmEdit(DialogInterface dialog, int which)
    {
        resultListener.onDialogResult((byte) 1, this);
    }

    /**
     * Arguments for a new counter hold only the two flags, so onCreateDialog takes the starting
     * values from preferences. premiumSettings decides whether the auto-note switch can be used.
     */
    static CounterEditDialog createNew(boolean premiumSettings)
    {
        CounterEditDialog ced = new CounterEditDialog();
        Bundle args = new Bundle();
        args.putBoolean("new", true);
        args.putBoolean("premium", premiumSettings);
        ced.setArguments(args);
        return ced;
    }

    /**
     * Arguments for editing hold the counter's current values under the keys that onCreateDialog
     * reads in its edit branch; "new" is false so that branch is taken.
     */
    static CounterEditDialog createEdit(String title, int init, int pri, int sec, byte color, boolean autoNote, boolean stepHint, boolean premiumSettings)
    {
        CounterEditDialog ced = new CounterEditDialog();
        Bundle args = new Bundle();
        args.putBoolean("new", false);
        args.putString("title", title);
        args.putInt("init", init);
        args.putInt("pri", pri);
        args.putInt("sec", sec);
        args.putByte("color", color);
        args.putBoolean("auto_note", autoNote);
        args.putBoolean("step_hint", stepHint);
        args.putBoolean("premium", premiumSettings);
        ced.setArguments(args);
        return ced;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        // Null parent, because the alert dialog supplies the container through setView.
        View dialogView = inflater.inflate(R.layout.dialog_counter_edit, null);

        titleInput = dialogView.findViewById(R.id.titleInput);
        initInput = dialogView.findViewById(R.id.initValue);
        primaryInput = dialogView.findViewById(R.id.primaryStep);
        secondaryInput = dialogView.findViewById(R.id.secondaryStep);
        stepHintSwitch = dialogView.findViewById(R.id.stepHintOn);
        autoNoteSwitch = dialogView.findViewById(R.id.autoNoteOn);

        colorSwatch3 = dialogView.findViewById(R.id.photo_dev_dialog_color_3);
        colorSwatch8 = dialogView.findViewById(R.id.photo_dev_dialog_color_8);
        colorSwatch11 = dialogView.findViewById(R.id.photo_dev_dialog_color_11);
        colorSwatch6 = dialogView.findViewById(R.id.photo_dev_dialog_color_6);
        colorSwatch2 = dialogView.findViewById(R.id.photo_dev_dialog_color_2);
        colorSwatch9 = dialogView.findViewById(R.id.photo_dev_dialog_color_9);
        colorSwatch10 = dialogView.findViewById(R.id.photo_dev_dialog_color_10);
        colorSwatch4 = dialogView.findViewById(R.id.photo_dev_dialog_color_4);
        colorSwatch5 = dialogView.findViewById(R.id.photo_dev_dialog_color_5);
        colorSwatch7 = dialogView.findViewById(R.id.photo_dev_dialog_color_7);
        colorSwatch0 = dialogView.findViewById(R.id.photo_dev_dialog_color_0);
        colorSwatch1 = dialogView.findViewById(R.id.photo_dev_dialog_color_1);

        // All twelve swatches share one listener, and onClick tells them apart by view id.
        colorSwatch3.setOnClickListener(this);
        colorSwatch8.setOnClickListener(this);
        colorSwatch11.setOnClickListener(this);
        colorSwatch6.setOnClickListener(this);
        colorSwatch2.setOnClickListener(this);
        colorSwatch9.setOnClickListener(this);
        colorSwatch10.setOnClickListener(this);
        colorSwatch4.setOnClickListener(this);
        colorSwatch5.setOnClickListener(this);
        colorSwatch7.setOnClickListener(this);
        colorSwatch0.setOnClickListener(this);
        colorSwatch1.setOnClickListener(this);

        // With select-all on focus, typing a number replaces the shown value instead of appending
        // to it.
        initInput.setSelectAllOnFocus(true);
        primaryInput.setSelectAllOnFocus(true);
        secondaryInput.setSelectAllOnFocus(true);

        // A missing "new" key counts as a new counter.
        if (getArguments().getBoolean("new", true))
        {
            // When a key is absent, the fallbacks are the new-counter label, 0, 1, 5, both
            // switches off and colour 0.
            SharedPreferences prefs = requireActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
            titleInput.setText(prefs.getString("new_title", getString(R.string.label_new_counter)));
            initInput.setText(String.valueOf(prefs.getInt("new_init", 0)));
            primaryInput.setText(String.valueOf(prefs.getInt("new_prim", 1)));
            secondaryInput.setText(String.valueOf(prefs.getInt("new_sec", 5)));
            autoNoteSwitch.setChecked(prefs.getBoolean("new_auto_note", false));
            stepHintSwitch.setChecked(prefs.getBoolean("new_step_hint", false));
            // Stored as an int and narrowed to a byte; the values 0 to 11 keep their meaning.
            colorIndex = (byte)prefs.getInt("new_color", 0);

            // Only a new counter's title is fully selected on focus, so typing replaces the
            // default name.
            titleInput.setSelectAllOnFocus(true);
        }
        else
        {
            titleInput.setText(getArguments().getString("title"));
            initInput.setText(String.valueOf(getArguments().getInt("init")));
            primaryInput.setText(String.valueOf(getArguments().getInt("pri")));
            secondaryInput.setText(String.valueOf(getArguments().getInt("sec")));
            autoNoteSwitch.setChecked(getArguments().getBoolean("auto_note"));
            stepHintSwitch.setChecked(getArguments().getBoolean("step_hint"));
            colorIndex = getArguments().getByte("color");
        }

        // After recreation, the colour and both switches come from the state written by
        // onSaveInstanceState. A missing colour keeps the value just loaded.
        if (savedInstanceState != null)
        {
            colorIndex = savedInstanceState.getByte("iColor", colorIndex);
            autoNoteSwitch.setChecked(savedInstanceState.getBoolean("iAutoNote", false));
            stepHintSwitch.setChecked(savedInstanceState.getBoolean("iStepHint", false));

        }

        // This check comes after the restore, so without premium, auto-note ends up off and the
        // disabled switch cannot turn it on. With premium, only the switch's detail view is
        // hidden.
        if (!getArguments().getBoolean("premium", false))
        {
            autoNoteSwitch.setEnabled(false);
            autoNoteSwitch.setChecked(false);
        }
        else
        {
            autoNoteSwitch.getDetailView().setVisibility(View.GONE);
        }

        // Mark the currently selected colour swatch
        switch (colorIndex)
        {
            case 0:
                colorSwatch0.setImageResource(R.drawable.ic_color_selected);
                break;
            case 1:
                colorSwatch1.setImageResource(R.drawable.ic_color_selected);
                break;
            case 2:
                colorSwatch2.setImageResource(R.drawable.ic_color_selected);
                break;
            case 3:
                colorSwatch3.setImageResource(R.drawable.ic_color_selected);
                break;
            case 4:
                colorSwatch4.setImageResource(R.drawable.ic_color_selected);
                break;
            case 5:
                colorSwatch5.setImageResource(R.drawable.ic_color_selected);
                break;
            case 6:
                colorSwatch6.setImageResource(R.drawable.ic_color_selected);
                break;
            case 7:
                colorSwatch7.setImageResource(R.drawable.ic_color_selected);
                break;
            case 8:
                colorSwatch8.setImageResource(R.drawable.ic_color_selected);
                break;
            case 9:
                colorSwatch9.setImageResource(R.drawable.ic_color_selected);
                break;
            case 10:
                colorSwatch10.setImageResource(R.drawable.ic_color_selected);
                break;
            case 11:
                colorSwatch11.setImageResource(R.drawable.ic_color_selected);
                break;


        }

        // Cancelling by back or by an outside touch goes to onCancel, not discardEdit.
        dialogBuilder.setView(dialogView).setPositiveButton(R.string.button_ok, this::confirmEdit).setNegativeButton(R.string.button_cancel, this::discardEdit);
        return dialogBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        // Code 4 tells a cancel by back or outside touch apart from the Cancel button's code 2.
        resultListener.onDialogResult((byte) 4, this);
    }

    /**
     * Only the colour and the two switch states are stored here, not the text fields.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putByte("iColor", colorIndex);
        outState.putBoolean("iAutoNote", autoNoteSwitch.isChecked());
        outState.putBoolean("iStepHint", stepHintSwitch.isChecked());
    }

    public String getTitle()
    {
        // An empty title falls back to the default new-counter label; whitespace-only text is kept
        // as it is.
        if (titleInput.getText().length() == 0) return getString(R.string.label_new_counter);
        else return titleInput.getText().toString();
    }

    public byte getColor()
    {
        return colorIndex;
    }

    /**
     * Parses the field as an int. Input that does not parse, such as empty text, a lone '-' or a
     * value beyond int range like 3000000000, falls back to the def_init resource, which must
     * itself parse as an int.
     */
    int getInit()
    {
        try
        {
            return Integer.parseInt(initInput.getText().toString());
        }
        catch (NumberFormatException nfe)
        {
            return Integer.parseInt(getString(R.string.def_init));
        }
    }

    /**
     * Same parsing and fallback as getInit, with def_prim as the fallback.
     */
    int getPrimary()
    {
        try
        {
            return Integer.parseInt(primaryInput.getText().toString());
        }
        catch (NumberFormatException nfe)
        {
            return Integer.parseInt(getString(R.string.def_prim));
        }
    }

    /**
     * Same parsing and fallback as getInit, with def_sec as the fallback.
     */
    int getSecondary()
    {
        try
        {
            return Integer.parseInt(secondaryInput.getText().toString());
        }
        catch (NumberFormatException nfe)
        {
            return Integer.parseInt(getString(R.string.def_sec));
        }
    }

    public boolean isStepHint()
    {
        return stepHintSwitch.isChecked();
    }

    public boolean isAutoNote()
    {
        // Without premium this is false, since onCreateDialog forces the switch off and disables
        // it.
        return autoNoteSwitch.isChecked();
    }

    /**
     * Matches the clicked view's id to a swatch. Each branch first clears the old mark, then
     * stores the new index and marks that swatch. Clicking the swatch that is already selected
     * clears it and marks it again, so it stays selected.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.photo_dev_dialog_color_0)
        {
            clearColorSelection();
            colorIndex = 0;
            colorSwatch0.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_1)
        {
            clearColorSelection();
            colorIndex = 1;
            colorSwatch1.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_2)
        {
            clearColorSelection();
            colorIndex = 2;
            colorSwatch2.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_3)
        {
            clearColorSelection();
            colorIndex = 3;
            colorSwatch3.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_4)
        {
            clearColorSelection();
            colorIndex = 4;
            colorSwatch4.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_5)
        {
            clearColorSelection();
            colorIndex = 5;
            colorSwatch5.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_6)
        {
            clearColorSelection();
            colorIndex = 6;
            colorSwatch6.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_7)
        {
            clearColorSelection();
            colorIndex = 7;
            colorSwatch7.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_8)
        {
            clearColorSelection();
            colorIndex = 8;
            colorSwatch8.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_9)
        {
            clearColorSelection();
            colorIndex = 9;
            colorSwatch9.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_10)
        {
            clearColorSelection();
            colorIndex = 10;
            colorSwatch10.setImageResource(R.drawable.ic_color_selected);
        }
        else if (id == R.id.photo_dev_dialog_color_11)
        {
            clearColorSelection();
            colorIndex = 11;
            colorSwatch11.setImageResource(R.drawable.ic_color_selected);
        }
    }
}
