/*
 * Hosts the app's screens in one container, next to a headless ReviewFragment kept under the tag
 * "retain_fragment" that holds the state screens share, such as screenState, the pending event
 * edit and the current page. Screens reach the database, preferences, groups and navigation
 * through the overridden host methods here, and every dialog reports back through onDialogResult,
 * which branches on the dialog's type. An event edit goes from editEvent, sometimes through a
 * reward dialog and onAdResult, to onDialogResult and applyEventEdit, with the item and dialog
 * parked on the ReviewFragment between steps. The database opens in onCreate and closes in
 * onDestroy.
 */
package cz.zallavex.clickrtrackr;

import common.BackNavigable;

import dialogs.AboutDialogFragment;
import dialogs.BaseDialogFragment;

import app.ads.ui.BaseAdActivity;
import app.ads.ui.BaseAdFragment;
import app.ads.ui.DialogUtils;
import app.ads.ui.InterstitialAdManager;
import app.ads.ui.RewardDialogFragment;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class ActivityAlpha extends BaseAdActivity implements BaseDialogFragment.OnDialogResultListener,
        DialogUtils.HasRewardFragment, InterstitialAdManager.AdHost, HostCallbacks, BackNavigable {
    /**
     * Groups from repository.getGroups(false), read again by loadGroups and used by the settings
     * dialog and by widget refreshes.
     */
    private List groups;
    /**
     * Set when a reward is earned on API 23 and below; onResume then shows the parked edit dialog
     * and clears the flag.
     */
    private boolean alterPending = false;
    private TrackerDatabase repository;
    private SharedPreferences prefs;
    /**
     * The settings menu item while its dialog is open, kept so that choice 5 from that dialog can
     * enable it again.
     */
    private MenuItem settingsMenuItem = null;

    /**
     * Asks the launcher to pin a widget for itemId, choosing the receiver by widget: 1 to 4 each
     * map to their own receiver and any other value falls to WidgetReceiverOmega. Below API 26, or
     * when the launcher does not support pinning, nothing happens.
     */
    private void requestWidgetPin(byte widget, long itemId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);
        Class<?> receiver;
        switch (widget) {
            case 1:
                receiver = WidgetReceiver.class;
                break;
            case 2:
                receiver = WidgetReceiverBeta.class;
                break;
            case 3:
                receiver = WidgetReceiverGamma.class;
                break;
            case 4:
                receiver = WidgetReceiverDelta.class;
                break;
            default:
                receiver = WidgetReceiverOmega.class;
                break;
        }
        Intent intent = new Intent(this, receiver);
        intent.setAction("cz.zallavex.clickrtrackr:widget");
        intent.putExtra("itemId", itemId);
        // API 31 and up require an explicit mutability flag, so FLAG_MUTABLE is added there. With
        // request code 0 and FLAG_UPDATE_CURRENT, a pending intent for the same receiver and
        // action is reused and its itemId extra is replaced by this one.
        PendingIntent pinCallback = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) : PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            ComponentName comp = new ComponentName(this, receiver);
            appWidgetManager.requestPinAppWidget(comp, null, pinCallback);
        }
    }

    /**
     * Called only for choice 1 of the edit dialog; nothing is stored unless the dialog reports
     * changes and item is not null, but currentEntry is cleared either way.
     */
    private void applyEventEdit(EventEditDialogFragment dialog, ClickItem item) {
        if (dialog.hasChanges() && item != null) {
            // Shifts the value by the edit's change. A value of 10 with initial 5 and new 8
            // gives 10 - (5 - 8) = 13.
            item.setValue(item.getValue() - (dialog.getInitialValue() - dialog.getValue()));
            ClickRecord event = dialog.createEvent();
            // When the time changed, the result of updateEvent becomes the item's last click;
            // otherwise that result is ignored and the last click stays as it was.
            if (dialog.isTimeChanged()) {
                item.setLastClick(repository.updateEvent(item, event, true));
            } else {
                repository.updateEvent(item, event, false);
            }
            // Widgets that show this item get the new value through dispatchUpdate.
            if (item.hasWidget()) {
                BaseWidgetProvider.dispatchUpdate(this, item);
            }
            FragmentManager manager = getSupportFragmentManager();
            // screenState picks the screen to refresh: 1 main, 2 detail, 3 events. Any other value
            // refreshes nothing.
            switch (((ReviewFragment) baseFragment).screenState) {
                case 1:
                    ItemsPagerFragment main = (ItemsPagerFragment) manager.findFragmentByTag("main");
                    if (main != null) {
                        main.addToPage(item);
                    }
                    break;
                case 2:
                    DetailFragment detail = (DetailFragment) manager.findFragmentByTag("detail");
                    if (detail != null) {
                        detail.refreshEntry(item, dialog.isTimeChanged() || dialog.isValueChanged());
                    }
                    break;
                case 3:
                    EventListFragment events = (EventListFragment) manager.findFragmentByTag("events");
                    if (events != null) {
                        events.selectCounter(item);
                    }
                    break;
            }
        }
        ((ReviewFragment) baseFragment).currentEntry = null;
    }

    @Override
    public List getGroups() {
        return groups;
    }

    @Override
    public void onAdResult(String adTag, byte result) {
        // Only result 1 for the reward_alter tag opens the edit dialog that editEvent prepared. On
        // API 23 and below the dialog is not shown here; alterPending hands it to onResume
        // instead. setCancelable(false) keeps back presses and outside taps from closing it.
        if (adTag.equals("reward_alter") && result == 1) {
            if (Build.VERSION.SDK_INT <= 23) {
                alterPending = true;
            } else {
                ((ReviewFragment) baseFragment).eventEditDialog.setCancelable(false);
                ((ReviewFragment) baseFragment).eventEditDialog.show(getSupportFragmentManager(), "alter_event");
            }
        }
    }

    @Override
    public void showWidgetPicker(ClickItem item, boolean isFake) {
        WidgetPickerDialogFragment fragment = WidgetPickerDialogFragment.newInstance(item, isFake);
        fragment.show(getSupportFragmentManager(), "widget_picker");
    }

    /**
     * Always returns false, even though the back press was handled.
     */
    @Override
    public boolean handleBack() {
        onBackPressed();
        return false;
    }

    /**
     * Parks item and a new edit dialog for event on the ReviewFragment, where onAdResult, onResume
     * and onDialogResult find them later. The dialog is shown at once only when
     * showRewardDialogIfNeeded returns true; otherwise it waits for a reward_alter result in
     * onAdResult.
     */
    @Override
    public void editEvent(ClickItem item, ClickRecord event, boolean isFake) {
        ((ReviewFragment) baseFragment).currentEntry = item;
        ((ReviewFragment) baseFragment).eventEditDialog = EventEditDialogFragment.newInstance(event);
        if (DialogUtils.showRewardDialogIfNeeded((ReviewFragment) baseFragment, getSupportFragmentManager(), isFake, R.string.purchase_desc, "reward_alter")) {
            ((ReviewFragment) baseFragment).eventEditDialog.show(getSupportFragmentManager(), "alter_event");
        }
    }

    @Override
    public BaseAdFragment getRewardFragment() {
        return baseFragment;
    }

    /**
     * Replaces the container's fragment and records the step on the back stack, so back returns to
     * the previous screen. executePendingTransactions runs the transaction now, so
     * findFragmentByTag sees the new fragment right after this call.
     */
    @Override
    public void showFragment(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.container, fragment, tag).setTransition(0).addToBackStack(null).commit();
        manager.executePendingTransactions();
    }

    /**
     * code comes back as req in onActivityResult, where CsvTransfer.handleResult uses it.
     */
    @Override
    public void startImport(int code) {
        Intent intent = CsvTransfer.createPickIntent();
        startActivityForResult(intent, code);
    }

    @Override
    public void recreateActivity() {
        recreate();
    }

    @Override
    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * text is a string resource id and is used only when overrideTitle is false; true clears the
     * title.
     */
    @Override
    public void setupActionBar(boolean isNestedFragment, boolean overrideTitle, int text) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(isNestedFragment);
        if (overrideTitle) {
            getSupportActionBar().setTitle((CharSequence) null);
        } else {
            getSupportActionBar().setTitle(text);
        }
    }

    @Override
    public ReviewFragment getSettings() {
        return (ReviewFragment) baseFragment;
    }

    /**
     * Only RESULT_OK results are passed on, and a screen reloads only when
     * CsvTransfer.handleResult returns true.
     */
    @Override
    public void onActivityResult(int req, int res, Intent i) {
        super.onActivityResult(req, res, i);
        if (res == RESULT_OK) {
            if (CsvTransfer.handleResult(req, this, repository, getSettings(), prefs, i)) {
                FragmentManager manager = getSupportFragmentManager();
                // Reloads the screen chosen by manager.getBackStackEntryCount(): 1 reloads detail, 2 reloads events,
                // and anything else reloads nothing.
                switch (manager.getBackStackEntryCount()) {
                    case 1:
                        if (manager.findFragmentByTag("detail") != null) {
                            DetailFragment fragment = (DetailFragment) manager.findFragmentByTag("detail");
                            fragment.reloadDetail();
                        }
                        break;
                    case 2:
                        if (manager.findFragmentByTag("events") != null) {
                            EventListFragment fragment = (EventListFragment) manager.findFragmentByTag("events");
                            fragment.reloadItems();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * On the detail screen with no main fragment, as after onCreate opens detail straight from an
     * intent id without a back stack, back swaps in the main pager instead of leaving. The
     * destroyed and state-saved checks skip the swap where commit would throw, and default back
     * handling runs instead.
     */
    @Override
    public void onBackPressed() {
        if (((ReviewFragment) baseFragment).screenState == 2) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.findFragmentByTag("main") == null && !manager.isDestroyed() && !manager.isStateSaved()) {
                manager.beginTransaction().replace(R.id.container, new ItemsPagerFragment(), "main").commit();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * From API 29 every configuration change that reaches this method rebuilds the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (Build.VERSION.SDK_INT >= 29) {
            recreate();
        }
    }

    /**
     * Preferences are read before super.onCreate so the stored night mode (default -1, follow
     * system) is set before the activity is built; the database is opened first as well, since
     * super.onCreate can restore fragments.
     */
    @Override
    public void onCreate(Bundle savedState) {
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= 29) {
            AppCompatDelegate.setDefaultNightMode(prefs.getInt("theme", -1));
        }
        repository = new TrackerDatabase(this);
        super.onCreate(savedState);
        setContentView(R.layout.activity_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.app_label);
        FragmentManager manager = getSupportFragmentManager();
        // After a recreation the retained fragment is found again by its tag and its state is
        // reused; only a first start adds a new one.
        baseFragment = (ReviewFragment) manager.findFragmentByTag("retain_fragment");
        if (baseFragment == null) {
            baseFragment = new ReviewFragment();
            manager.beginTransaction().add(baseFragment, "retain_fragment").commit();
        }
        loadGroups();
        // Only a fresh start picks the first screen: an id extra opens detail for that item, with
        // currentPage set from the position of the gId group, while no id (-1) opens the main
        // pager. After a restore the container's fragments come back by themselves.
        if (savedState == null) {
            long lastId = getIntent().getLongExtra("id", -1);
            if (lastId != -1) {
                ((ReviewFragment) baseFragment).selectedId = lastId;
                ((ReviewFragment) baseFragment).detailMode = 0;
                ((ReviewFragment) baseFragment).currentPage = repository.getGroupPosition(getIntent().getLongExtra("gId", -1));
                manager.beginTransaction().replace(R.id.container, new DetailFragment(), "detail").commit();
            } else {
                ItemsPagerFragment main = new ItemsPagerFragment();
                manager.beginTransaction().replace(R.id.container, main, "main").commit();
            }
        }
        ((ReviewFragment) baseFragment).showHints = prefs.getBoolean("prompt", true);
        // A missing upd value reads as Integer.MAX_VALUE and is replaced by 1031100 without
        // showing anything. A stored value below 1031000 shows the changelog on each start until
        // its box is ticked, which stores 1031100 in onDialogResult; values from 1031000 up show
        // nothing.
        int version = prefs.getInt("upd", Integer.MAX_VALUE);
        if (version == Integer.MAX_VALUE) {
            prefs.edit().putInt("upd", 1031100).apply();
        } else if (1031000 > version) {
            HtmlInfoDialogFragment.newInstance().show(getSupportFragmentManager(), "changelog");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The database opened in onCreate is closed before the base class tears down.
     */
    @Override
    public void onDestroy() {
        repository.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the detail screen only while screenState is 2. Its return value decides
        // whether the key is consumed.
        if (((ReviewFragment) baseFragment).screenState == 2) {
            FragmentManager manager = getSupportFragmentManager();
            DetailFragment detail = (DetailFragment) manager.findFragmentByTag("detail");
            if (detail != null) {
                // Other keys, and volume keys when no detail fragment is found, go on to
                // super.onKeyDown.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        return detail.onVolumeUp(event.getRepeatCount());
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        return detail.onVolumeDown(event.getRepeatCount());
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow that setupActionBar shows on nested screens goes back like the back key.
        if (id == android.R.id.home) {
            handleBack();
            return true;
        }
        if (id == R.id.reload) {
            refresh();
            return true;
        }
        if (id == R.id.about) {
            AboutDialogFragment.newInstance(1).show(getSupportFragmentManager(), "about");
            return true;
        }
        // The item stays disabled while the settings dialog is open so it cannot be opened twice;
        // choice 5 from that dialog enables it again. The defaults here match those read
        // elsewhere: alpha 255 and group id 0.
        if (id == R.id.preferences) {
            settingsMenuItem = item;
            item.setEnabled(false);
            int theme = prefs.getInt("theme", AppCompatDelegate.getDefaultNightMode());
            boolean awake = prefs.getBoolean("scr", false);
            boolean shown = prefs.getBoolean("prompt", true);
            int alpha = prefs.getInt("wt", 255);
            long groupId = prefs.getLong("defGroupId", 0);
            // The dialog gets the default group as a list position from
            // repository.getGroupPosition; onDialogResult turns the chosen position back into an
            // id.
            ThemeSettingsDialog.createSettings(theme, awake, shown, alpha, groups, repository.getGroupPosition(groupId)).show(getSupportFragmentManager(), "settings");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On API 23 and below, a reward_alter dialog still shown when the activity pauses is
        // dismissed.
        if (Build.VERSION.SDK_INT <= 23) {
            if (getSupportFragmentManager().findFragmentByTag("reward_alter") != null) {
                RewardDialogFragment fragment = (RewardDialogFragment) getSupportFragmentManager().findFragmentByTag("reward_alter");
                fragment.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A currentPage of -1 means no page has been chosen yet, so it starts at the position of
        // the default group.
        if (((ReviewFragment) baseFragment).currentPage == -1) {
            ((ReviewFragment) baseFragment).currentPage = repository.getGroupPosition(prefs.getLong("defGroupId", 0));
        }
        // The keep-screen-on setting is applied again on every resume.
        findViewById(R.id.container).setKeepScreenOn(prefs.getBoolean("scr", false));
        if (Build.VERSION.SDK_INT <= 23) {
            if (alterPending) {
                alterPending = false;
                ((ReviewFragment) baseFragment).eventEditDialog.setCancelable(false);
                ((ReviewFragment) baseFragment).eventEditDialog.show(getSupportFragmentManager(), "alter_event");
            }
        }
    }

    @Override
    public TrackerDatabase getStore() {
        return repository;
    }

    @Override
    public void startExport(String name, int code) {
        Intent intent = CsvTransfer.createSaveIntent(name);
        startActivityForResult(intent, code);
    }

    /**
     * Each dialog type has its own choice codes, and any code not handled below does nothing.
     */
    @Override
    public void onDialogResult(byte choice, DialogFragment dialog) {
        if (dialog instanceof EventEditDialogFragment) {
            if (choice == 1) {
                // The edit is applied only on choice 1, but eventEditDialog is cleared for every choice.
                applyEventEdit((EventEditDialogFragment) dialog, ((ReviewFragment) baseFragment).currentEntry);
            }
            ((ReviewFragment) baseFragment).eventEditDialog = null;
        } else if (dialog instanceof ThemeSettingsDialog) {
            // Choice 1 saves all five settings in a single edit.
            if (choice == 1) {
                int oldTheme, newTheme;
                int oldAlpha, newAlpha;
                // The old theme and alpha are read before the new values are written, so the
                // comparisons below see what changed.
                oldTheme = prefs.getInt("theme", -1);
                oldAlpha = prefs.getInt("wt", 255);
                ThemeSettingsDialog settings = (ThemeSettingsDialog) dialog;
                newTheme = settings.getThemeValue();
                long groupId = repository.getGroupIdByPosition(settings.getGroupIndex());
                boolean awake = settings.isAwake();
                boolean shown = settings.isPrompt();
                newAlpha = settings.getAlpha();
                prefs.edit().putInt("theme", newTheme).putLong("defGroupId", groupId).putBoolean("scr", awake).putBoolean("prompt", shown).putInt("wt", newAlpha).apply();
                // A change of alpha pushes an update to every widget item of every group; for
                // example, 3 groups with 2 widget items each give 6 dispatchUpdate calls.
                if (oldAlpha != newAlpha) {
                    for (Group group : (List<Group>) groups) {
                        List<ClickItem> items = (List<ClickItem>) repository.getWidgetItems(group.getId());
                        for (ClickItem item : items) {
                            BaseWidgetProvider.dispatchUpdate(this, item);
                        }
                    }
                }
                findViewById(R.id.container).setKeepScreenOn(awake);
                ((ReviewFragment) baseFragment).showHints = shown;
                // Only a theme change rebuilds the activity; the other settings were applied to
                // the live screen above.
                if (newTheme != oldTheme) {
                    recreate();
                }
            } else if (choice == 5) {
                if (settingsMenuItem != null) {
                    settingsMenuItem.setEnabled(true);
                    settingsMenuItem = null;
                }
            }
        } else if (dialog instanceof WidgetPickerDialogFragment) {
            // Choice 1 pins the picked widget kind for the item, 4 only closes, and 3 closes and
            // refreshes.
            switch (choice) {
                case 1:
                    WidgetPickerDialogFragment fragment = (WidgetPickerDialogFragment) dialog;
                    requestWidgetPin(fragment.getChoice(), fragment.getItemId());
                    dialog.dismiss();
                    break;
                case 4:
                    dialog.dismiss();
                    break;
                case 3:
                    dialog.dismiss();
                    refresh();
                    break;
            }
        } else if (dialog instanceof RewardDialogFragment) {
            // Choice 3 loads an ad for this dialog. Choices 1 and 2 close it, 2 also refreshes,
            // and for reward_alter both drop the parked entry and edit dialog so no edit follows.
            switch (choice) {
                case 3:
                    InterstitialAdManager.getInstance().loadInterstitial(this, null, dialog, R.string.rewarded_ad_id, R.string.interstitial_ad_id);
                    break;
                case 1:
                    dialog.dismiss();
                    if (dialog.getTag().equals("reward_alter")) {
                        ((ReviewFragment) baseFragment).currentEntry = null;
                        ((ReviewFragment) baseFragment).eventEditDialog = null;
                    }
                    break;
                case 2:
                    dialog.dismiss();
                    refresh();
                    if (dialog.getTag().equals("reward_alter")) {
                        ((ReviewFragment) baseFragment).currentEntry = null;
                        ((ReviewFragment) baseFragment).eventEditDialog = null;
                    }
                    break;
            }
        } else if (dialog instanceof HtmlInfoDialogFragment) {
            // Ticking the box and confirming stores 1031100, which stops the changelog on later
            // starts.
            if (choice == 1) {
                HtmlInfoDialogFragment fragment = (HtmlInfoDialogFragment) dialog;
                if (fragment.isChecked()) {
                    prefs.edit().putInt("upd", 1031100).apply();
                }
            }
        } else {
            // For any other dialog, choice 3 opens the link in R.string.playstore_link as a new
            // task, and any exception, such as no app able to handle it, is dropped.
            if (choice == 3) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_link)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void loadGroups() {
        // Replaces the list with a fresh read from the database; onCreate calls it, and it is also
        // exposed as a host method.
        groups = repository.getGroups(false);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
