/*
 * Builds both children in code instead of from a layout: a SwitchCompat labelled from android:text
 * and a TextView from android:summary, stacked vertically at full width. Callers use setChecked,
 * isChecked and setEnabled, which forward to the switch.
 */
package cz.zallavex.core.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A labelled switch (android:text) with a detail line below it (android:summary; hidden without
 * one).
 */
public class RDQSwitchItem extends LinearLayout {
    private final SwitchCompat switchView;
    private final TextView detailView;

    public RDQSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Indexes 0 and 1 below follow the order of this array; an attribute that is not set reads
        // as null.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text, android.R.attr.summary });
        switchView = new SwitchCompat(context);
        switchView.setText(a.getText(0));
        detailView = new TextView(context);
        detailView.setText(a.getText(1));
        // With no summary the line is GONE, so it takes up no space.
        detailView.setVisibility(a.getText(1) == null ? GONE : VISIBLE);
        a.recycle();
        addView(switchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(detailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A layout's enabled state does not reach its children, so the switch is set explicitly;
        // the detail line is left unchanged.
        super.setEnabled(enabled);
        switchView.setEnabled(enabled);
    }

    public View getDetailView() {
        return detailView;
    }
}
