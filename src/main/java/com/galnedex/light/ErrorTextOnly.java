/*
 * Shows a localized error screen with a plain headline and an HTML body whose links can be tapped.
 * Its OK button starts the main screen and closes this one.
 */
package com.galnedex.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.preferences.FinderPreferences;

public class ErrorTextOnly extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinderPreferences pref = FinderPreferences.getInstance(this);
		setContentView(R.layout.text_error);
		TextView text = (TextView) findViewById(R.id.text_headline);
		text.setText(pref.getTexte().ERROR);
		TextView textbody = (TextView) findViewById(R.id.text_body);
		Spanned txt = Html.fromHtml(pref.getTexte().TEXT_ERROR);
		// The auto-link mask plus clickable links turn addresses, numbers or URLs found in the
		// error text into tappable links.
		textbody.setAutoLinkMask(Linkify.ALL);
		textbody.setLinksClickable(true);
		textbody.setText(txt);
		Button buttonOK = (Button) findViewById(R.id.button1);
		buttonOK.setText("OK");
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Main is started before finishing, so this error screen does not stay in the back
				// stack behind it.
				Intent i = new Intent(ErrorTextOnly.this, main.class);
				ErrorTextOnly.this.startActivity(i);
				ErrorTextOnly.this.finish();
			}
		});
	}
}
