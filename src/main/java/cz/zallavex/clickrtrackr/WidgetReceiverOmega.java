/*
 * Display-only widget variant with no buttons. bindWidget shows title, value and a translucent
 * mode colour, and a tap on the background opens ActivityAlpha for the item and its group.
 * dispatchReset shows the placeholder and cancels that open PendingIntent. dispatchUpdate passes
 * no step data, so the step hint and primary step don't affect this variant.
 */
package cz.zallavex.clickrtrackr;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RemoteViews;

public class WidgetReceiverOmega extends BaseWidgetProvider {
    static void dispatchUpdate(Context context, ClickItem item) {
        bindWidget(context, item.getId(), item.getWidgetId(), item.getName(), item.getValue(), item.getColor(), item.getFolderId());
    }

    static void dispatchReset(Context context, int appWidgetId) {
        // Placeholder with the mode-0 colour resource; no click handler remains after this update.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout_no_controls);

        views.setTextViewText(R.id.counter_name, context.getString(R.string.error_ancient));
        views.setTextViewText(R.id.counter_value, "-");
        views.setInt(android.R.id.background, "setBackgroundResource", FormatUtils.getColorRes((byte)0));

        // Same component and action as in bindWidget, so getActivity finds the live PendingIntent
        // and cancel() invalidates it; extras play no part in the match.
        Intent openIntent = new Intent(context, ActivityAlpha.class);
        openIntent.setAction("cz.zallavex.clickr_" + appWidgetId + "_OPEN");
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        views.setOnClickPendingIntent(android.R.id.background, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).cancel();
        } else {
            PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT).cancel();
        }

        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }

    static void bindWidget(Context context, long counterId, int appWidgetId, String title, int value, byte mode, long groupId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout_no_controls);

        views.setTextViewText(R.id.counter_name, title);
        views.setTextViewText(R.id.counter_value, Integer.toString(value));

        // Widget opacity from the settings becomes the alpha byte of the mode colour.
        SharedPreferences preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // With the default wt of 255 the background is fully opaque; a wt of 0 gives alpha 0, a
        // fully transparent background.
        int sat = preferences.getInt("wt", 255) << 24;

        views.setInt(android.R.id.background, "setBackgroundColor", sat | (context.getResources().getColor(FormatUtils.getColorRes(mode)) & 0x00FFFFFF));

        // The per-widget action keeps each widget's id and gId extras separate, since
        // FLAG_UPDATE_CURRENT would otherwise overwrite one shared PendingIntent.
        Intent openIntent = new Intent(context, ActivityAlpha.class);
        openIntent.setAction("cz.zallavex.clickr_" + appWidgetId + "_OPEN");
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.putExtra("id", counterId);
        openIntent.putExtra("gId", groupId);

        // FLAG_IMMUTABLE is available only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            views.setOnClickPendingIntent(android.R.id.background, PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            views.setOnClickPendingIntent(android.R.id.background, PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Replaces the widget's views entirely, so the handler has to be set on each call.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }
}
