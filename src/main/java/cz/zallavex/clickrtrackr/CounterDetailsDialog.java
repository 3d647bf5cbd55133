/*
 * Shows a read-only dialog of a counter's statistics. createDetails puts the statistics into the
 * arguments bundle, and onCreateDialog and buildShareText read them back by key. onCreateDialog
 * fills the layout's text views and styles the asterisk markers in the interval and increment
 * values, plus the first character of the estimate label, as small accent-coloured superscripts.
 * The OK button reports code 1 to the result listener. The Share button hands a plain-text summary
 * to the system chooser. Every dismissal reports code 5.
 */
package cz.zallavex.clickrtrackr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialogs.BaseDialogFragment;

public class CounterDetailsDialog extends BaseDialogFragment
{
    /**
     * Neutral-button handler: wraps the text from buildShareText in an ACTION_SEND intent and
     * opens the system app chooser, with no title because null is passed. The button click also
     * dismisses the dialog, so onDismiss still runs afterwards.
     */
    private void shareStats(DialogInterface dialog, int whichButton)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());

        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Handler for the negative slot, which is labelled OK. It reports code 1, then the automatic
     * dismissal makes onDismiss report code 5, so the listener sees 1 followed by 5.
     */
    private void closeDetails(DialogInterface dialog, int whichButton)
    {
        resultListener.onDialogResult((byte) 1, this);
    }

    /**
     * Builds the shared text from the same argument keys that onCreateDialog displays, taking each
     * label from string resources. The start time is formatted through FormatUtils rather than
     * read as text, and integer values go through %s, which prints them in decimal.
     */
    private String buildShareText()
    {
        Bundle source = getArguments();

        return String.format
        (
            "%s\n\n%s\n%s (%s)\n\n%s\n%s\n\n%s\n%s\n\n%s\n%s\n\n%s\n%s\n\n%s\n%s\n\n"
            + "%s\n%s\n\n%s\n%s\n\n%s\n%s\n\n%s\n%s\n\n%s\n%s\n\n"
            + "%s\n%s\n\n%s\n%s\n\n%s",
            getString(R.string.dialog_title_details_share),
            getString(R.string.label_counter),
            source.getString("name"),
            source.getString("group"),

            getString(R.string.label_start_time),
            FormatUtils.formatTime(source.getLong("time"), (byte) 1, true),

            getString(R.string.label_init_value),
            source.getInt("init"),
            getString(R.string.label_current_value),
            source.getInt("current"),
            getString(R.string.label_number_of_events),
            source.getInt("events"),

            getString(R.string.label_first_event),
            source.getString("first"),
            getString(R.string.label_last_event),
            source.getString("last"),

            getString(R.string.label_biggest_value),
            source.getString("max"),
            getString(R.string.label_smallest_value),
            source.getString("min"),

            getString(R.string.label_average_interval),
            source.getString("inter"),

            getString(R.string.label_average_increment),
            source.getString("incre"),

            getString(R.string.label_min_max_click),
            source.getString("minclick", "-").concat("/").concat(source.getString("maxclick", "-")),
            getString(R.string.label_avg_click),
            source.getString("avgclick"),
            getString(R.string.label_est_click));
    }

    /**
     * Packs every statistic into the arguments bundle so the framework can recreate the fragment
     * with the same data. clicks is read by index and needs at least five entries: 0 smallest
     * value, 1 biggest value, 2 and 3 the minimum and maximum click, 4 the average click. A
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    static CounterDetailsDialog createDetails(long time, String title, String group, int initValue, int currentValue, int numberOfEvents, String firstEvent, String lastEvent, String avgInterval, String[] clicks, String avgIncrement)
    {
        CounterDetailsDialog dialog = new CounterDetailsDialog();

        Bundle details = new Bundle();
        details.putLong("time", time);
        details.putString("name", title);
        details.putString("group", group);
        details.putInt("init", initValue);
        details.putInt("current", currentValue);
        details.putInt("events", numberOfEvents);
        details.putString("first", firstEvent);
        details.putString("last", lastEvent);
        details.putString("inter", avgInterval);
        details.putString("min", clicks[0]);
        details.putString("max", clicks[1]);
        // A null entry here is later shown as '-', because Bundle.getString with a default also
        // falls back when the stored value is null.
        details.putString("minclick", clicks[2]);
        details.putString("maxclick", clicks[3]);
        details.putString("avgclick", clicks[4]);
        details.putString("incre", avgIncrement);

        dialog.setArguments(details);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        // Null parent, because the alert dialog supplies the container through setView.
        View dialogView = inflater.inflate(R.layout.dialog_details, null);

        // Render the '*' markers as small accent-coloured superscripts
        String avgInterval = getArguments().getString("inter");
        // indexOf returns -1 when there is no '*', and setSpan then throws. So an interval that
        // does not start with '-' must contain a star; one starting with '-' is left unstyled.
        int starPositionInterval = avgInterval.indexOf("*");
        Spannable starSuperscriptInterval = new SpannableString(avgInterval);

        if (!avgInterval.startsWith("-"))
        {
            // Three spans cover the single star character: 70% size, raised as a superscript, and
            // the app's accent colour.
            starSuperscriptInterval.setSpan(new RelativeSizeSpan(0.7f), starPositionInterval, starPositionInterval + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            starSuperscriptInterval.setSpan(new SuperscriptSpan(), starPositionInterval, starPositionInterval + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            starSuperscriptInterval.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appAccent)), starPositionInterval, starPositionInterval + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String avgIncre = getArguments().getString("incre");
        // Unlike the interval, the increment is styled unconditionally and at its first two '*'
        // characters. Its text must contain at least two stars, otherwise a -1 index reaches
        // setSpan and it throws.
        int starPositionIncre = avgIncre.indexOf("*");
        Spannable starSuperscriptIncre = new SpannableString(avgIncre);

        starSuperscriptIncre.setSpan(new RelativeSizeSpan(0.7f), starPositionIncre, starPositionIncre + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        starSuperscriptIncre.setSpan(new SuperscriptSpan(), starPositionIncre, starPositionIncre + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        starSuperscriptIncre.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appAccent)), starPositionIncre, starPositionIncre + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The search restarts one past the first star, so "a*b*" yields position 1 and then 3.
        starPositionIncre = avgIncre.indexOf("*", starPositionIncre + 1);

        starSuperscriptIncre.setSpan(new RelativeSizeSpan(0.7f), starPositionIncre, starPositionIncre + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        starSuperscriptIncre.setSpan(new SuperscriptSpan(), starPositionIncre, starPositionIncre + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        starSuperscriptIncre.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appAccent)), starPositionIncre, starPositionIncre + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only the label's first character is styled, and at 80% size rather than the 70% used for
        // the values.
        Spannable lblAfterStar = new SpannableString(getString(R.string.label_est_click));

        lblAfterStar.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lblAfterStar.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lblAfterStar.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appAccent)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemInit)).setText(String.valueOf(getArguments().getInt("init")));
        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemCurrent)).setText(String.valueOf(getArguments().getInt("current")));
        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemEvents)).setText(String.valueOf(getArguments().getInt("events")));
        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemFirst)).setText(getArguments().getString("first"));
        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemLast)).setText(getArguments().getString("last"));

        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemInterval)).setText(starSuperscriptInterval);

        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemMin)).setText(getArguments().getString("min"));
        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemMax)).setText(getArguments().getString("max"));

        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemIncrement)).setText(starSuperscriptIncre);
        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemMinMaxClick)).setText(getArguments().getString("minclick", "-").concat("/").concat(getArguments().getString("maxclick", "-")));
        ((TextView)dialogView.findViewById(R.id.dialogDetailsItemAvgClick)).setText(getArguments().getString("avgclick"));
        ((TextView)dialogView.findViewById(R.id.labelEstc)).setText(lblAfterStar);

        // The negative slot carries OK and closes through closeDetails, and the neutral slot
        // shares. No positive button is set.
        dialogBuilder.setView(dialogView).setTitle(R.string.dialog_title_details_calc).setIcon(R.drawable.ic_info_gray).setNegativeButton(R.string.button_ok, this::closeDetails).setNeutralButton(R.string.button_share, this::shareStats);
        return dialogBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // This runs on every dismissal, including after either button, so the listener receives it
        // after code 1 from closeDetails.
        resultListener.onDialogResult((byte) 5, this);
    }
}
