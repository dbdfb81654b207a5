/*
 * Settings submenu with three rows: the Park-Alarm state, the language choice and Reset. The first
 * two rows open their own screens. Reset overwrites the stored last location with a zeroed entry,
 * closes this screen and goes back to main.
 */
package com.galnedex.light.preferences;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.galnedex.R;
import com.galnedex.light.adapter.OverviewMenuAdapter;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.finder.ParkAlert;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.main;

import java.util.ArrayList;
import java.util.Date;

public class OverviewSub extends ListActivity {

	private static final int START_ACTIVITY = 1;
	private static final int CHANGE_RECORDINGDIR = 2;

	private FinderPreferences pref;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Sets the theme and a fixed "Settings" title before adding the home item with id 1.
		setTheme(R.style.Theme_Blue);
		getActionBar().setTitle("Settings");
		menu.add(0, 1, 0, "").setIcon(R.drawable.home_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1: {
				// Opens main without finishing, so Back returns to this list.
				Intent i = new Intent(this, main.class);
				startActivity(i);
			}
				return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.pref = FinderPreferences.getInstance(this);
		setTheme(R.style.Theme_Blue);
		setContentView(R.layout.list_gallery);
		Texte t = pref.getTexte();

		obtainStyledAttributes(R.styleable.Theme).recycle();
		int imageid = R.drawable.settings_grey;

		ArrayList<MenuEntry> menuList = new ArrayList<MenuEntry>();

		// The label is worked out only in onCreate, so it shows the alert setting as it was when
		// the screen was created.
		String notificationText = t.DEACTIVE;
		if (this.pref.getSyncPreference().isAlert()) {
			notificationText = t.ACTIVE;
		}
		// The row order matches the positions in onListItemClick: 0 Park-Alarm, 1 Language, 2
		// Reset.
		menuList.add(new MenuEntry(imageid, "Park-Alarm: " + notificationText));

		menuList.add(new MenuEntry(imageid, t.LANGUAGE));
		menuList.add(new MenuEntry(imageid, "Reset"));

		OverviewMenuAdapter mAdapter = new OverviewMenuAdapter(this, menuList);
		setListAdapter(mAdapter);

		getListView().setTextFilterEnabled(true);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		this.pref.getTexte();
		Intent i;
		switch (position) {
			case 0:
				i = new Intent(OverviewSub.this, ParkAlert.class);
				startActivity(i);
				break;
			case 1:
				i = new Intent(OverviewSub.this, Language.class);
				startActivity(i);
				break;
			case 2:
				// Reset entry: id, coordinates and the float are all zero, both dates are epoch 0,
				// the flag is true, the status is AUTO and the string is empty.
				LastLocation lastLocation = new LastLocation(0L, 0d, 0d, 0f, new Date(0L), true, LastLocation.Status.AUTO, "", new Date(0L));
				this.pref.setLastLocation(lastLocation);
				// This screen finishes before main is started, so Back from main does not return
				// to the settings list.
				finish();
				i = new Intent(this, main.class);
				startActivity(i);
				break;
			default:
				break;
		}
	}

}
