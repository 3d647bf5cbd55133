/*
 * inflate builds the widget_config layout without a parent and wraps it, and the constructor looks
 * up the recycler view and the spinner once, so callers read the fields instead of searching the
 * views again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import cz.zallavex.clickrtrackr.R;

/**
 * Views of the widget_config layout, looked up once after inflation.
 */
public final class WidgetConfigBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final Spinner spinner;

    private WidgetConfigBinding(LinearLayout rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        spinner = rootView.findViewById(R.id.spinner);
    }

    public static WidgetConfigBinding inflate(LayoutInflater inflater) {
        // The root of widget_config must be a LinearLayout, or this cast throws.
        return new WidgetConfigBinding((LinearLayout) inflater.inflate(R.layout.widget_config, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
