/*
 * Starts the dashboard fragment and the reminder service when the hub is created, then builds a
 * numbered action-bar menu. Each item's id is its index, and a selected id is looked up in
 * MENU_SCREENS to pick the activity to start. The two arrays are the only link between a title and
 * its screen.
 */
package com.melnovio.booster.clean.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.melnovio.booster.clean.master.util.FlipActivity;
import com.melnovio.booster.clean.master.util.FloatActivity;
import com.melnovio.booster.clean.master.util.Utility;

/**
 * The hub: shows the dashboard, and its action-bar menu opens the screens the dashboard has no
 * tile for. Every screen returns here with FLAG_ACTIVITY_CLEAR_TOP.
 */
public class NavigationActivity extends FragmentActivity {

	/**
	 * MENU_TITLES and MENU_SCREENS are parallel: entry i of one belongs to entry i of the other,
	 * so both must keep the same length and order. The tests select items by this index, so 1
	 * opens APKManagerActivity and 3 opens NotificationSecurity.
	 */
	private static final String[] MENU_TITLES = {"CPU Cooler", "APK Manager", "Notification Cleaner",
			"Notification Security", "Quick Settings", "Flip"};
	private static final Class<?>[] MENU_SCREENS = {CPUCooler.class, APKManagerActivity.class,
			NotificationCleaner.class, NotificationSecurity.class, FloatActivity.class, FlipActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start. After a re-creation the fragment manager restores the dashboard
		// itself, and replacing it again would build a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new DashboardFragment()).commit();
		}
		// The reminder service reads AppSetting's toggles on each tick.
		startService(new Intent(this, AppNotificationService.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item's id and order are its array index, which onOptionsItemSelected reads back.
		for (int i = 0; i < MENU_TITLES.length; i++) {
			Utility.applyFontToMenuItem(menu.add(Menu.NONE, i, i, MENU_TITLES[i]), this);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Ids outside the table, such as the home button's, go to the superclass.
		if (id >= 0 && id < MENU_SCREENS.length) {
			startActivity(new Intent(this, MENU_SCREENS[id]));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
