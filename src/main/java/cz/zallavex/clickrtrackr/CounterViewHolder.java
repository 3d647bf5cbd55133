/*
 * Holds one counter row of a RecyclerView list. create inflates the row and wires the container's
 * click to the listener, which receives the row's adapter position. The two bind methods fill in
 * the name, value and a mode-based background, with or without a group header above.
 */
package cz.zallavex.clickrtrackr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class CounterViewHolder extends RecyclerView.ViewHolder {
    private final View container;
    private final TextView titleView;
    private final TextView labelView;
    private final TextView countView;

    /**
     * Only create calls this. The four lookups expect the inflated row to contain all four ids.
     */
    private CounterViewHolder(View itemView, final ItemClickListener listener) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        titleView = itemView.findViewById(R.id.group_name);
        labelView = itemView.findViewById(R.id.item_name);
        countView = itemView.findViewById(R.id.item_value);
        container.setOnClickListener(v -> this.onItemClicked(listener, v));
    }

    /**
     * With abs set, the value gets a leading icon and loses its start padding so the icon sits at
     * the edge; otherwise both sides get the default row spacing. Both branches set drawable and
     * padding because a recycled holder keeps the previous row's state.
     */
    private void bindCounter(String name, int value, byte mode, boolean abs) {
        labelView.setText(name);
        countView.setText(String.valueOf(value));
        container.setBackgroundResource(FormatUtils.getColorRes(mode));
        int ps = labelView.getResources().getDimensionPixelSize(R.dimen.default_row_spacing);
        if (abs) {
            countView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_ui_widget_abs, 0, 0, 0);
            countView.setPaddingRelative(0, 0, ps, 0);
        } else {
            countView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            countView.setPaddingRelative(ps, 0, ps, 0);
        }
    }

    static CounterViewHolder create(ViewGroup parent, final ItemClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.recyclerview_item, parent, false);
        return new CounterViewHolder(view, listener);
    }

    private void onItemClicked(ItemClickListener listener, View v) {
        // The position is read at click time, so it follows moves; it can be
        // RecyclerView.NO_POSITION (-1) when the row is no longer bound.
        listener.onItemClick(getAdapterPosition());
    }

    public void bindWithTitle(String groupName, String name, int value, byte mode, boolean abs) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(groupName);
        bindCounter(name, value, mode, abs);
    }

    public void bindWithoutTitle(String name, int value, byte mode, boolean abs) {
        // GONE rather than INVISIBLE, so a header hidden on a recycled row leaves no empty space.
        titleView.setVisibility(View.GONE);
        bindCounter(name, value, mode, abs);
    }

    interface ItemClickListener {
        void onItemClick(int position);
    }
}
