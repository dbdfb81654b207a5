/*
 * Shows a headline and an HTML body passed in the starting intent's extras "headline" and "body",
 * with one OK button. The "startHome" extra, false when absent, decides whether OK opens main
 * before this screen finishes.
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

/**
 * 
 * Shows text with one button
 * 
 *
 */
public class TextOnly extends Activity {
	
	/**
	 * This is a field because the OK listener reads it after onCreate has returned.
	 */
	private boolean startHome = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FinderPreferences.getInstance(this);

		this.setContentView(R.layout.text_1button);

		String headline, body;

		Intent i = this.getIntent();
		headline = i.getStringExtra("headline");
		body = i.getStringExtra("body");
		startHome = i.getBooleanExtra("startHome", false);

		TextView textHeadline = (TextView) this
				.findViewById(R.id.text_headline);
		textHeadline.setText(headline);

		TextView textBody = (TextView) this.findViewById(R.id.text_body);

		// body is treated as HTML, and auto-linking is applied to it when setText runs.
		Spanned text = Html.fromHtml(body);
		textBody.setAutoLinkMask(Linkify.ALL);
		textBody.setLinksClickable(true);
		textBody.setText(text);

		Button buttonOK = (Button) this.findViewById(R.id.button1);
		buttonOK.setText("OK");
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without startHome, finishing just returns to whatever screen started this one.
				if (startHome) {
					Intent i = new Intent(TextOnly.this, main.class);
					TextOnly.this.startActivity(i);
				}
				TextOnly.this.finish();
			}
		});
	}
}
