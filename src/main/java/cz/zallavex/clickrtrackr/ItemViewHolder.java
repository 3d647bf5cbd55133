/*
 * Holds one counter row, in a list or a two-column grid layout, and turns its taps into
 * ItemActionListener calls keyed by the row's adapter position. A tap on the row opens it. A long
 * press opens a popup menu handled by ItemMenuListener. Short or long presses on the plus and
 * minus buttons report a count change with haptic feedback. Binding goes through bindEntry or
 * bindEntryWithTime. Both share bindText for the title, colour, note and counts, and bindCounters
 * for the step labels and button padding. The timed variant also writes how long ago the end time
 * was.
 */
package cz.zallavex.clickrtrackr;

import android.os.Build;
import android.text.format.DateUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.math.RoundingMode;

class ItemViewHolder extends RecyclerView.ViewHolder {
    private final View container;
    private final TextView titleView;
    private final TextView altCountView;
    private final TextView countView;
    private final TextView timeView;
    private final TextView amountView;
    private final TextView plusView;
    private final TextView minusView;
    private final TextView plusAltView;
    private final TextView minusAltView;
    private final TextView noteView;
    private final ImageView plusButton;
    private final ImageView minusButton;
    private final View divider;
    /**
     * Pixel sizes read once per holder from dimension resources. bindEntry passes inset and the
     * spacing trio to bindCounters, and bindEntryWithTime passes inset and the padding trio.
     */
    private final int inset, paddingSmall, paddingMedium, paddingLarge, spacingSmall, spacingMedium, spacingLarge;

    interface ItemActionListener {
        void onOpen(int position);
        void onCountChanged(int position, boolean shortClick, boolean minus);
        void onEdit(int position);
        void onExport(int position);
        void onImport(int position);
        void onDelete(int position);
        void onReset(int position);
        void onToggleFavorite(int position);
        void onMoveToFolder(int position);
        void onAddWidget(int position);
        /**
         * Called instead of any other callback when a tap or menu choice arrives while the row has
         * no adapter position.
         */
        void onBlankAction();
    }

    /**
     * isGrid picks the two-column row layout. The view is inflated without attaching to the
     * parent, because RecyclerView adds it itself.
     */
    static ItemViewHolder create(ViewGroup viewGroup, ItemActionListener itemActionListener, boolean isGrid) {
        View view = isGrid
                ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_entry2col, viewGroup, false)
                : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_entry, viewGroup, false);
        return new ItemViewHolder(view, itemActionListener);
    }

    private ItemViewHolder(View itemView, ItemActionListener listener) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        titleView = itemView.findViewById(R.id.title);
        altCountView = itemView.findViewById(R.id.item_count_alt);
        countView = itemView.findViewById(R.id.item_count);
        timeView = itemView.findViewById(R.id.item_time);
        amountView = itemView.findViewById(R.id.item_amount);
        plusView = itemView.findViewById(R.id.plus);
        minusView = itemView.findViewById(R.id.minus);
        plusAltView = itemView.findViewById(R.id.plus_alt);
        minusAltView = itemView.findViewById(R.id.minus_alt);
        noteView = itemView.findViewById(R.id.item_note);
        plusButton = itemView.findViewById(R.id.plus_button);
        minusButton = itemView.findViewById(R.id.minus_button);
        divider = itemView.findViewById(R.id.divider);
        inset = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.diamond_inset);
        paddingSmall = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.diamond_padding_small);
        paddingMedium = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.diamond_padding_medium);
        paddingLarge = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.diamond_padding_large);
        spacingSmall = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.diamond_size_small);
        spacingMedium = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.diamond_size_medium);
        spacingLarge = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.diamond_size_large);

        // Listeners are set once per holder and read the position at click time, so a recycled
        // holder reports whichever row it is bound to at that moment.
        container.setOnClickListener(view -> onRowClick(listener, view));
        container.setOnLongClickListener(view -> onRowLongClick(listener, view));
        plusButton.setOnClickListener(view -> onPlusClick(listener, view));
        plusButton.setOnLongClickListener(view -> onPlusLongClick(listener, view));
        minusButton.setOnClickListener(view -> onMinusClick(listener, view));
        minusButton.setOnLongClickListener(view -> onMinusLongClick(listener, view));
    }

    private void onRowClick(ItemActionListener listener, View view) {
        int position = getAdapterPosition();
        if (position == -1) {
            listener.onBlankAction();
        } else {
            listener.onOpen(position);
        }
    }

    private boolean onRowLongClick(ItemActionListener listener, View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), titleView);
        popup.inflate(R.menu.item_menu);
        // mn_om is dropped below API 26 (O), so onAddWidget is reachable from this menu only on O and
        // later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            popup.getMenu().removeItem(R.id.mn_om);
        }
        popup.setOnMenuItemClickListener(new ItemMenuListener(this, listener));
        popup.setForceShowIcon(true);
        popup.show();
        // Returning true consumes the long press, so the row's click does not also fire.
        return true;
    }

    private void onPlusClick(ItemActionListener listener, View view) {
        int position = getAdapterPosition();
        // A tap during a layout change (position -1) is dropped with no feedback. shortClick true
        // and minus false mark a single tap on plus.
        if (position != -1) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            listener.onCountChanged(position, true, false);
        }
    }

    private boolean onPlusLongClick(ItemActionListener listener, View view) {
        int position = getAdapterPosition();
        // Long press reports shortClick false. It returns true even when the position is -1, so
        // the press is consumed either way.
        if (position != -1) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            listener.onCountChanged(position, false, false);
        }
        return true;
    }

    private void onMinusClick(ItemActionListener listener, View view) {
        int position = getAdapterPosition();
        // Same as the plus handlers, but with minus set to true.
        if (position != -1) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            listener.onCountChanged(position, true, true);
        }
    }

    private boolean onMinusLongClick(ItemActionListener listener, View view) {
        int position = getAdapterPosition();
        if (position != -1) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            listener.onCountChanged(position, false, true);
        }
        return true;
    }

    /**
     * Fills the shared text of a row. With splitView, countView is hidden and the main count goes
     * to altCountView. Otherwise countView shows mainCount and altCountView shows altCount. The
     * divider shows only when isLong is true.
     */
    private void bindText(String title, int mainCount, byte mode, boolean isLong, String note, boolean splitView, int altCount) {
        titleView.setText(title);
        container.setBackgroundResource(FormatUtils.getColorRes(mode));
        divider.setVisibility(isLong ? View.VISIBLE : View.GONE);

        // A null note hides the note view and also clears its text, so a recycled row carries no
        // earlier note.
        if (note != null){
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(note);
        } else {
            noteView.setVisibility(View.GONE);
            noteView.setText("");
        }

        if (splitView) {
            countView.setVisibility(View.GONE);
            altCountView.setText(String.valueOf(mainCount));
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(mainCount));
            altCountView.setText(String.valueOf(altCount));
        }
    }

    private void bindCounters(boolean splitView, int mainCount, int altCount, int smallPadding, int midPadding, int largePadding, int xlPadding) {
        // Split mode shows the four step labels, mainCount on the plus pair and altCount on the
        // minus pair, and pads the buttons with mid, large, mid and xl on left, top, right and
        // bottom. Otherwise the labels are hidden and every side gets smallPadding.
        if (splitView) {
            minusButton.setPadding(midPadding, largePadding, midPadding, xlPadding);
            plusButton.setPadding(midPadding, largePadding, midPadding, xlPadding);
            plusView.setVisibility(View.VISIBLE);
            minusView.setVisibility(View.VISIBLE);
            plusAltView.setVisibility(View.VISIBLE);
            minusAltView.setVisibility(View.VISIBLE);
            plusView.setText(String.valueOf(mainCount));
            minusView.setText(String.valueOf(altCount));
            plusAltView.setText(String.valueOf(mainCount));
            minusAltView.setText(String.valueOf(altCount));
        } else {
            minusButton.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
            plusButton.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
            plusView.setVisibility(View.GONE);
            minusView.setVisibility(View.GONE);
            plusAltView.setVisibility(View.GONE);
            minusAltView.setVisibility(View.GONE);
        }
    }

    /**
     * splitPadding and altPadding go to bindText as its split flag and alternate count. splitView,
     * mainAltCount and altCount go to bindCounters. The text area and the counter area therefore
     * take their modes from different arguments.
     */
    public void bindEntry(String title, int mainCount, byte mode, boolean isLong, boolean splitView, int mainAltCount, int altCount, String note, boolean splitPadding, int altPadding) {
        bindText(title, mainCount, mode, isLong, note, splitPadding, altPadding);
        bindCounters(splitView, mainAltCount, altCount, inset, spacingSmall, spacingMedium, spacingLarge);

    }

    /**
     * Like bindEntry, but it gives the buttons the padding set instead of the spacing set and adds
     * a time line built from endTime.
     */
    public void bindEntryWithTime(String title, int mainCount, long endTime, byte mode, boolean isLong, boolean splitView, int mainAltCount, int altCount, String note, boolean splitPadding, int altPadding) {
        bindText(title, mainCount, mode, isLong, note, splitPadding, altPadding);
        bindCounters(splitView, mainAltCount, altCount, inset, paddingSmall, paddingMedium, paddingLarge);

        // time stays empty when endTime is -1 or when the elapsed time is not above zero, as for
        // an end time in the future.
        String time = "";
        if (endTime != -1L){
            long lastTime = System.currentTimeMillis() - endTime;
            if (lastTime > 0){
                // Under a minute shows age_now. Otherwise the elapsed time is divided by the
                // largest unit it has reached (minute, hour or day) to two decimals, rounded half
                // up. For example, 90,000 ms is under an hour, so 90000 / 60000 gives "1.50" plus
                // the age_minutes text. Likewise, 36 hours gives "1.50" with age_days.
                if (lastTime < DateUtils.MINUTE_IN_MILLIS){
                    time = itemView.getContext().getString(R.string.age_now);
                } else if (lastTime < DateUtils.HOUR_IN_MILLIS){
                    time = new BigDecimal(lastTime).divide(new BigDecimal(DateUtils.MINUTE_IN_MILLIS), 2, RoundingMode.HALF_UP).toString() + " " + itemView.getContext().getString(R.string.age_minutes);
                } else if (lastTime < DateUtils.DAY_IN_MILLIS){
                    time = new BigDecimal(lastTime).divide(new BigDecimal(DateUtils.HOUR_IN_MILLIS), 2, RoundingMode.HALF_UP).toString() + " " + itemView.getContext().getString(R.string.age_hours);
                } else {
                    time = new BigDecimal(lastTime).divide(new BigDecimal(DateUtils.DAY_IN_MILLIS), 2, RoundingMode.HALF_UP).toString() + " " + itemView.getContext().getString(R.string.age_days);
                }
            }
        }

        // With a note the time line aligns to the text start, and without one it is centred.
        if (note != null){
            timeView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        } else {
            timeView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        timeView.setText(time);
        // amountView is set from the raw endTime even when the time line stays empty.
        amountView.setText(FormatUtils.formatTime(endTime, (byte) 1, true));
    }
}
