/*
 * Exercises the home-screen widgets end to end: Robolectric's shadow widget manager stands in for
 * the launcher, the receivers are called directly, and the app and its dialogs are driven through
 * their views. setUp registers all five receivers as installed providers and opens a
 * TrackerDatabase on the same application context, so place() can bind ids and tests can read and
 * set bindings directly. Counter 1, named by the exampleItem string, is the one the tests bind.
 * Tests driven by a broadcast poll with awaitShown, while actions in the app need only idle().
 * Every activity goes through kept(), so tearDown closes it before the database.
 */
package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import layouts.CardLayout;

/**
 * The home-screen widgets under Robolectric's widget manager, which stands in for the launcher:
 * configure, pin from the app, plus and minus, tap, redraw on app-side changes, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the real manager API; its shadow is reached through shadowOf(manager) wherever
     * binding or drawn views are needed.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    private TrackerDatabase db;
    /**
     * Name of the counter that exists before any test step, read from resources so that rows and
     * widgets can be matched by it.
     */
    private String example;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        db = new TrackerDatabase(context);
        example = context.getString(R.string.exampleItem);
        // All five widget kinds are registered as providers, so place() can bind an id to any of
        // them.
        for (Class<?> receiver : new Class<?>[] { WidgetReceiver.class, WidgetReceiverBeta.class, WidgetReceiverGamma.class, WidgetReceiverDelta.class, WidgetReceiverOmega.class }) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(context, receiver);
            shadowOf(manager).addInstalledProvider(info);
        }
    }

    /** A live activity would be recreated by a later test's theme change. */
    @After
    public void tearDown() {
        // Activities are closed before the test's database is closed.
        controllers.forEach(ActivityController::close);
        db.close();
    }

    /**
     * Registers the controller for closing and returns it, so calls can be chained.
     */
    private <T extends Activity> ActivityController<T> kept(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    /** A widget of this kind placed on the home screen by the launcher. */
    private int place(Class<?> receiver, int widgetId) {
        // Binds the id in the shadow manager as the launcher would, and returns it unchanged so
        // calls can nest, as in configure(place(...)).
        shadowOf(manager).bindAppWidgetId(widgetId, new ComponentName(context, receiver));
        return widgetId;
    }

    /** The text the widget shows in this view, "" before it is drawn. */
    private String shown(int widgetId, int viewId) {
        View view = shadowOf(manager).getViewFor(widgetId);
        // A widget that has not been drawn yet has no view, which gives "" instead of a null
        // pointer.
        return view == null ? "" : ((TextView) view.findViewById(viewId)).getText().toString();
    }

    /** The receivers work on a thread of their own and draw on the main one. */
    private void awaitShown(int widgetId, int viewId, String text) throws InterruptedException {
        // Polls for up to five seconds, sleeping 10 ms and then running the main looper each
        // round, so drawing posted from the receiver thread can land.
        long end = System.currentTimeMillis() + 5000;
        while (!text.equals(shown(widgetId, viewId)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        // Repeats the check after the loop so that a timeout fails showing the last text on
        // screen.
        assertEquals(text, shown(widgetId, viewId));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityAlpha startApp(Intent intent) {
        // A null intent starts the app as the launcher icon would; the widget tap test passes the
        // intent the widget started instead.
        ActivityAlpha activity = kept(Robolectric.buildActivity(ActivityAlpha.class, intent)).setup().get();
        idle();
        return activity;
    }

    /** The row of the example counter on the main screen's shown page. */
    private View exampleRow(ActivityAlpha activity) {
        // Walks from the "main" pager fragment to the fragment of the current page, and then to
        // its list.
        ItemsPagerFragment pager = (ItemsPagerFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        ViewPager2 viewPager = pager.getView().findViewById(R.id.view_pager);
        ItemsPageFragment page = ((GroupPagerAdapter) viewPager.getAdapter()).findFragment(viewPager.getCurrentItem());
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        // Only rows attached to the RecyclerView are searched, so the example counter must be
        // visible on the current page.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(example)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + example);
    }

    /** Picks this entry of the example row's menu. */
    private void rowMenu(ActivityAlpha activity, int itemId) {
        // A long click opens the row's popup menu.
        exampleRow(activity).performLongClick();
        idle();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a container with the ListView as
        // its first child.
        ListView menu = popup instanceof ListView ? (ListView) popup : (ListView) popup.getChildAt(0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                // Every entry with the id is clicked, because the loop does not stop at the first
                // match.
                menu.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    /** The row menu's widget entry. */
    private WidgetPickerDialogFragment openPicker(ActivityAlpha activity) {
        // mn_om is the row menu entry that shows the picker under the tag "widget_picker".
        rowMenu(activity, R.id.mn_om);
        return (WidgetPickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("widget_picker");
    }

    /** Picks this row menu entry and confirms its dialog. */
    private void confirmed(ActivityAlpha activity, int itemId, String tag) {
        rowMenu(activity, itemId);
        // Row dialogs are shown in the child fragment manager of "main", not in the activity's own
        // manager.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("main").getChildFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Intent click(int widgetId, String button) {
        // For example, widget 9 with "_PLUS" gives the action "cz.zallavex.clickr_9_PLUS", and the
        // id is also put in the "widgetId" extra.
        return new Intent("cz.zallavex.clickr_" + widgetId + button).putExtra("widgetId", widgetId);
    }

    private WidgetConfigActivity configure(int widgetId) {
        // The widget id is passed in EXTRA_APPWIDGET_ID, as a launcher does when it starts a
        // widget's configuration.
        Intent intent = new Intent(context, WidgetConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetConfigActivity activity = kept(Robolectric.buildActivity(WidgetConfigActivity.class, intent)).setup().get();
        idle();
        return activity;
    }

    private void setStep(int step, boolean autoNote) {
        // Counter 1 is rewritten with every field kept except its step and the auto-note flag.
        ClickItem item = db.findItem(1);
        item.update(item.getName(), item.getInitialValue(), step, item.getSecondaryStep(), item.getColor(), autoNote, item.hasStepHint());
        // The item is written back so that the receivers, which read the database, see the new
        // step.
        db.updateItem(item);
    }

    @Test
    public void configurePicksTheCounterForTheWidget() {
        int widgetId = place(WidgetReceiverOmega.class, 7);
        WidgetConfigActivity activity = configure(widgetId);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The example counter is the only one, so the list starts with one entry.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The result carries the widget id back, which tells the launcher to keep the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        assertEquals(1, db.getItemByWidget(widgetId).getId());
        // Picking a counter also draws the widget at once, with the counter's name and the value
        // 0.
        assertEquals(example, shown(widgetId, R.id.counter_name));
        assertEquals("0", shown(widgetId, R.id.counter_value));
    }

    @Test
    public void pinFromTheAppBindsTheCounterToTheNewWidget() {
        // Lets the shadow manager accept pin requests.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        ActivityAlpha activity = startApp(null);
        WidgetPickerDialogFragment picker = openPicker(activity);
        // card_container_2 holds the kind that pins without payment; child 0 shows the counter's
        // name and child 1 is the pin trigger.
        CardLayout free = picker.getDialog().findViewById(R.id.card_container_2);
        assertEquals(example, ((TextView) free.getChildAt(0).findViewById(R.id.card_text)).getText().toString());
        free.getChildAt(1).performClick();
        idle();

        // Pinning creates exactly one Omega widget, bound to counter 1.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetReceiverOmega.class));
        assertEquals(1, ids.length);
        assertEquals(1, db.getItemByWidget(ids[0]).getId());
        assertEquals(example, shown(ids[0], R.id.counter_name));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("widget_picker"));
    }

    @Test
    public void plusAndMinusStepTheCounterByItsStepAndRedrawIt() throws InterruptedException {
        // With a step of 3, one plus gives 3 and one minus brings it back to 0.
        setStep(3, false);
        int widgetId = place(WidgetReceiverBeta.class, 9);
        db.setItemWidget(1, widgetId);

        new WidgetReceiverBeta().onReceive(context, click(widgetId, "_PLUS"));
        awaitShown(widgetId, R.id.counter_value, "3");
        assertEquals(3, db.findItem(1).getValue());
        new WidgetReceiverBeta().onReceive(context, click(widgetId, "_MINUS"));
        awaitShown(widgetId, R.id.counter_value, "0");
        assertEquals(0, db.findItem(1).getValue());
        // Each press records an event; the second, at index 1, is the minus and carries the
        // negative step -3.
        List<ClickRecord> events = db.getEvents(1);
        assertEquals(2, events.size());
        assertEquals(-3, events.get(1).getStep());
    }

    @Test
    public void autoNoteCounterAsksForANoteOnTheNewEvent() throws InterruptedException {
        // With auto-note on, a plus of step 2 also starts the note dialog for the event it
        // created.
        setStep(2, true);
        int widgetId = place(WidgetReceiverGamma.class, 10);
        db.setItemWidget(1, widgetId);

        new WidgetReceiverGamma().onReceive(context, click(widgetId, "_PLUS"));
        awaitShown(widgetId, R.id.counter_value, "2");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityNoteDialog.class.getName(), intent.getComponent().getClassName());

        // The dialog is built from that same intent, so its extras name the new event.
        ActivityNoteDialog note = kept(Robolectric.buildActivity(ActivityNoteDialog.class, intent)).setup().get();
        // The step is shown signed, as "+2".
        assertEquals("+2", ((TextView) note.findViewById(R.id.note_value)).getText().toString());
        ((EditText) note.findViewById(R.id.note_input)).setText("  after lunch ");
        note.findViewById(R.id.button_save).performClick();
        assertTrue(note.isFinishing());
        // The saved note loses its leading and trailing spaces.
        assertEquals("after lunch", ((ClickRecord) db.getEvents(1).get(0)).getNote());
    }

    @Test
    public void tapOnTheWidgetOpensTheCounterDetail() throws InterruptedException {
        int widgetId = place(WidgetReceiverOmega.class, 13);
        db.setItemWidget(1, widgetId);
        // onUpdate draws the widget, which gives it a view to tap.
        new WidgetReceiverOmega().onUpdate(context, manager, new int[] { widgetId });
        awaitShown(widgetId, R.id.counter_name, example);

        // A tap on the root view starts ActivityAlpha, whose intent is checked next.
        shadowOf(manager).getViewFor(widgetId).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityAlpha.class.getName(), open.getComponent().getClassName());
        // Started from that intent, the app shows the counter's detail in place of the main pager,
        // and the fragment tagged "retain_fragment" holds selectedId 1.
        ActivityAlpha activity = startApp(open);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("detail"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("main"));
        assertEquals(1, ((ReviewFragment) activity.getSupportFragmentManager().findFragmentByTag("retain_fragment")).selectedId);
    }

    @Test
    public void aStepInTheAppRedrawsTheWidget() {
        int widgetId = place(WidgetReceiver.class, 14);
        db.setItemWidget(1, widgetId);
        ActivityAlpha activity = startApp(null);
        // Only idle() is needed here, not polling: the redraw from the app is done once the main
        // looper is empty.
        exampleRow(activity).findViewById(R.id.plus_button).performClick();
        idle();
        assertEquals(1, db.findItem(1).getValue());
        assertEquals("1", shown(widgetId, R.id.widget_count));
        assertEquals(example, shown(widgetId, R.id.widget_title));
        ImageView plus = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_plus_btn);
        // The plus icon is checked through the resource its drawable was created from.
        assertEquals(R.drawable.ic_add_color_24dp, shadowOf(plus.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resetInTheAppRedrawsAndDeletingTheWidgetOrTheCounterClearsTheBinding() {
        int widgetId = place(WidgetReceiverDelta.class, 11);
        db.setItemWidget(1, widgetId);
        // The deleted broadcast alone must drop the binding on both sides: no counter for the id,
        // and no widget on the counter.
        new WidgetReceiverDelta().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        assertNull(db.getItemByWidget(widgetId));
        assertTrue(!db.findItem(1).hasWidget());

        int other = place(WidgetReceiverDelta.class, 12);
        db.setItemWidget(1, other);
        ActivityAlpha activity = startApp(null);
        // A reset from the row menu redraws the widget that is still bound, showing 0.
        confirmed(activity, R.id.mn_i_reset, "reset");
        assertEquals(example, shown(other, R.id.counter_name));
        assertEquals("0", shown(other, R.id.counter_value));
        // After its counter is deleted, the widget shows the error_ancient text and "-".
        confirmed(activity, R.id.mn_i_clear, "delete");
        assertNull(db.findItem(1));
        assertEquals(context.getString(R.string.error_ancient), shown(other, R.id.counter_name));
        assertEquals("-", shown(other, R.id.counter_value));
    }

    // Rules the jobs rest on

    @Test
    public void configureListsTheCountersOfTheFolderPickedInTheSpinner() {
        WidgetConfigActivity activity = configure(place(WidgetReceiverOmega.class, 20));
        Spinner spinner = activity.findViewById(R.id.spinner);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Folders by position after "all": the empty one (id 1), then the example folder (id 0).
        spinner.setSelection(2);
        idle();
        // The example folder, at spinner position 2, holds the one counter.
        assertEquals(1, list.getAdapter().getItemCount());
        // The empty folder gives an empty list and a toast, and the activity stays open so another
        // folder can be picked.
        spinner.setSelection(1);
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(context.getString(R.string.too_many_items_in_group), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void configureWithoutCountersClosesWithItsToast() {
        // With counter 1 gone there are no counters at all.
        db.deleteItem(1);
        WidgetConfigActivity activity = configure(place(WidgetReceiverOmega.class, 21));
        // Configuring then shows the too_many_items toast and closes at once.
        assertEquals(context.getString(R.string.too_many_items), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private String dialogTitle(WidgetConfigActivity activity) {
        // The title of rewardDialog shows which of its two dialogs is on screen.
        return ((TextView) activity.rewardDialog.getDialog().findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void configureAWidgetWithButtonsUnpaidShowsTheLimitAndCancels() {
        int widgetId = place(WidgetReceiverBeta.class, 22);
        ActivityController<WidgetConfigActivity> controller = kept(Robolectric.buildActivity(WidgetConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))).setup();
        WidgetConfigActivity activity = controller.get();
        idle();
        // Before billing answers the status is unknown: the upgrade dialog.
        assertEquals(context.getString(R.string.widget_upgrade_title), dialogTitle(activity));
        // The pause and resume are what move the dialog from the upgrade text to the limit text.
        controller.pause().resume();
        idle();
        // Billing has answered unpaid: the free limit.
        assertEquals(context.getString(R.string.widget_limit_title), dialogTitle(activity));
        // The limit dialog cannot be dismissed by back or by an outside tap, so later_button is
        // the way out.
        assertTrue(!activity.rewardDialog.isCancelable());
        activity.rewardDialog.getDialog().findViewById(R.id.later_button).performClick();
        assertTrue(activity.isFinishing());
        // A cancelled result tells the launcher not to keep the widget, and nothing gets bound.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(db.getItemByWidget(widgetId));
    }

    @Test
    public void aCounterPickedForASecondWidgetLeavesTheFirst() {
        int first = place(WidgetReceiver.class, 23);
        // The counter starts out bound to the first widget.
        db.setItemWidget(1, first);
        int second = place(WidgetReceiverOmega.class, 24);
        WidgetConfigActivity activity = configure(second);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A counter holds one widget id, so picking it for the second widget moves the binding
        // there.
        assertEquals(second, db.findItem(1).getWidgetId());
        // The first widget is redrawn without a counter and shows the loading text.
        assertEquals(context.getString(R.string.loading), shown(first, R.id.widget_title));
        assertEquals(example, shown(second, R.id.counter_name));
    }

    @Test
    public void unpaidThePickerOffersOnlyTheWidgetWithoutButtonsAndTheUpgrade() {
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        ActivityAlpha activity = startApp(null);
        WidgetPickerDialogFragment picker = openPicker(activity);
        // Unpaid, the picker shows its info banner.
        assertEquals(View.VISIBLE, picker.getDialog().findViewById(R.id.infoBanner).getVisibility());
        // The four cards for widgets with buttons are clicked in turn; none of them pins, so the
        // picker stays open.
        for (int card : new int[] { R.id.card_container_posplus, R.id.card_container_decplus, R.id.card_container_plusonly, R.id.card_container_decminus }) {
            ((CardLayout) picker.getDialog().findViewById(card)).getChildAt(1).performClick();
        }
        idle();
        assertTrue(picker.getDialog().isShowing());
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("widget_picker"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("premium"));
        // A widget id of -1 shows that counter 1 got no widget.
        assertEquals(-1, db.findItem(1).getWidgetId());
    }

    @Test
    public void aBlankNoteLeavesTheEventWithout() {
        // Adds an event to counter 1 directly in the database, without going through a widget.
        ClickRecord event = db.addEvent(1, 1);
        // The extras "id", "val" and "timestamp" are the ones the note dialog is started with.
        Intent intent = new Intent(context, ActivityNoteDialog.class).putExtra("id", event.getId()).putExtra("val", 1).putExtra("timestamp", event.getTimeMillis());
        ActivityNoteDialog note = kept(Robolectric.buildActivity(ActivityNoteDialog.class, intent)).setup().get();
        ((EditText) note.findViewById(R.id.note_input)).setText("   ");
        note.findViewById(R.id.button_save).performClick();
        assertTrue(note.isFinishing());
        // A note of only spaces trims to nothing and is stored as no note, which reads back as
        // null.
        assertNull(((ClickRecord) db.getEvents(1).get(0)).getNote());
    }
}
