/*
 * Shows a localized screen about the shop navigator and offers to install it. FinderPreferences
 * supplies the Texte bundle, whose headline and HTML body fill the shared netfail layout, and the
 * button starts the intent built by Helper.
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
 * Shows information about the shop navigator with a button to install it.
 * 
 */
public class Shopping extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FinderPreferences pref = FinderPreferences.getInstance(this);

		this.setContentView(R.layout.netfail);

		// Textelemente anpassen
		Texte t = pref.getTexte();

		TextView textHeadline = (TextView) findViewById(R.id.text_headline);
		textHeadline.setText(t.SHOP_NAVIGATOR);

		TextView textBody = (TextView) findViewById(R.id.text_body);

		// The body is HTML, so it is turned into styled text first. The auto-link mask is set
		// before setText because TextView finds links when the text is assigned.
		Spanned text = Html.fromHtml(t.TEXT_SHOPPING);
		textBody.setAutoLinkMask(Linkify.ALL);
		textBody.setLinksClickable(true);
		textBody.setText(text);

		Button buttonOK = (Button) findViewById(R.id.button1);
		buttonOK.setText("Install");
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = Helper.getShoppingIntent(Shopping.this);
				Shopping.this.startActivity(i);
			}
		});
	}
}
