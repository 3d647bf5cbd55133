/*
 * Draws a counter's home-screen widget with RemoteViews and wires its buttons and background to
 * PendingIntents, or puts a widget back into a blank loading state. dispatchUpdate unpacks a
 * ClickItem into bindWidget. bindWidget sets the title, count and last-click time, a background
 * colour whose alpha comes from the "wt" setting, optional step labels, and intents for plus,
 * minus and open. dispatchReset rebuilds the same three intents only to cancel their
 * PendingIntents, so taps on the old widget stop reaching the app. Each intent's action carries
 * the widget id, which keeps the PendingIntents of different widgets apart even though all use
 * request code 0.
 */
package cz.zallavex.clickrtrackr;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

public class WidgetReceiver extends BaseWidgetProvider {

    /**
     * Argument mapping: the item id becomes created, the folder id becomes expiry, hasStepHint
     * becomes visible, and the primary step becomes width.
     */
    static void dispatchUpdate(Context context, ClickItem clickItem) {
        bindWidget(context,
                clickItem.getId(),
                clickItem.getWidgetId(),
                clickItem.getName(),
                clickItem.getValue(),
                clickItem.getLastClick(),
                clickItem.getColor(),
                clickItem.getFolderId(),
                clickItem.hasStepHint(),
                clickItem.getPrimaryStep());
    }

    static void dispatchReset(Context context, int widgetId) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        remoteViews.setTextViewText(R.id.widget_title, context.getString(R.string.loading));
        remoteViews.setTextViewText(R.id.widget_count, "-");
        remoteViews.setTextViewText(R.id.widget_time, "");
        // Uses the colour resource for mode 0 as a background resource, not the colour-with-alpha
        // that bindWidget sets.
        remoteViews.setInt(android.R.id.background, "setBackgroundResource", FormatUtils.getColorRes((byte) 0));
        remoteViews.setViewVisibility(R.id.widget_count_plus, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_count_minus, View.GONE);
        remoteViews.setImageViewResource(R.id.widget_minus_btn, R.drawable.ic_add_white_24dp);
        remoteViews.setImageViewResource(R.id.widget_plus_btn, R.drawable.ic_add_white_24dp);

        // These intents must equal the ones bindWidget built (same component and action) for
        // getBroadcast and getActivity to return the existing PendingIntents. Extras play no part
        // in that match, so they are left out here.
        final Intent plusIntent = new Intent(context, WidgetReceiver.class);
        plusIntent.setAction("cz.zallavex.clickr_" + widgetId + "_PLUS");

        final Intent minusIntent = new Intent(context, WidgetReceiver.class);
        minusIntent.setAction("cz.zallavex.clickr_" + widgetId + "_MINUS");

        // Clearing the click handlers on the new views, together with cancelling the
        // PendingIntents below, leaves the widget inert until it is bound again.
        remoteViews.setOnClickPendingIntent(R.id.widget_minus_btn, null);
        remoteViews.setOnClickPendingIntent(R.id.widget_plus_btn, null);

        final Intent intent = new Intent(context, ActivityAlpha.class);
        intent.setAction("cz.zallavex.clickr_" + widgetId + "_OPEN");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        remoteViews.setOnClickPendingIntent(android.R.id.background, null);

        // FLAG_IMMUTABLE exists from API 23 (M), so older versions pass FLAG_UPDATE_CURRENT alone.
        // Either way, the call returns the matching existing PendingIntent, and cancel() makes it
        // unusable for whoever holds it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(context, 0, plusIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).cancel();
            PendingIntent.getBroadcast(context, 0, minusIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).cancel();
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).cancel();
        } else {
            PendingIntent.getBroadcast(context, 0, plusIntent, PendingIntent.FLAG_UPDATE_CURRENT).cancel();
            PendingIntent.getBroadcast(context, 0, minusIntent, PendingIntent.FLAG_UPDATE_CURRENT).cancel();
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT).cancel();
        }
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
    }

    /**
     * created is sent to the open activity as "id" and expiry as "gId". offset is the count shown,
     * and visible turns on the step labels, which read "+width" and "-width".
     */
    static void bindWidget(Context context, long created, int widgetId, String name, int offset, long lastClick, byte mode, long expiry, boolean visible, int width) {

        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        remoteViews.setTextViewText(R.id.widget_title, name);
        remoteViews.setTextViewText(R.id.widget_count, Integer.toString(offset));
        remoteViews.setTextViewText(R.id.widget_time, FormatUtils.formatTimeShort(lastClick));

        // The mode's colour keeps only its RGB bits, and the "wt" setting (default 255, fully
        // opaque) becomes the alpha byte. For example, wt 128 with colour 0x123456 gives
        // 0x80123456.
        int color = context.getResources().getColor(FormatUtils.getColorRes(mode)) & 0x00FFFFFF;
        color = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("wt", 255) << 24 | color;
        remoteViews.setInt(android.R.id.background, "setBackgroundColor", color);

        // With step labels, both buttons use the add icon. Without them, the minus button gets the
        // minus icon.
        if (visible) {
            remoteViews.setTextViewText(R.id.widget_count_plus, "+" + width);
            remoteViews.setTextViewText(R.id.widget_count_minus, "-" + width);
            remoteViews.setViewVisibility(R.id.widget_count_plus, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_count_minus, View.VISIBLE);
            remoteViews.setImageViewResource(R.id.widget_minus_btn, R.drawable.ic_add_color_24dp);
            remoteViews.setImageViewResource(R.id.widget_plus_btn, R.drawable.ic_add_color_24dp);
        } else {
            remoteViews.setViewVisibility(R.id.widget_count_plus, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_count_minus, View.GONE);
            remoteViews.setImageViewResource(R.id.widget_minus_btn, R.drawable.ic_minus_color_24dp);
            remoteViews.setImageViewResource(R.id.widget_plus_btn, R.drawable.ic_add_color_24dp);
        }

        final Intent plusIntent = new Intent(context, WidgetReceiver.class);
        plusIntent.setAction("cz.zallavex.clickr_" + widgetId + "_PLUS");
        // widgetId also travels as an extra for the receiver. The action alone keeps each widget's
        // PendingIntent distinct. Extras are not compared when PendingIntents are matched, so
        // FLAG_UPDATE_CURRENT would otherwise overwrite one widget's extras with another's.
        plusIntent.putExtra("widgetId", widgetId);

        final Intent minusIntent = new Intent(context, WidgetReceiver.class);
        minusIntent.setAction("cz.zallavex.clickr_" + widgetId + "_MINUS");
        minusIntent.putExtra("widgetId", widgetId);

        final Intent intent = new Intent(context, ActivityAlpha.class);
        intent.setAction("cz.zallavex.clickr_" + widgetId + "_OPEN");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed to start an activity from the non-activity context of a widget.
        // CLEAR_TOP removes activities above an ActivityAlpha already running in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", created);
        intent.putExtra("gId", expiry);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            remoteViews.setOnClickPendingIntent(R.id.widget_plus_btn, PendingIntent.getBroadcast(context, 0, plusIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            remoteViews.setOnClickPendingIntent(R.id.widget_minus_btn, PendingIntent.getBroadcast(context, 0, minusIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            remoteViews.setOnClickPendingIntent(android.R.id.background, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            remoteViews.setOnClickPendingIntent(R.id.widget_plus_btn, PendingIntent.getBroadcast(context, 0, plusIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.widget_minus_btn, PendingIntent.getBroadcast(context, 0, minusIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(android.R.id.background, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The new views replace the widget's whole previous layout, including any handlers cleared
        // by dispatchReset.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
    }
}
