/*
 * Shows a no-network screen with a localized headline and an HTML body whose links can be tapped.
 * Its button launches whatever intent Helper.getNetfailIntent returns and leaves this screen open
 * behind it.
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

public class Netfail extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinderPreferences pref = FinderPreferences.getInstance(this);
		setContentView(R.layout.netfail);
		Texte texte = pref.getTexte();

		TextView text = (TextView) findViewById(R.id.text_headline);
		text.setText(texte.NONET);
		TextView textbody = (TextView) findViewById(R.id.text_body);
		Spanned txt = Html.fromHtml(texte.TEXT_NONET);
		// The link mask is set before the text so any addresses or URLs in it become tappable.
		textbody.setAutoLinkMask(Linkify.ALL);
		textbody.setLinksClickable(true);
		textbody.setText(txt);

		Button buttonOK = (Button) findViewById(R.id.button1);
		// The button reuses the NONET headline text as its label.
		buttonOK.setText(texte.NONET);

		// The button does not finish this activity, so the screen is still there when the user
		// comes back from the launched intent.
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = Helper.getNetfailIntent(Netfail.this);
				Netfail.this.startActivity(i);
			}
		});
	}
}
