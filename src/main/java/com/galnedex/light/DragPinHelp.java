/*
 * Shows the drag-pin help screen. It displays a localized headline and explanation taken from the
 * preferences' Texte. Its OK button finishes the activity, returning to whichever screen opened
 * it, such as the map's marker or tip.
 */
package com.galnedex.light;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.preferences.FinderPreferences;

public class DragPinHelp extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinderPreferences pref = FinderPreferences.getInstance(this);
		setContentView(R.layout.dragpin_help);
		Texte texte = pref.getTexte();
		TextView text = (TextView) findViewById(R.id.text_headline);
		// Both texts contain HTML markup, so they go through Html.fromHtml before being shown.
		text.setText(Html.fromHtml(texte.HELP));
		TextView textDragpin = (TextView) findViewById(R.id.text_dragpin);
		textDragpin.setText(Html.fromHtml(texte.TEXT_DRAGPIN));
		Button buttonOK = (Button) findViewById(R.id.button1);
		buttonOK.setText("OK");
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only finishes; no new activity is started, so the back stack decides where the
				// user lands.
				DragPinHelp.this.finish();
			}
		});
	}
}
