/*
 * Handles the boost widget's two broadcast actions and keeps its sync button in step with them.
 * WIDGET_ACTION hides the button, re-binds its click intent through WidgetProvider and starts
 * WidgetService. WIDGET_ACTION_2 shows the button again with the same click intent. Each branch
 * builds a new RemoteViews from widget_layout and hands it to WidgetProvider.pushWidgetUpdate.
 */
package com.melnovio.booster.clean.master;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.melnovio.booster.clean.master.util.WidgetService;

public class WidgetReciever  extends BroadcastReceiver {
    public static String WIDGET_ACTION = "trigger_boost_widget";
    public static String WIDGET_ACTION_2 = "trigger_boost_widget_notify";
    private String[] msg = null;
    private int id = 0;
    public static int clickCounter = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent; with no extras at all, id keeps whatever
            // this instance last held.
            id = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        }
        if (intent.getAction().equals(WIDGET_ACTION)) {
           // The button is hidden before WidgetService starts; only a later WIDGET_ACTION_2
           // broadcast makes it visible again.
           updateWidgetPictureAndButtonListener(context);

            Intent i = new Intent(context, WidgetService.class);
            context.startService(i);
        }else if(intent.getAction().equals(WIDGET_ACTION_2)){
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            // Same steps as updateWidgetPictureAndButtonListener, but with VISIBLE instead of
            // GONE. The click intent is set on this new RemoteViews as well.
            views.setViewVisibility(R.id.sync_button, View.VISIBLE);
            views.setOnClickPendingIntent(R.id.sync_button, WidgetProvider.buildButtonPendingIntent(context));
            WidgetProvider.pushWidgetUpdate(context, views);
        }
    }

    private void updateWidgetPictureAndButtonListener(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // GONE takes the button out of the layout rather than just hiding its pixels.
        views.setViewVisibility(R.id.sync_button, View.GONE);
        views.setOnClickPendingIntent(R.id.sync_button, WidgetProvider.buildButtonPendingIntent(context));
        WidgetProvider.pushWidgetUpdate(context, views);
    }

    private String getTitle() {
        return "Phone Boosted";
    }

    private String getDesc(Context context)
    {
        return "Device Behaving Awesome";

    }

}
