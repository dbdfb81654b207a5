/*
 * Shows an advertising screen built from the text_2button layout: a headline, an HTML body and two
 * bullet rows, all taken from the text set in FinderPreferences. The first button opens
 * FinderBilling for the upgrade and leaves this screen on the back stack. The second button starts
 * the main activity and finishes this one, so pressing back from main does not return here.
 */
package com.galnedex.light.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.main;
import com.galnedex.light.preferences.FinderPreferences;

public class BannerBilling extends Activity {

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinderPreferences pref = FinderPreferences.getInstance(this);
		
		setContentView(R.layout.text_2button);


		TextView textHeadline = (TextView) findViewById(R.id.text_headline);
		textHeadline.setText(pref.getTexte().ADVERTISING);
		
		TextView textBody = (TextView) findViewById(R.id.text_body);
		// The body is parsed as HTML so markup in the string shows as styled text; the bullet
		// texts are set as plain strings.
		Spanned text = Html.fromHtml(pref.getTexte().TEXT_BANNER1);
		textBody.setText(text);
		
		LinearLayout layoutBullet = (LinearLayout) findViewById(R.id.layout_bullet1);
		layoutBullet.setVisibility(LinearLayout.VISIBLE);
		
		// Both bullet layouts contain a view with the id text_bullit, so each lookup is made on
		// its own bullet layout rather than on the whole activity.
		TextView textEntry = (TextView) layoutBullet.findViewById(R.id.text_bullit);
		textEntry.setText(pref.getTexte().TEXT_BANNER2);
		
		LinearLayout layoutBullet1 = (LinearLayout) findViewById(R.id.layout_bullet2);
		layoutBullet1.setVisibility(LinearLayout.VISIBLE);
		
		TextView textEntry1 = (TextView) layoutBullet1.findViewById(R.id.text_bullit);
		textEntry1.setText(pref.getTexte().TEXT_BANNER3);		
				
		Button buttonOK = (Button) findViewById(R.id.button1);
		// This label is fixed, unlike the cancel label, which comes from the text set.
		buttonOK.setText("Upgrade");
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(BannerBilling.this, FinderBilling.class);
				BannerBilling.this.startActivity(i);
				
			}
		});

		Button buttonCancel = (Button) findViewById(R.id.button2);
		buttonCancel.setText(pref.getTexte().CANCEL);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(BannerBilling.this, main.class);
				BannerBilling.this.startActivity(i);
				
				BannerBilling.this.finish();
			}
		});		
		
		
	}
	
}
