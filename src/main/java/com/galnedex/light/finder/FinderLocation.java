/*
 * Lets the user type a place name by hand when automatic positioning is not good enough. On start
 * it shows a note taken from the saved last location: the rounded accuracy in metres when
 * "badaccuracy" is set, or a no-result message when automatic lookup failed. A search, from the
 * keyboard's search action or footer tag 1, stores the text with status MANUAL and restarts main
 * with the "manual" extra. Footer tag 2 simply returns to main.
 */
package com.galnedex.light.finder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.helper.FooterHelper;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.helper.LocationHelper;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.main;
import com.galnedex.light.preferences.FinderPreferences;

import java.util.ArrayList;

public class FinderLocation extends Activity implements View.OnClickListener {
	private boolean isForced = true;
	private EditText editLocation;
	private FooterHelper footerHelper;
  private FinderPreferences pref;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	  pref = FinderPreferences.getInstance(this);
		setContentView(R.layout.finder_location);
		Texte t = pref.getTexte();

		// install footer
		ArrayList<MenuEntry> menuEntryList = new ArrayList<MenuEntry>();
		// Entries are listed in footer order. onClick maps tag 1 to search and tag 2 to cancel.
		menuEntryList.add(new MenuEntry(R.styleable.Theme_footerSearchIcon, R.styleable.Theme_footerSearchIcon, t.SEARCH));
		menuEntryList.add(new MenuEntry(R.styleable.Theme_footerCancelIcon, R.styleable.Theme_footerCancelIcon, t.CANCEL));
		// Keeps the soft keyboard closed when the screen opens, even though the edit field asks
		// for focus below.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		footerHelper = new FooterHelper(this);
		footerHelper.fillFooter(1, menuEntryList);

		// display inaccurate position data
		String bodyText = "";
		boolean badAccuracy = getIntent().getBooleanExtra("badaccuracy", false);
		LastLocation lastLocation = pref.getLastLocation();
		if (lastLocation != null) {
			if (badAccuracy) {
				// For example, an accuracy of 37.6 is shown as "(38m)".
				bodyText += "<b>" + t.INACCURATE_POSITION + " (" + Math.round(lastLocation.getAccuracy()) + "m" + ")</b><br/>";
			} else if (lastLocation.getStatus() == LastLocation.Status.AUTOFAILED){
				bodyText += "<b>" + t.MESSAGE_NO_RESULT + "</b><br/>";

			}
		}
		TextView textBody = (TextView) findViewById(R.id.text_body);
		Spanned text = Html.fromHtml(bodyText);
		textBody.setAutoLinkMask(Linkify.ALL);
		textBody.setLinksClickable(true);
		textBody.setText(text);

		editLocation = (EditText)findViewById(R.id.edit_location);
		editLocation.setHint(pref.getTexte().HINT_LOCATION);
		editLocation.requestFocus();
		editLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed. Other actions return false and fall through
				// to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					startSearch();
					handled = true;
				}
				return handled;
			}
		});	
	}

	private void startSearch() {
		// Empty input shows a hint dialog instead of searching. Whitespace-only text is not empty
		// and goes ahead.
		if (editLocation.getEditableText().toString() == null
				|| editLocation.getEditableText().toString().length() == 0) {
			Helper.setDialogTheme(this);
			new AlertDialog.Builder(this)
			.setMessage(pref.getTexte().MESSAGE_FILL_LOCATION)
			.setPositiveButton("OK", null)
			.show();
			pref.resetTheme();
		} else {
			FinderPreferences pref = FinderPreferences.getInstance(this);
			LastLocation lastLocation = pref.getLastLocation();
			// Expects a last location to already be stored in preferences, since it is changed in
			// place and saved back.
			lastLocation.setStatus(LastLocation.Status.MANUAL);
			lastLocation.setLocationString(editLocation.getEditableText().toString());
			pref.setLastLocation(lastLocation,false);
			Intent i = new Intent(this, main.class);
			i.putExtra("manual", true);
			startActivity(i);
			finish();
		}

	}

	public void onClick(View v) {
		// Every clickable footer view must carry an Integer tag. Tags other than 1 and 2 do
		// nothing.
		int tag = (Integer)v.getTag();
		switch(tag) {
		case 1: {
			startSearch();
			break;
		}
		case 2: {
			finish();
			Intent i = new Intent(this, main.class);
			startActivity(i);
			break;
		}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is used as an enum ordinal, so a value outside the enum's range throws.
			LocationHelper.MessageValue value = LocationHelper.MessageValue.values()[msg.what];
			switch(value) {
			case PROGRESS_DIALOG_CLOSED: {
				// nothing to do here
				break;
			}
			}
		}
	};
}
