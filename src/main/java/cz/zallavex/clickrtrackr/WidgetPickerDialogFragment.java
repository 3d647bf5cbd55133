/*
 * Builds a widget-style chooser for one counter. newInstance packs the counter's display data into
 * the arguments, onCreateDialog fills five preview cards from them, and each card click stores a
 * choice code and then reports to the resultListener inherited from BaseDialogFragment. The
 * listener then calls getChoice and getItemId on this fragment, which is why every card handler
 * sets choice before it reports. Without premium only the card_container_2 card takes clicks, and
 * a cancel button is added beside close. Apart from itemId and choice, the dialog keeps no state
 * of its own.
 */
package cz.zallavex.clickrtrackr;

import dialogs.BaseDialogFragment;
import layouts.CardLayout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog with one preview card and five choice cards for a ClickItem. Each choice card stores a
 * choice code and reports response 1 to the listener. The caller then reads getChoice and
 * getItemId.
 */
public class WidgetPickerDialogFragment extends BaseDialogFragment {

    /**
     * Set from the "id" argument in onCreateDialog, so it is 0 until the dialog has been created.
     */
    private long itemId;
    /**
     * Choice codes: 0 is the card_container_2 card, 1 posplus, 2 decplus, 3 plusonly and 4
     * decminus. The numbers do not follow the order the containers are set up in.
     */
    private byte choice;

    /**
     * Wired unconditionally, so this card responds with or without premium.
     */
    private void onNoneClicked(View v) {
        choice = 0;
        resultListener.onDialogResult((byte)1, this);
    }

    /**
     * The close button reports 4 and the cancel button reports 3; card picks report 1.
     */
    private void onConfirmClicked(DialogInterface dialog, int which) {
        // Leaves choice untouched, as does the cancel button, so the listener tells a pick from a
        // dismissal by the response code alone.
        resultListener.onDialogResult((byte) 4,this);
    }

    private void onChoiceTwoClicked(View v) {
        choice = 2;
        resultListener.onDialogResult((byte)1, this);
    }

    private void onChoiceOneClicked(View v) {
        choice = 1;
        resultListener.onDialogResult((byte)1, this);
    }

    private void onChoiceFourClicked(View v) {
        choice = 4;
        resultListener.onDialogResult((byte)1, this);
    }

    private void onChoiceThreeClicked(View v) {
        choice = 3;
        resultListener.onDialogResult((byte)1, this);
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        resultListener.onDialogResult((byte)3, this);
    }

    /**
     * Everything the dialog shows goes into arguments, so onCreateDialog can rebuild it from the
     * bundle alone. "id" holds the item's creation value, "color" holds a resource id rather than
     * a color, and the stamp is formatted here.
     */
    static WidgetPickerDialogFragment newInstance(ClickItem item, boolean premium) {
        WidgetPickerDialogFragment f = new WidgetPickerDialogFragment();
        Bundle args = new Bundle();
        // Every value is a snapshot taken here; the dialog never reads the ClickItem again, so
        // later changes to the counter don't show.
        args.putLong("id", item.getId());
        args.putString("title", item.getName());
        // The raw value, never a count within an interval.
        args.putInt("val", item.getValue());
        args.putString("stamp", FormatUtils.formatTimeShort(item.getLastClick()));
        args.putInt("color", FormatUtils.getColorRes(item.getColor()));
        args.putBoolean("hint", item.hasStepHint());
        // Only the primary step reaches the dialog; the secondary step is not passed.
        args.putInt("step", item.getPrimaryStep());
        // Decides in onCreateDialog which cards get listeners and whether the cancel button
        // exists.
        args.putBoolean("premium",premium);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Re-read on every dialog creation, so getItemId returns the creation value stored by
        // newInstance.
        itemId = requireArguments().getLong("id");
        String title = requireArguments().getString("title");
        String stamp = requireArguments().getString("stamp");
        // The same decimal text goes on every card.
        String value = String.valueOf(requireArguments().getInt("val"));
        // The argument is a color resource id, so it must be resolved through the resources here.
        int color = getResources().getColor(requireArguments().getInt("color"));
        boolean visible = requireArguments().getBoolean("hint");
        // Holds the primary step and is used only in the delta labels.
        int width = requireArguments().getInt("step");
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        // Inflated without a parent, because the builder takes the view through setView.
        View root = requireActivity().getLayoutInflater().inflate(R.layout.choice_dialog, null);
        // In each container, child 0 is the card preview and child 1 is the area that takes the
        // click and, without premium, the mask color.
        CardLayout container = root.findViewById(R.id.card_container_2);
        TextView title1 = container.getChildAt(0).findViewById(R.id.card_text);
        title1.setText(title);
        TextView val0 = container.getChildAt(0).findViewById(R.id.card_content);
        val0.setText(value);
        // The card_container_2 card gets only title, value and color: no arrows, deltas or stamp.
        container.getChildAt(0).setBackgroundColor(color);
        container.getChildAt(1).setOnClickListener(v -> onNoneClicked(v));
        container = root.findViewById(R.id.card_container_decplus);
        TextView title2 = container.getChildAt(0).findViewById(R.id.card_text);
        title2.setText(title);
        TextView val1 = container.getChildAt(0).findViewById(R.id.card_content);
        val1.setText(value);
        // Arrows and deltas appear only when "hint" is set. The delta is the step on both sides:
        // step 5 shows "-5" and "+5".
        if(visible) {
            ((ImageView)container.getChildAt(0).findViewById(R.id.card_left)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrowblack, null));
            ((ImageView)container.getChildAt(0).findViewById(R.id.card_right)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrowblack, null));
            ((TextView)container.getChildAt(0).findViewById(R.id.card_leftdelta)).setText("-" + width);
            ((TextView)container.getChildAt(0).findViewById(R.id.card_rightdelta)).setText("+" + width);
            // Without "hint", the deltas keep the visibility they have in the layout and the
            // arrows get no drawable.
            container.getChildAt(0).findViewById(R.id.card_leftdelta).setVisibility(View.VISIBLE);
            container.getChildAt(0).findViewById(R.id.card_rightdelta).setVisibility(View.VISIBLE);
        }
        // The counter's color goes on child 0, the preview, never on child 1, which receives the
        // mask without premium.
        container.getChildAt(0).setBackgroundColor(color);
        container = root.findViewById(R.id.card_container_posplus);
        // title2 and val1 are reused for each later card, and every lookup replaces the previous
        // card's view.
        title2 = container.getChildAt(0).findViewById(R.id.card_text);
        title2.setText(title);
        val1 = container.getChildAt(0).findViewById(R.id.card_content);
        val1.setText(value);
        // Only the posplus card shows the last-click stamp.
        TextView stamp1 = container.getChildAt(0).findViewById(R.id.card_side);
        stamp1.setText(stamp);
        if(visible) {
            ((ImageView)container.getChildAt(0).findViewById(R.id.card_left)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrowblack, null));
            ((ImageView)container.getChildAt(0).findViewById(R.id.card_right)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrowblack, null));
            ((TextView)container.getChildAt(0).findViewById(R.id.card_leftdelta)).setText("-" + width);
            ((TextView)container.getChildAt(0).findViewById(R.id.card_rightdelta)).setText("+" + width);
            container.getChildAt(0).findViewById(R.id.card_leftdelta).setVisibility(View.VISIBLE);
            container.getChildAt(0).findViewById(R.id.card_rightdelta).setVisibility(View.VISIBLE);
        }
        container.getChildAt(0).setBackgroundColor(color);
        container = root.findViewById(R.id.card_container_decminus);
        title2 = container.getChildAt(0).findViewById(R.id.card_text);
        title2.setText(title);
        val1 = container.getChildAt(0).findViewById(R.id.card_content);
        val1.setText(value);
        // This card shows only the left arrow and delta, and plusonly below shows only the right
        // ones.
        if(visible) {
            ((ImageView)container.getChildAt(0).findViewById(R.id.card_left)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrowblack, null));
            ((TextView)container.getChildAt(0).findViewById(R.id.card_leftdelta)).setText("-" + width);
            container.getChildAt(0).findViewById(R.id.card_leftdelta).setVisibility(View.VISIBLE);
        }
        container.getChildAt(0).setBackgroundColor(color);
        container = root.findViewById(R.id.card_container_plusonly);
        title2 = container.getChildAt(0).findViewById(R.id.card_text);
        title2.setText(title);
        val1 = container.getChildAt(0).findViewById(R.id.card_content);
        val1.setText(value);
        if(visible) {
            ((ImageView)container.getChildAt(0).findViewById(R.id.card_right)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrowblack, null));
            ((TextView)container.getChildAt(0).findViewById(R.id.card_rightdelta)).setText("+" + width);
            container.getChildAt(0).findViewById(R.id.card_rightdelta).setVisibility(View.VISIBLE);
        }
        container.getChildAt(0).setBackgroundColor(color);
        // The close button is always added; the cancel button is added only without premium.
        builder.setView(root).setPositiveButton(R.string.close, (dialog, which) -> onConfirmClicked(dialog, which));
        // Only premium wires the four paid cards. Otherwise they get the mask color and the info
        // banner shows, leaving only the card_container_2 card and the buttons active.
        if(requireArguments().getBoolean("premium"))  {
            ((CardLayout)root.findViewById(R.id.card_container_decplus)).getChildAt(1).setOnClickListener((v) -> onChoiceTwoClicked(v));
            ((CardLayout)root.findViewById(R.id.card_container_posplus)).getChildAt(1).setOnClickListener((v) -> onChoiceOneClicked(v));
            ((CardLayout)root.findViewById(R.id.card_container_decminus)).getChildAt(1).setOnClickListener((v) -> onChoiceFourClicked(v));
            ((CardLayout)root.findViewById(R.id.card_container_plusonly)).getChildAt(1).setOnClickListener((v) -> onChoiceThreeClicked(v));
        }
        else {
            root.findViewById(R.id.infoBanner).setVisibility(View.VISIBLE);
            container = root.findViewById(R.id.card_container_decplus);
            // The mask goes on child 1, the click area, which gets no listener in this branch.
            container.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.maskcolor));
            container = root.findViewById(R.id.card_container_posplus);
            container.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.maskcolor));
            container = root.findViewById(R.id.card_container_decminus);
            container.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.maskcolor));
            container = root.findViewById(R.id.card_container_plusonly);
            container.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.maskcolor));
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelClicked(dialog, which));
        }
        // The buttons dismiss the dialog by AlertDialog's default, while card clicks only report
        // and leave any dismissal to the listener.
        return builder.create();
    }

    long getItemId() {
        return itemId;
    }

    byte getChoice() {
        // Meaningful only after response 1; until a card is picked it is 0, which is also the
        // card_container_2 code.
        return choice;
    }


}
