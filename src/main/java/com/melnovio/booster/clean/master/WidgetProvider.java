/*
 * On each widget update, builds the widget layout, attaches a broadcast PendingIntent carrying
 * WidgetReciever.WIDGET_ACTION to the sync button, and pushes the views to every placed instance
 * of this provider.
 */
package com.melnovio.booster.clean.master;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WidgetProvider extends AppWidgetProvider {

	private static int widgetId;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);

		updateViews.setOnClickPendingIntent(R.id.sync_button,
				buildButtonPendingIntent(context));

		pushWidgetUpdate(context, updateViews);

	}

	/**
	 * Each call raises WidgetReciever.clickCounter, including the call in onUpdate. Because the
	 * request code is 0 and FLAG_UPDATE_CURRENT is set, repeated calls give back the same
	 * PendingIntent.
	 */
	public static PendingIntent buildButtonPendingIntent(Context context) {
		++WidgetReciever.clickCounter;


		Intent intent = new Intent();
		intent.setAction(WidgetReciever.WIDGET_ACTION);

		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {

		ComponentName myWidget = new ComponentName(context, WidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		// Updating by ComponentName replaces the views on all instances at once, so appWidgetIds
		// is not used.
		manager.updateAppWidget(myWidget, remoteViews);
	}

	private static CharSequence getDesc() {
		return "clean your apps";
	}

	private static CharSequence getTitle() {
		return "Tap &amp; Boost";
	}
}
