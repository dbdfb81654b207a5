/*
 * Explains the park alarm and lets the user switch it on or off. Activate turns the alert on in
 * the sync preferences and returns to main, but only in the full version. Otherwise it opens
 * billing and leaves the setting unchanged. Deactivate always turns the alert off and returns to
 * main. Both buttons close this screen after starting the next one.
 */
package com.galnedex.light.finder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.billing.FinderBilling;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.main;
import com.galnedex.light.preferences.FinderPreferences;

public class ParkAlert extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinderPreferences pref = FinderPreferences.getInstance(this);
		setContentView(R.layout.text_2button);
		TextView txtHeadline = (TextView) findViewById(R.id.text_headline);
		txtHeadline.setText("Park-Alarm");

		TextView textBody = (TextView)findViewById(R.id.text_body);
		Spanned text = Html.fromHtml(pref.getTexte().TEXT_PARK_ALARM);
		textBody.setText(text);

		Button buttonOK = (Button) findViewById(R.id.button1);
        buttonOK.setText(pref.getTexte().ACTIVATE);
        buttonOK.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent i;
        		// Non-full versions are sent to billing and the alert flag is left as it was.
        		if (Helper.isFullVersion(ParkAlert.this)) {
        			FinderPreferences pref = FinderPreferences.getInstance(ParkAlert.this);
        			SyncPreference syncPref = pref.getSyncPreference();
        			syncPref.setAlert(true);
        			// Reads, changes and writes back the whole sync preference object, so its
        			// other settings are kept.
        			pref.setSyncPreference(syncPref);
        			i = new Intent(ParkAlert.this, main.class);
        		} else {
        			i = new Intent(ParkAlert.this, FinderBilling.class);
        		}
        		ParkAlert.this.startActivity(i);
        		// Finishing here keeps Back from returning to this prompt.
        		ParkAlert.this.finish();
        	}
        	
        });

		Button buttonCancel = (Button) findViewById(R.id.button2);
		buttonCancel.setText(pref.getTexte().DEACTIVATE);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    			FinderPreferences pref = FinderPreferences.getInstance(ParkAlert.this);
    			SyncPreference syncPref = pref.getSyncPreference();
    			syncPref.setAlert(false);
    			pref.setSyncPreference(syncPref);
				Intent i = new Intent(ParkAlert.this, main.class);
				ParkAlert.this.startActivity(i);
				ParkAlert.this.finish();
			}
    			
		});
	}
}
