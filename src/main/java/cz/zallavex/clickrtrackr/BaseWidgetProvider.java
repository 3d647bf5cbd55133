/*
 * Routes home-screen widget events for counter items. A button broadcast whose action starts with
 * the app prefix is handled on a one-off single-thread executor: it looks up the item by widget
 * id, applies the signed primary step if FormatUtils allows it, records an event, and posts the
 * redraw back to the main thread. Update requests redraw each widget from the database, and a link
 * intent moves an item onto a new widget after releasing its old one. Drawing is handed to the
 * static dispatchUpdate/dispatchReset of the subclass named by the widget's provider. Each handler
 * opens its own TrackerDatabase and closes it when done.
 */
package cz.zallavex.clickrtrackr;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    /**
     * Target of the main-thread post in handleClick when the widget id has no linked item; draws
     * the placeholder view.
     */
    private static void resetWidgetById(Context context, int appWidgetId) {
        dispatchReset(context, appWidgetId);
    }

    /**
     * Target of the main-thread post after a counted click; redraws from the in-memory item, which
     * already holds the new value and click time.
     */
    private static void updateWidgetFromItem(Context context, ClickItem item) {
        dispatchUpdate(context, item);
    }

    /**
     * Runs on the executor thread started in onReceive, so database reads and writes stay off the
     * main thread. Every redraw is posted to uiHandler. A widget id that maps to no item is reset
     * instead of counted.
     */
    private static void handleClick(Context context, int appWidgetId, Handler uiHandler, String action) {
        TrackerDatabase db = new TrackerDatabase(context);
        ClickItem item = db.getItemByWidget(appWidgetId);

        if (item == null) {
            uiHandler.post(() -> resetWidgetById(context, appWidgetId));
        } else {
            // The sign comes only from the action suffix: a primary step of 5 becomes -5 for an
            // action ending in _MINUS and stays 5 for _PLUS.
            int update = item.getPrimaryStep();
            if (action.endsWith("_MINUS")) {
                update *= -1;
            }

            // If FormatUtils rejects the change, nothing is recorded, nothing is redrawn and no
            // note dialog opens.
            if (FormatUtils.isChangeAllowed(context, item.getValue(), update)) {
                item.setValue(item.getValue() + update);
                item.setLastClick(System.currentTimeMillis());
                ClickRecord r = db.addEvent(item.getId(), update);
                uiHandler.post(() -> updateWidgetFromItem(context, item));

                // Ask for a note on the new record.
                if (item.isAutoNote()) {
                    Intent intent = new Intent(context, ActivityNoteDialog.class);
                    // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK;
                    // without it the platform refuses the start.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("id", r.getId());
                    intent.putExtra("val", update);
                    intent.putExtra("timestamp", item.getLastClick());
                    context.startActivity(intent);
                }
            }
        }

        // Reached on every path, including the reset path; the posted lambdas never use db, so
        // closing here does not affect them.
        db.close();
    }

    /**
     * Called on the executor from onUpdate. Each id is drawn from its linked item, or reset to the
     * placeholder when no item is linked.
     */
    private static void refreshWidgets(Context context, int[] appWidgetIds) {
        TrackerDatabase db = new TrackerDatabase(context);
        for (int appWidgetId : appWidgetIds) {
            ClickItem item = db.getItemByWidget(appWidgetId);

            if (item != null) {
                dispatchUpdate(context, item);
            } else {
                dispatchReset(context, appWidgetId);
            }
        }

        db.close();
    }

    /**
     * Picks the renderer by the provider class that owns the widget id, because each subclass uses
     * its own layout. getAppWidgetInfo returns null for an id that is not bound, and a name
     * matching no case draws nothing. A new subclass therefore needs a case here and in
     * dispatchReset.
     */
    static void dispatchUpdate(Context context, ClickItem item) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(item.getWidgetId());
        if (info != null) {
            switch (info.provider.getShortClassName()) {
                case ".WidgetReceiver":
                    WidgetReceiver.dispatchUpdate(context, item);
                    break;
                case ".WidgetReceiverBeta":
                    WidgetReceiverBeta.dispatchUpdate(context, item);
                    break;
                case ".WidgetReceiverDelta":
                    WidgetReceiverDelta.dispatchUpdate(context, item);
                    break;
                case ".WidgetReceiverGamma":
                    WidgetReceiverGamma.dispatchUpdate(context, item);
                    break;
                case ".WidgetReceiverOmega":
                    WidgetReceiverOmega.dispatchUpdate(context, item);
                    break;
            }
        }
    }

    static void dispatchReset(Context context, int appWidgetId) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        if (info != null) {
            switch (info.provider.getShortClassName()) {
                case ".WidgetReceiver":
                    WidgetReceiver.dispatchReset(context, appWidgetId);
                    break;
                case ".WidgetReceiverBeta":
                    WidgetReceiverBeta.dispatchReset(context, appWidgetId);
                    break;
                case ".WidgetReceiverDelta":
                    WidgetReceiverDelta.dispatchReset(context, appWidgetId);
                    break;
                case ".WidgetReceiverGamma":
                    WidgetReceiverGamma.dispatchReset(context, appWidgetId);
                    break;
                case ".WidgetReceiverOmega":
                    WidgetReceiverOmega.dispatchReset(context, appWidgetId);
                    break;
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, manager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // An empty array skips opening the database at all.
        if (appWidgetIds.length > 0) {
            TrackerDatabase db = new TrackerDatabase(context);

            for (int appWidgetId : appWidgetIds) {
                db.clearWidget(appWidgetId);
            }

            db.close();
        }
    }

    @Override
    public void onDisabled(Context context) {
        /* Ignore */
    }

    @Override
    public void onEnabled(Context context) {
        /* Ignore */
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The base class still turns the standard widget broadcasts into onUpdate, onDeleted and
        // the other callbacks; the branches below handle only the app's own actions.
        super.onReceive(context, intent);

        final String action = intent.getAction();
        if (action != null) {
            // This prefix is shared by the per-widget _PLUS and _MINUS actions that the subclasses
            // bind to their buttons. The widget id comes from the widgetId extra, not from the
            // action text.
            if (action.startsWith("cz.zallavex.clickr_")) {
                final int id = intent.getIntExtra("widgetId", -1);
                // A fresh single-thread executor is made for each click. shutdown only refuses new
                // tasks, so the queued handleClick still runs before the thread ends.
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                final Handler uiHandler = new Handler(Looper.getMainLooper());
                executor.execute(() -> handleClick(context, id, uiHandler, action));
                executor.shutdown();
            } else if (action.equals("cz.zallavex.clickrtrackr:widget")) {
                TrackerDatabase db = new TrackerDatabase(context);
                ClickItem item = db.findItem(intent.getLongExtra("itemId", -1));
                if (item != null) {
                    int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

                    // Release the widget this item was shown on before.
                    if (item.hasWidget()) {
                        dispatchReset(context, item.getWidgetId());
                    }

                    // The stored link is written first, then the in-memory id. dispatchUpdate
                    // looks up the provider by item.getWidgetId(), so without setWidgetId the
                    // redraw would go to the old widget.
                    db.setItemWidget(item.getId(), appWidgetId);
                    item.setWidgetId(appWidgetId);
                    dispatchUpdate(context, item);
                }
                db.close();
            }
        }
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // An empty array has nothing to refresh. Otherwise the database reads run on a one-off
        // executor, and the dispatch calls are made from that thread.
        if (appWidgetIds.length > 0) {
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> refreshWidgets(context, appWidgetIds));
            executor.shutdown();
        }
    }
}
