/*
 * Shows the app's main menu list and starts the screen picked for each row. The Quick-Sync row is
 * the one that does work here: it builds a new token, stores it, shows a progress dialog and
 * starts a token sync that reports back to the handler. The click listener fills the shared token
 * and pd fields first, and the handler then reads them when MESSAGE_TOKENSYNC arrives. On success
 * the handler starts a location sync, moves to TokenOverview and offers a share chooser whose text
 * holds the token key. On failure it deletes the token and shows an error dialog.
 */
package com.galnedex.light.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnedex.R;
import com.galnedex.light.NfcHelp;
import com.galnedex.light.TextOnly;
import com.galnedex.light.adapter.OverviewMenuAdapter;
import com.galnedex.light.billing.FinderBilling;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.db.FinderLocationDbSync;
import com.galnedex.light.entities.FinderStatistik;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.finder.FinderLocationOverview;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.json.JSONAction;
import com.galnedex.light.main;
import com.galnedex.light.token.TokenOverview;
import com.galnedex.light.token.db.TokenDbAdapter;
import com.galnedex.light.token.db.TokenDbSync;
import com.galnedex.light.token.entities.Token;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Overview extends AppCompatActivity {

	/**
	 * Set in onCreate and used by the handler and the click listener for localized texts and for
	 * resetting the theme after a dialog.
	 */
	private FinderPreferences pref;
	/**
	 * Set by the Quick-Sync click, then replaced in the handler by the copy re-read from the
	 * database; the handler calls getId on it, so it must be set before MESSAGE_TOKENSYNC is
	 * handled.
	 */
	private Token token;
	/**
	 * Progress dialog opened by the Quick-Sync click and closed by the handler; null until the
	 * first Quick-Sync.
	 */
	private ProgressDialog pd;

	/**
	 * Receives the quick-sync result from TokenDbSync. Only MESSAGE_TOKENSYNC is handled here, and every
	 * message still reaches super.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == TokenDbSync.MESSAGE_TOKENSYNC) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// Statistics
				Helper.incrStatistik(Overview.this, FinderStatistik.QUICKSYNC_OVERVIEW);
				TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(Overview.this);
				// The token was stored without a key, so the stored row is re-read to see whether
				// the sync filled one in.
				token = dbAdapter.getToken(token.getId());
				// A null or empty key counts as a failed sync: the stored token is removed at
				// once, before the error dialog is shown.
				if (token.getKey() == null || token.getKey().length() == 0) {
					dbAdapter.deleteToken(token);
					Helper.setDialogTheme(Overview.this);
					new AlertDialog.Builder(Overview.this).setMessage(pref.getTexte().MESSAGE_NETWORK_ERROR).setCancelable(false)
							.setPositiveButton(pref.getTexte().OK, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {

									// Result code 1 goes to whatever started this screen, and the
									// screen closes once the user confirms the error.
									setResult(1);
									finish();
								}
							}).show();
					// Paired with setDialogTheme above, so the theme change only applies to the
					// dialog being built.
					pref.resetTheme();
				} else {
					// The handler itself is passed as the third argument.
					FinderLocationDbSync finderLocationDbSync = new FinderLocationDbSync(getApplicationContext(), true, this, true);
					finderLocationDbSync.performDbSync();
					
					Intent i = new Intent(getApplication(), TokenOverview.class);
					startActivity(i);
					// The overview is closed so that TokenOverview takes its place; the share
					// chooser is then opened on top of it.
					finish();

					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					// The subject carries the token name, which the Quick-Sync click built from
					// the time of creation.
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Galnedex - " + pref.getTexte().SYNC_REQUEST + ": " + token.getName());
					sendIntent.putExtra(Intent.EXTRA_TEXT, pref.getTexte().TEXT_OPEN_WITH_TRACKER
							+ "\nhttp://redirect.example/apps/controller/carfinderredirect.jsp?id=" + token.getKey());
					startActivity(Intent.createChooser(sendIntent, pref.getTexte().SHARE));
				}
			}

			// Every message reaches the base Handler, including ones this code does not handle.
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setTheme(R.style.Theme_AppCompat);
		// Item id 1 is the home button matched in onOptionsItemSelected.
		menu.add(0, 1, 0, "").setIcon(R.drawable.home_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Opens main without finishing this screen, so Back returns here.
			case 1: {
				Intent i = new Intent(this, main.class);
				startActivity(i);
			}
				return true;
		}
		// Any other item id is reported as not handled.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is built with it.
		setTheme(R.style.Theme_AppCompat);
		super.onCreate(savedInstanceState);
		this.pref = FinderPreferences.getInstance(this);
		setContentView(R.layout.list_gallery);

		Texte t = pref.getTexte();

		obtainStyledAttributes(R.styleable.Theme).recycle();
		int imageid = R.drawable.settings_grey;

		// The order of the entries fixes the positions used in the switch below: 0 History, 1
		// Preferences, 2 Quick-Sync, 3 Synchronize, 4 Upgrade, 5 NFC, 6 More apps.
		ArrayList<MenuEntry> menuList = new ArrayList<MenuEntry>();
		menuList.add(new MenuEntry(imageid, "History", t.LAST_POSITON));
		menuList.add(new MenuEntry(imageid, t.PREFERENCES, t.LANGUAGE + ", Reset, Park-Alarm"));
		menuList.add(new MenuEntry(imageid, "Quick-Sync", t.QUICK_SYNC));
		menuList.add(new MenuEntry(imageid, t.SYNCHRONIZE, t.MESSAGE_SYNCHRONIZE_OVER_DEVICES));
		menuList.add(new MenuEntry(imageid, t.UPGRADE_FULLVERSION));
		menuList.add(new MenuEntry(imageid, "NFC"));
		menuList.add(new MenuEntry(imageid, t.MORE_APPS));

		ListView listView = (ListView) findViewById(android.R.id.list);
		OverviewMenuAdapter mAdapter = new OverviewMenuAdapter(this, menuList);
		listView.setAdapter(mAdapter);

		listView.setTextFilterEnabled(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = null;
				pref.getTexte();

				switch (position) {
				// last position
					case 0:
						i = new Intent(Overview.this, FinderLocationOverview.class);
						startActivity(i);
						break;
					case 1:
						i = new Intent(Overview.this, OverviewSub.class);
						startActivity(i);
						break;
					case 2: {
						// Each tap creates a new token and overwrites the field the handler reads.
						token = new Token();
						SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");
						// The name is "Galnedex: " followed by the current time in day.month.year
						// hour:minute form.
						token.setName("Galnedex: " + df.format(Calendar.getInstance().getTime()));

						Calendar fromDate = Calendar.getInstance();
						FinderLocationDbAdapter finderDb = new FinderLocationDbAdapter();
						finderDb.open(Overview.this);
						// The start is the date of the last recorded location minus 10 minutes; a
						// last location at 14:30 gives a start of 14:20.
						fromDate.setTime(finderDb.getLastFinderLocationDate());
						finderDb.close();
						fromDate.add(Calendar.MINUTE, -10);
						token.setStartDate(fromDate.getTime());

						Calendar validUntil = Calendar.getInstance();
						// The token stays valid for six hours from now; a tap at 14:30 gives
						// 20:30.
						validUntil.add(Calendar.HOUR, 6);
						token.setMaxDate(validUntil.getTime());

						TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(Overview.this);
						// Stored before the sync starts, because the handler re-reads it by id.
						dbAdapter.persistToken(token);
						Helper.setDialogTheme(Overview.this);
						// Indeterminate and not cancelable, so it stays up until the handler
						// dismisses it on MESSAGE_TOKENSYNC.
						pd = ProgressDialog.show(Overview.this, pref.getTexte().MESSAGE_PLEASE_WAIT, pref.getTexte().MESSAGE_SYNC_SERVER,
								true, false);
						pref.resetTheme();
						TokenDbSync tokenDbSync = new TokenDbSync(Overview.this, true, handler);
						// The result comes back to the handler as MESSAGE_TOKENSYNC.
						tokenDbSync.performDbSync(JSONAction.TOKEN_DBSYNC);
						break;
					}
					case 3:
						i = new Intent(Overview.this, TokenOverview.class);
						startActivity(i);
						break;
					case 4:
						// Full-version users get a plain text page; everyone else is sent to the
						// billing screen.
						boolean isFullVersion = Helper.isFullVersion(Overview.this);
						if (isFullVersion) {
							i = new Intent(Overview.this, TextOnly.class);
							i.putExtra("headline", "Full Version");
							i.putExtra("body", pref.getTexte().TEXT_FULL_VERSION);
						} else {
							i = new Intent(Overview.this, FinderBilling.class);
						}
						startActivity(i);
						break;
					case 5:
						i = new Intent(Overview.this, NfcHelp.class);
						startActivity(i);
						break;
					case 6:
						i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
						startActivity(i);
						break;
					default:
						break;
				}
			}
		});

	}

}
