/*
 * Drives the main activity's toolbar menu and startup under Robolectric, then checks what reaches
 * the "Settings" preferences file and the screen. Each test builds activities through start(),
 * which keeps every controller so tearDown can close them and reset the night mode. Work posted by
 * a click, such as a fragment transaction or a dialog, only runs on idle(), so every click is
 * followed by idle() before its dialog is looked up by tag. Preferences are read straight from the
 * file, so each assertion ties a dialog control or a startup path to a stored key such as "theme",
 * "wt" or "upd".
 */
package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.slider.Slider;

import cz.zallavex.core.base.RDQSwitchItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings, about and changelog of the app's toolbar (issue 8, jobs 1-3), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final List<ActivityController<ActivityAlpha>> controllers = new ArrayList<>();

    /** A live activity would be recreated by a later test's theme change; the theme goes back to the default. */
    @After
    public void tearDown() {
        // Closing destroys each activity built during the test.
        controllers.forEach(ActivityController::close);
        // The default night mode is static state held by AppCompatDelegate, so a value set by one
        // test would otherwise carry into the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private ActivityController<ActivityAlpha> start() {
        // setup() takes the activity through create, start, resume and visible, so its menu and
        // fragments exist when this returns.
        controllers.add(Robolectric.buildActivity(ActivityAlpha.class).setup());
        return controllers.get(controllers.size() - 1);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as fragment transactions and dialog
        // shows posted by clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog(ActivityAlpha activity, String tag) {
        // Dialog fragments are found by the tag they were shown under, and the tag doubles as the
        // failure message when none is there.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        // requireDialog throws if the fragment has no dialog yet, so callers must idle first.
        return (AlertDialog) fragment.requireDialog();
    }

    private static AlertDialog openSettings(ActivityAlpha activity) {
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.preferences));
        idle();
        return dialog(activity, "settings");
    }

    @Test
    public void settingsAreStoredAndAppliedAndThemeChangeRecreates() {
        ActivityController<ActivityAlpha> controller = start();
        ActivityAlpha activity = controller.get();
        // Entry 0 of the default-folder spinner is expected to store the id of the folder at
        // position 0.
        long folderId = activity.getStore().getGroupIdByPosition(0);
        Dialog dialog = openSettings(activity);
        ((Spinner) dialog.findViewById(R.id.themeChoice)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.defaultGroupChoice)).setSelection(0);
        ((RDQSwitchItem) dialog.findViewById(R.id.keepAwakeOn)).setChecked(true);
        ((RDQSwitchItem) dialog.findViewById(R.id.resetPromptOn)).setChecked(false);
        ((Slider) dialog.findViewById(R.id.backgroundOpacity)).setValue(50);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's work, including the recreation caused by the theme change,
        // finish before anything is checked.
        idle();

        // Theme entry 2 is expected to be stored as MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs().getInt("theme", 0));
        assertEquals(folderId, prefs().getLong("defGroupId", -1));
        assertTrue(prefs().getBoolean("scr", false));
        assertFalse(prefs().getBoolean("prompt", true));
        // The slider value 50 is stored as 128 under "wt".
        assertEquals(128, prefs().getInt("wt", 0));
        // A different instance from the controller proves that the theme change rebuilt the
        // activity.
        ActivityAlpha recreated = controller.get();
        assertNotSame(activity, recreated);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The keep-awake switch reaches the container view, and the unchecked resetPromptOn switch
        // shows up as showHints false.
        assertTrue(recreated.findViewById(R.id.container).getKeepScreenOn());
        assertFalse(recreated.getSettings().showHints);
    }

    @Test
    public void newOpacityRedrawsWidgetsWithoutRecreating() {
        ActivityController<ActivityAlpha> controller = start();
        ActivityAlpha activity = controller.get();
        TrackerDatabase store = activity.getStore();
        // Takes the first item of the folder at position 1, cast to ClickItem.
        ClickItem counter = (ClickItem) store.getItems((byte) 0, (byte) 0, store.getGroupIdByPosition(1)).get(0);
        // Registers a provider and binds widget id 7 to it, so the shadow manager has a widget to
        // draw; the counter is then tied to that id.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(activity, WidgetReceiver.class);
        widgets.addInstalledProvider(info);
        widgets.bindAppWidgetId(7, info.provider);
        store.setItemWidget(counter.getId(), 7);

        Dialog dialog = openSettings(activity);
        ((Slider) dialog.findViewById(R.id.backgroundOpacity)).setValue(50);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Only the opacity changed, so the activity must not be recreated.
        assertSame(activity, controller.get());
        // The slider's 50 reaches the widget as a background alpha of 128, the top byte of the
        // colour.
        int color = ((ColorDrawable) widgets.getViewFor(7).getBackground()).getColor();
        assertEquals(128, color >>> 24);
    }

    @Test
    public void defaultFolderIsShownWhenNoPageIsChosen() {
        // Uses its own database instance to add the folder before any activity exists, and closes
        // it before the activity starts.
        TrackerDatabase store = new TrackerDatabase(RuntimeEnvironment.getApplication());
        // A third folder is chosen: neither the first page nor the favourites (id 0, position 1).
        prefs().edit().putLong("defGroupId", store.insertGroup(new Group(2, "Third"))).commit();
        store.close();
        ActivityAlpha activity = start().get();
        idle();
        // The third folder sits at page index 2.
        assertEquals(2, activity.getSettings().currentPage);
    }

    @Test
    public void aboutOpensTheStoreLink() {
        ActivityAlpha activity = start().get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
        idle();
        dialog(activity, "about").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // getNextStartedActivity returns the intent the button started, or null when none was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.playstore_link)), intent.getData());
    }

    @Test
    public void storeLinkWithoutAnAppToOpenItIsIgnored() {
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which the app is expected to absorb.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityAlpha activity = start().get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
        idle();
        dialog(activity, "about").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The activity keeps running after the failed start.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changelogShowsAfterAnOldVersionUntilChecked() {
        // A stored "upd" value lower than the one the app writes marks an earlier version, which
        // should bring up the changelog.
        prefs().edit().putInt("upd", 1030500).commit();
        ActivityAlpha activity = start().get();
        idle();
        AlertDialog dialog = dialog(activity, "changelog");
        ((CheckBox) dialog.findViewById(R.id.layoutDlgConfirmCheck)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming with the box checked replaces 1030500 with 1031100.
        assertEquals(1031100, prefs().getInt("upd", 0));

        // A second start with the new marker shows no changelog.
        ActivityAlpha again = start().get();
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("changelog"));
    }

    @Test
    public void changelogClosedUncheckedKeepsItsMarkerAndFirstInstallShowsNone() {
        ActivityAlpha fresh = start().get();
        idle();
        // With no marker stored, the first start shows no changelog and writes the current marker
        // straight away.
        assertNull(fresh.getSupportFragmentManager().findFragmentByTag("changelog"));
        assertEquals(1031100, prefs().getInt("upd", 0));

        prefs().edit().putInt("upd", 1030500).commit();
        ActivityAlpha activity = start().get();
        idle();
        // Closing with the box left unchecked must keep 1030500, so the changelog would show again
        // on the next start.
        dialog(activity, "changelog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1030500, prefs().getInt("upd", 0));
    }

    @Test
    public void upArrowGoesBack() {
        ActivityAlpha activity = start().get();
        // Opens the folder list on top of the main fragment.
        activity.showFragment(new FolderListFragment(), "folders");
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("folders"));
        // The toolbar's home item, the up arrow, pops back to the "main" fragment.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("folders"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("main"));
    }
}
