/*
 * Shows one counter and changes it by steps. The buttons and volume keys call step, which stores
 * an event, updates the held ClickItem and redraws it through showItem. The counter is read from
 * the store on every start and replaced after event edits through refreshEntry. Note dialogs
 * report back through onDialogResult, where a volume key can store the note and step again.
 * createStatistics derives the figures of the statistics dialog from a counter's events.
 */
package cz.zallavex.clickrtrackr;

import dialogs.BaseDialogFragment;

import ui.ToastUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Locale;

/**
 * One counter: its name, value and last time, plus and minus buttons (a tap steps by the primary
 * step, a long press by the secondary one) and the volume keys. The counter is the one whose id
 * the settings hold in selectedId; its menu opens the events list and the statistics.
 */
public class DetailFragment extends Fragment implements BaseDialogFragment.OnDialogResultListener {

    private HostCallbacks host;
    private ClickItem item;
    private View root;
    private TextView nameView, valueView, timeView;
    private Button plusButton, minusButton;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The activity must implement HostCallbacks; every store, settings and navigation call
        // goes through it.
        host = (HostCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_detail, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host.setupActionBar(true, true, 0);
        root = inflater.inflate(R.layout.fragment_detail, container, false);
        nameView = root.findViewById(R.id.detailName);
        valueView = root.findViewById(R.id.detailValue);
        timeView = root.findViewById(R.id.detailTime);
        plusButton = root.findViewById(R.id.detailPlus);
        minusButton = root.findViewById(R.id.detailMinus);
        // The listeners read item when clicked, so they follow the counter that onStart loads
        // later.
        plusButton.setOnClickListener(v -> step(item.getPrimaryStep()));
        minusButton.setOnClickListener(v -> step(-item.getPrimaryStep()));
        // A long press returns step's true, so the press is consumed and no click follows.
        plusButton.setOnLongClickListener(v -> step(item.getSecondaryStep()));
        minusButton.setOnLongClickListener(v -> step(-item.getSecondaryStep()));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        host.getSettings().screenState = 2;
        reloadDetail();
        // A counter deleted meanwhile (a widget of a removed counter) leaves the screen.
        if (item == null) {
            // Posted to the main looper so that going back runs after onStart returns rather than
            // inside it.
            new Handler(Looper.getMainLooper()).post(host::onBackPressed);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.detailEvents) {
            host.showFragment(new EventListFragment(), "events");
            return true;
        } else if (menuItem.getItemId() == R.id.detailStatistics) {
            // The counter is read again from the store rather than taken from the held item.
            ClickItem stored = host.getStore().getItem(item.getId());
            // createStatistics reads the first event, so it is called only when there is at least
            // one event.
            if (stored.getEvents().isEmpty()) {
                ToastUtils.showToast(requireContext(), R.string.detail_no_events, false);
            } else {
                createStatistics(requireContext(), stored, getFolderName(stored), System.currentTimeMillis()).show(getChildFragmentManager(), "details");
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private String getFolderName(ClickItem counter) {
        // A linear search of the host's folders; an unknown folder id gives an empty name.
        for (Group group : (List<Group>) host.getGroups()) {
            if (group.getId() == counter.getFolderId()) {
                return group.getName();
            }
        }
        return "";
    }

    private void showItem() {
        // Also skipped before onCreateView, when the views do not exist yet.
        if (item == null || root == null) {
            return;
        }
        root.setBackgroundResource(FormatUtils.getColorRes(item.getColor()));
        nameView.setText(item.getName());
        valueView.setText(String.valueOf(item.getValue()));
        timeView.setText(FormatUtils.formatTime(item.getLastClick(), item.getTimestampFormat(), true));
        plusButton.setText("+" + item.getPrimaryStep());
        minusButton.setText("-" + item.getPrimaryStep());
    }

    /**
     * Stores the step as an event, as a row of the main screen does: refused when it would
     * overflow, an auto-note counter then asks for the note, otherwise a hint offers to edit the
     * event.
     */
    private boolean step(int step) {
        // Nothing is stored or shown when the check refuses the step.
        if (FormatUtils.isChangeAllowed(requireContext(), item.getValue(), step)) {
            ClickRecord record = host.getStore().addEvent(item.getId(), step);
            item.setValue(item.getValue() + step);
            // The stored event's time becomes the last click, so the display matches the store.
            item.setLastClick(record.getTimeMillis());
            showItem();
            if (item.isAutoNote()) {
                VolumeKeyDialogFragment.newInstance(record.getId(), step, record.getTimeMillis(), true).show(getChildFragmentManager(), "auto_note");
            } else if (host.getSettings().showHints) {
                // Captured so the snackbar action edits this counter even if item is replaced
                // before the action is tapped.
                ClickItem counter = item;
                Snackbar.make(root, FormatUtils.formatMessage(step, record.getTimeMillis()), Snackbar.LENGTH_SHORT)
                        .setAction(R.string.detail_edit_event, v -> host.editEvent(counter, record, false))
                        .show();
            }
            if (item.hasWidget()) {
                BaseWidgetProvider.dispatchUpdate(requireContext(), item);
            }
        }
        // Returns true even when the step was refused, so a long press is always consumed.
        return true;
    }

    /**
     * A held key gives one step: only its first key-down (repeat count 0) counts. The key is
     * consumed either way.
     */
    boolean onVolumeUp(int repeatCount) {
        // item is null before the counter is loaded; the key is still consumed.
        if (repeatCount == 0 && item != null) {
            step(item.getPrimaryStep());
        }
        return true;
    }

    boolean onVolumeDown(int repeatCount) {
        if (repeatCount == 0 && item != null) {
            step(-item.getPrimaryStep());
        }
        return true;
    }

    /**
     * After an event edit: the edited counter is shown, and its value and time are redrawn when
     * either changed.
     */
    void refreshEntry(ClickItem entry, boolean changed) {
        // The item is replaced either way; only the redraw depends on changed.
        item = entry;
        if (changed) {
            showItem();
        }
    }

    /**
     * Reads the counter again from the store (after an import, or on start).
     */
    void reloadDetail() {
        // Null when no counter has the selected id; onStart then leaves the screen.
        item = host.getStore().getItem(host.getSettings().selectedId);
        showItem();
    }

    @Override
    public void onDialogResult(byte result, DialogFragment dialog) {
        if (dialog instanceof VolumeKeyDialogFragment) {
            // 1 stores the note, 3 (a volume key in the note dialog) stores it and steps again,
            // 4 cancels.
            VolumeKeyDialogFragment fragment = (VolumeKeyDialogFragment) dialog;
            if (result == 1 || result == 3) {
                String text = fragment.getText();
                // A null text leaves the note unchanged.
                if (text != null) {
                    host.getStore().updateEventNote(fragment.getEventId(), text);
                }
            }
            // Dismissed before stepping again, because a step of an auto-note counter opens
            // another note dialog under the same tag.
            dialog.dismiss();
            if (result == 3) {
                // isIncrease gives the sign of the repeated step, which always uses the primary
                // step.
                step(fragment.isIncrease() ? item.getPrimaryStep() : -item.getPrimaryStep());
            }
        } else if (dialog instanceof CounterDetailsDialog && result == 1) {
            dialog.dismiss();
        }
    }

    /**
     * The statistics of a counter from its events (oldest first): the start time is the first
     * event's. Values run from the start value through each step; the average interval is the
     * mean gap between events ("-" below two events), the increment the steps per hour and per
     * day from the first event until now. Both are marked '*' as estimates.
     */
    static CounterDetailsDialog createStatistics(Context context, ClickItem counter, String folder, long now) {
        List<ClickRecord> events = (List<ClickRecord>) counter.getEvents();
        int number = events.size();
        // events must be non-empty and ordered oldest first, because first and last are taken from
        // the ends of the list.
        long first = events.get(0).getTimeMillis();
        long last = events.get(number - 1).getTimeMillis();
        // The start value counts toward the minimum and maximum. Example: start 10 and steps +3,
        // -5, +2 give values 13, 8 and 10, so the minimum is 8, the maximum 13, the steps range
        // over -5..3 and their sum is 0.
        int value = counter.getInitialValue(), minValue = value, maxValue = value;
        int minStep = Integer.MAX_VALUE, maxStep = Integer.MIN_VALUE;
        long sum = 0;
        for (ClickRecord event : events) {
            value += event.getStep();
            minValue = Math.min(minValue, value);
            maxValue = Math.max(maxValue, value);
            minStep = Math.min(minStep, event.getStep());
            maxStep = Math.max(maxStep, event.getStep());
            sum += event.getStep();
        }
        // The average gap is the whole span divided by the number of gaps: three events spanning 3
        // hours give 1.5 hours.
        String interval = number < 2 ? "-" : FormatUtils.formatDuration(context, (last - first) / (number - 1)) + "*";
        // Kept at 1 ms or more, so a first event at now does not divide by zero.
        double span = Math.max(now - first, 1L);
        // Example: a step sum of 6 over two days gives 0.125 per hour and 3 per day.
        String increment = context.getString(R.string.detail_increment, (double) sum * DateUtils.HOUR_IN_MILLIS / span, (double) sum * DateUtils.DAY_IN_MILLIS / span);
        // The last entry is the mean step, sum over number, shown to two decimals in the default
        // locale.
        String[] clicks = { String.valueOf(minValue), String.valueOf(maxValue), String.valueOf(minStep), String.valueOf(maxStep),
                String.format(Locale.getDefault(), "%.2f", (double) sum / number) };
        return CounterDetailsDialog.createDetails(first, counter.getName(), folder, counter.getInitialValue(), counter.getValue(), number,
                FormatUtils.formatTime(first, counter.getTimestampFormat(), false), FormatUtils.formatTime(last, counter.getTimestampFormat(), false),
                interval, clicks, increment);
    }
}
