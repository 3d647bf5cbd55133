/*
 * Runs while a home-screen widget is being set up. It lists counters, optionally filtered by group
 * through a spinner, and binds the tapped counter to the widget id from the launching intent. The
 * result stays cancelled unless a counter is picked. The activity finishes early when the id is
 * missing or the unfiltered list is empty. On each resume, widgets from providers other than
 * WidgetReceiverOmega are gated by the billing state of a retained ReviewFragment, which may show
 * a non-cancelable reward or upgrade dialog; any dialog result ends the activity.
 */
package cz.zallavex.clickrtrackr;

import app.ads.ui.AdHelperFactory;
import app.ads.ui.BaseAdFragment;
import app.ads.ui.BillingManager;
import app.ads.ui.DialogUtils;
import app.ads.ui.RewardDialogFragment;

import databinding.WidgetConfigBinding;
import dialogs.BaseDialogFragment;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WidgetConfigActivity extends AppCompatActivity implements EntryAdapter.EntryClickListener, BillingManager.BillingHost, DialogUtils.HasRewardFragment, BaseDialogFragment.OnDialogResultListener {
    RecyclerView recyclerView;
    Spinner spinner;
    List entries;
    RewardDialogFragment rewardDialog = null;

    private TrackerDatabase database;
    private ReviewFragment retainFragment;
    private SharedPreferences prefs;
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public BaseAdFragment getRewardFragment() {
        return AdHelperFactory.createAdHelper(this);
    }

    @Override
    public SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    public BillingManager getManager() {
        return null;
    }

    @Override
    public void onBillingError() {
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Set first, so leaving by back or by an early finish reports cancellation, which tells
        // the launcher not to place the widget.
        setResult(RESULT_CANCELED);
        final WidgetConfigBinding binding = WidgetConfigBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        recyclerView = binding.recyclerView;
        spinner = binding.spinner;
        prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        database = new TrackerDatabase(this);

        // Read once here; rows in the "show all" list take their group names from this map.
        final SparseArray groupMap = database.getGroupMap();
        final EntryAdapter entryAdapter = new EntryAdapter(this, groupMap);
        final ArrayList<Group> spinnerItem = new ArrayList<Group>();

        // Slot 0 is an added "show all" entry with id -1. Spinner position 0 therefore means no
        // group filter, and position n maps to the group at index n of spinnerItem.
        spinnerItem.add(0, new Group(-1, getString(R.string.show_all)));
        spinnerItem.addAll(database.getGroups(false));
        final ArrayAdapter<Group> spinnerAdapter = new ArrayAdapter<Group>(this, R.layout.simple_spinner_item, spinnerItem);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // A spinner reports its initial selection after layout, so this listener also fills the
        // list the first time.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {

                if (position == 0) {
                    entries = database.getAllItems((byte) 3);
                    // An empty unfiltered list ends the activity, since there is nothing to bind.
                    // An empty group only shows a short message and stays open.
                    if (entries.isEmpty()) {
                        Toast.makeText(adapterView.getContext(), R.string.too_many_items, Toast.LENGTH_LONG).show();
                        finish();
                    }
                    // Set before setEntries so the redraw it triggers uses the new mode; group
                    // names show only in the unfiltered list.
                    entryAdapter.setShowDetails(true);
                } else {
                    entries = database.getItems(spinnerItem.get(position).getSort(), (byte) 0, spinnerItem.get(position).getId());
                    if (entries.isEmpty()) {
                        Toast.makeText(adapterView.getContext(), R.string.too_many_items_in_group, Toast.LENGTH_SHORT).show();
                    }
                    entryAdapter.setShowDetails(false);
                }
                entryAdapter.setEntries(entries);
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag reuses the retained one after recreation instead of
        // adding a second.
        retainFragment = (ReviewFragment) fragmentManager.findFragmentByTag("retain_fragment");
        if (retainFragment == null) {
            retainFragment = new ReviewFragment();
            fragmentManager.beginTransaction().add(retainFragment, "retain_fragment").commit();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(entryAdapter);
        Bundle extras = getIntent().getExtras();
        // Missing extras leave widgetId at INVALID_APPWIDGET_ID, which the check below treats the
        // same as a missing id.
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate; the adapter holds only lists already read from
        // it.
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismissed and cleared on pause, so the next onResume builds a fresh dialog rather than
        // stacking a second one.
        if (rewardDialog != null) {
            rewardDialog.dismiss();
            rewardDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppWidgetProviderInfo widgetInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(widgetId);
        // Widgets from this provider skip the billing gate below.
        if (Objects.equals(widgetInfo.provider.getShortClassName(), ".WidgetReceiverOmega")) {
            return;
        }
        // State 0 shows the free-limit dialog and -1 the upgrade dialog. Any other value leaves
        // the list usable. Both dialogs are non-cancelable, so back and outside taps do not close
        // them.
        byte adStatus = retainFragment.adHelper.dateSeparatorState;
        if (adStatus == 0) {
            rewardDialog = RewardDialogFragment.newInstance(R.string.widget_limit_title, R.string.free_limit_reached, false, false);
            rewardDialog.setCancelable(false);
            rewardDialog.show(getSupportFragmentManager(), null);
        } else if (adStatus == -1) {
            rewardDialog = RewardDialogFragment.newUpgradeInstance(R.string.widget_upgrade_title);
            rewardDialog.setCancelable(false);
            rewardDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onEntryClick(ClickItem clickItem) {
        // A counter already tied to a widget has that widget reset first, so the old widget stops
        // showing it.
        if (clickItem.hasWidget()) {
            BaseWidgetProvider.dispatchReset(this, clickItem.getWidgetId());
        }
        // The new id is stored and also set on the item before dispatchUpdate, which reads it from
        // the item to address the widget.
        database.setItemWidget(clickItem.getId(), widgetId);
        clickItem.setWidgetId(widgetId);
        BaseWidgetProvider.dispatchUpdate(this, clickItem);
        Intent intent = new Intent();
        // "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, the key the launcher
        // expects with RESULT_OK.
        intent.putExtra("appWidgetId", widgetId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBillingSuccess() {
    }

    @Override
    public void onDialogResult(byte result, DialogFragment dialog) {
        // Any dialog result ends setup with the cancelled result set in onCreate.
        finish();
    }
}
