/*
 * Shows an info screen for Simple Run in the netfail layout, with an HTML body from the Texte
 * bundle and an Install button. Pressing the button starts the intent built by Helper and then
 * finishes this activity.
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
import com.galnedex.light.helper.Helper;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.preferences.FinderPreferences;

/**
 *
 * Shows information about Simple Run with a button to install it.
 *
 */
public class SimpleRun extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FinderPreferences pref = FinderPreferences.getInstance(this);

		setContentView(R.layout.netfail);

		// Textelemente anpassen
		Texte t = pref.getTexte();

		TextView textHeadline = (TextView) findViewById(R.id.text_headline);
		textHeadline.setText("Simple Run");

		TextView textBody = (TextView) findViewById(R.id.text_body);

		// TEXT_SIMPLERUN is parsed as HTML, and auto-linking applies when setText runs, which is
		// why the mask is set first.
		Spanned text = Html.fromHtml(t.TEXT_SIMPLERUN);
		textBody.setAutoLinkMask(Linkify.ALL);
		textBody.setLinksClickable(true);
		textBody.setText(text);

		Button buttonOK = (Button) findViewById(R.id.button1);
		buttonOK.setText("Install");
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = Helper.getSimplerunIntent(SimpleRun.this);
				SimpleRun.this.startActivity(i);
				// Because this activity finishes here, Back from the started screen skips it.
				SimpleRun.this.finish();
			}
		});
	}
}
