/*
 * Edits app-wide settings: the theme mode, the default group, keep-awake, the reset prompt and the
 * background opacity. createSettings turns the theme into a spinner position and stores it with
 * the other values as arguments. onCreateDialog shows them, converting the 0-255 alpha into a
 * 0-100 opacity percent, and prefers saved instance state after recreation. The getters convert
 * back: getThemeValue returns an AppCompatDelegate night mode and getAlpha a 0-255 alpha. OK and
 * Cancel report codes 1 and 2, and every dismissal also reports 5.
 */
package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;

import cz.zallavex.core.base.RDQSwitchItem;
import dialogs.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ThemeSettingsDialog extends BaseDialogFragment
{
    private Spinner themeSpinner;
    private Spinner groupSpinner;
    private Slider opacitySlider;
    private RDQSwitchItem awakeSwitch;
    private RDQSwitchItem promptSwitch;

    /**
     * Shows the slider value truncated to a whole percent; for example, 42.7 becomes "42%".
     */
    private static void updatePercentLabel(TextView label, Slider source, float value, boolean fromUser)
    {
        int percentage;

        percentage = (int)value;
        label.setText(String.format("%d%%", percentage));
    }

    private void discardSettings(DialogInterface dialog, int which)
    {
        resultListener.onDialogResult((byte) 2, this);
    }

    private void confirmSettings(DialogInterface dialog, int which)
    {
        resultListener.onDialogResult((byte) 1, this);
    }

    /**
     * groups is copied into an ArrayList for the bundle, and its items must be Parcelable for the
     * arguments to be saved. defaultGroup is a position in that list.
     */
    static ThemeSettingsDialog createSettings(int theme, boolean awake, boolean prompt, int windowBackgroundAlpha, List groups, int defaultGroup)
    {
        ThemeSettingsDialog dialog = new ThemeSettingsDialog();
        int themeIndex;

        // Spinner position: 0 = follow system, 1 = light, 2 = dark
        switch (theme)
        {
            case AppCompatDelegate.MODE_NIGHT_NO:
                themeIndex = 1;
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                themeIndex = 2;
                break;
            // Any other mode, including follow-system, maps to position 0.
            default:
                themeIndex = 0;
        }

        Bundle dialogData = new Bundle();
        dialogData.putInt("theme", themeIndex);
        dialogData.putBoolean("awake", awake);
        dialogData.putBoolean("prompt", prompt);
        dialogData.putInt("wt", windowBackgroundAlpha);
        dialogData.putParcelableArrayList("groups", new ArrayList<>(groups));
        dialogData.putInt("defGroup", defaultGroup);

        dialog.setArguments(dialogData);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_settings, null);

        themeSpinner = dialogView.findViewById(R.id.themeChoice);
        groupSpinner = dialogView.findViewById(R.id.defaultGroupChoice);
        awakeSwitch = dialogView.findViewById(R.id.keepAwakeOn);
        promptSwitch = dialogView.findViewById(R.id.resetPromptOn);
        opacitySlider = dialogView.findViewById(R.id.backgroundOpacity);
        TextView percentLabel = dialogView.findViewById(R.id.backgroundOpacityValue);

        ArrayAdapter<CharSequence> themeSpinnerAdapter = ArrayAdapter.createFromResource(requireActivity(), R.array.theme_choices, R.layout.support_simple_spinner_dropdown_item);
        themeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        themeSpinner.setAdapter(themeSpinnerAdapter);

        // The spinner shows each group by its toString().
        ArrayList groupsList = getArguments().getParcelableArrayList("groups");
        ArrayAdapter groupSpinnerAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, groupsList);
        groupSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(groupSpinnerAdapter);

        int selectedTheme;
        int selectedDefaultGroup;

        if(savedInstanceState == null)
        {
            selectedTheme = getArguments().getInt("theme");
            selectedDefaultGroup = getArguments().getInt("defGroup");
            awakeSwitch.setChecked(getArguments().getBoolean("awake"));
            promptSwitch.setChecked(getArguments().getBoolean("prompt"));
            // Alpha becomes an opacity percent with integer division: 255 gives 0, 0 gives 100,
            // and 128 gives 100 - 50 = 50.
            opacitySlider.setValue(100 - (getArguments().getInt("wt")*100/255));
        }
        else
        {
            // Saved state holds the slider percent directly, so no alpha conversion happens here.
            // If the switches are absent, awake defaults to off and prompt to on.
            selectedTheme = savedInstanceState.getInt("theme");
            selectedDefaultGroup = savedInstanceState.getInt("defGroup");
            awakeSwitch.setChecked(savedInstanceState.getBoolean("awake", false));
            promptSwitch.setChecked(savedInstanceState.getBoolean("prompt", true));
            opacitySlider.setValue(savedInstanceState.getInt("wt"));
        }

        // Set by hand because the listener is added only after setValue and never sees the initial
        // value.
        percentLabel.setText(String.format("%d%%", (int)opacitySlider.getValue()));
        opacitySlider.addOnChangeListener((slider, value, fromUser) -> updatePercentLabel(percentLabel, slider, value, fromUser));
        themeSpinner.setSelection(selectedTheme);
        groupSpinner.setSelection(selectedDefaultGroup);

        // Below API level 29 the theme choice stays visible but cannot be changed.
        if (Build.VERSION.SDK_INT < 29)
        {
            themeSpinner.setEnabled(false);
        }

        dialogBuilder.setView(dialogView).setPositiveButton(R.string.button_ok, this::confirmSettings).setNegativeButton(R.string.button_cancel, this::discardSettings);
        return dialogBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Runs on every dismissal, so after OK or Cancel the listener also receives this code.
        resultListener.onDialogResult((byte) 5, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt("theme", themeSpinner.getSelectedItemPosition());
        outState.putInt("defGroup", groupSpinner.getSelectedItemPosition());
        outState.putBoolean("awake", awakeSwitch.isChecked());
        outState.putBoolean("prompt", promptSwitch.isChecked());
        // Stored as a percent, which is what onCreateDialog reads back after recreation.
        outState.putInt("wt", (int)opacitySlider.getValue());
    }

    public int getGroupIndex()
    {
        return groupSpinner.getSelectedItemPosition();
    }

    /**
     * Inverse of the mapping in createSettings; position 0 returns -1, the value of
     * MODE_NIGHT_FOLLOW_SYSTEM.
     */
    public int getThemeValue()
    {
        switch(themeSpinner.getSelectedItemPosition())
        {
            case 1:
                return AppCompatDelegate.MODE_NIGHT_NO;
            case 2:
                return AppCompatDelegate.MODE_NIGHT_YES;
            default:
                return -1;
        }
    }

    public int getAlpha()
    {
        // Converts the percent back to alpha: 50 gives 255 - 127 = 128, so an alpha of 128
        // round-trips. Truncation can shift others by one; for example, alpha 1 becomes 100% and
        // comes back as 0.
        return 255 - ((int)opacitySlider.getValue()*255/100);
    }

    public boolean isAwake()
    {
        return awakeSwitch.isChecked();
    }

    public boolean isPrompt()
    {
        return promptSwitch.isChecked();
    }
}
