/*
 * Lets the user accept a sync request whose key arrives as the "id" query parameter of the Uri
 * that launched this screen. Accept stores a token holding that key, shows a progress dialog and
 * runs a TOKEN_DETAIL sync that reports back to the handler. The handler re-reads the token: a
 * syncid above zero means success and leads to a location sync and TokenOverview; anything else
 * shows an error dialog, and its OK button deletes the token. If the key is missing or already
 * stored, Accept just opens TokenOverview.
 */
package com.galnedex.light.token;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.db.FinderLocationDbSync;
import com.galnedex.light.entities.FinderStatistik;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.json.JSONAction;
import com.galnedex.light.main;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.token.db.TokenDbAdapter;
import com.galnedex.light.token.db.TokenDbSync;
import com.galnedex.light.token.entities.Token;

public class TokenAccept extends Activity {

	/**
	 * Created in onCreate with only the key from the launch Uri (null if there was none) and
	 * replaced by the stored copy in the handler.
	 */
	private Token token;
	private Button buttonValidFrom, buttonValidUntil;
	static final int DATE_DIALOG_ID = 0;
	private ProgressDialog pd;
	private FinderPreferences pref;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == TokenDbSync.MESSAGE_TOKENSYNC) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				
				
				TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(TokenAccept.this);
				// The token's syncid is read from the copy re-read from the database, not from the
				// one in memory.
				token = dbAdapter.getToken(token.getId());
				// Only a positive syncid counts as accepted; zero or a negative value goes to the
				// error branch.
				if (token.getSyncid() > 0) {
					//Statistics
					Helper.incrStatistik(TokenAccept.this, FinderStatistik.ACCEPT_SYNC);
					FinderLocationDbSync finderLocationDbSync = new FinderLocationDbSync(getApplicationContext(), false, this, true);
					finderLocationDbSync.performDbSync();
					Intent i = new Intent(TokenAccept.this, TokenOverview.class);
					startActivity(i);
					finish();
				} else {
					Helper.setDialogTheme(TokenAccept.this);
					new AlertDialog.Builder(TokenAccept.this).setMessage(pref.getTexte().MESSAGE_NETWORK_ERROR).setCancelable(false)
							.setPositiveButton(pref.getTexte().OK, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// The token is deleted only when the user confirms, so it
									// stays stored while the dialog is open.
									TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(TokenAccept.this);
									dbAdapter.deleteToken(token);
									setResult(1);
									finish();
								}
							}).show();
					pref.resetTheme();
				}
			}
			// Every message reaches the base Handler, including ones this code does not handle.
			super.handleMessage(msg);
		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setTheme(R.style.Theme_Blue);
		// Uses pref, which onCreate set earlier.
		getActionBar().setTitle(pref.getTexte().SYNC_REQUEST);
		menu.add(0, 1, 0, "").setIcon(R.drawable.home_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1: {
				Intent i = new Intent(this, main.class);
				startActivity(i);
				// Unlike the settings screens, this one finishes after opening main.
				finish();
			}
				return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Blue);
		setContentView(R.layout.token_accept);

		this.pref = FinderPreferences.getInstance(this);
		Texte t = this.pref.getTexte();
		this.token = new Token();
		// Without launch data the key stays null, and Accept then takes the branch that only opens
		// TokenOverview.
		Uri data = getIntent().getData();
		if (null != data) {
			this.token.setKey(data.getQueryParameter("id"));
		}
		TextView body = (TextView) findViewById(R.id.text_body);
		body.setText(t.QUESTION_ACCEPT_SYNC_REQUEST);
		
		TextView sync = (TextView) findViewById(R.id.text_sync_duration);
		sync.setText(t.TEXT_SYNC_DURATION);
		// The sync-duration text is made visible only in the full version; otherwise it keeps
		// whatever visibility the layout gives it.
		if (Helper.isFullVersion(this)) {
			sync.setVisibility(View.VISIBLE);
		}
		

		Button buttonCancel = (Button) findViewById(R.id.button2);
		buttonCancel.setText(t.CANCEL);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		Button buttonSave = (Button) findViewById(R.id.button1);
		buttonSave.setText(t.ACCEPT);
		buttonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// check
				TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(TokenAccept.this);
				// The sync starts only for a non-empty key that is not already stored, so
				// accepting the same request twice does not store it a second time.
				if (token.getKey() != null && token.getKey().length() > 0 && !dbAdapter.existKey(token)) {
					Helper.setDialogTheme(TokenAccept.this);
					pd = ProgressDialog.show(TokenAccept.this, pref.getTexte().MESSAGE_PLEASE_WAIT,
							pref.getTexte().MESSAGE_SYNC_SERVER, true, false);
					pref.resetTheme();
					// Stored before the sync starts, because the handler re-reads the token by id.
					dbAdapter.persistToken(token);
					TokenDbSync tokenDbSync = new TokenDbSync(TokenAccept.this, true, handler);
					tokenDbSync.performDbSync(JSONAction.TOKEN_DETAIL);

				} else {
					// For a missing or already known key, TokenOverview opens without finishing
					// this screen.
					Intent i = new Intent(TokenAccept.this, TokenOverview.class);
					startActivity(i);
				}
			}
		});
	}

}
