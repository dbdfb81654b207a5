/*
 * Shows the sync help page: a headline and four help texts from Texte, each rendered as HTML into
 * its TextView, with an OK button that opens TokenOverview.
 */
package com.galnedex.light.token;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.preferences.FinderPreferences;

public class TokenHelp extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences supply the Texte instance whose fields hold the strings for the texts
		// and buttons below.
		FinderPreferences pref = FinderPreferences.getInstance(this);
		
		setContentView(R.layout.token_help);
		
		Texte t = pref.getTexte();	
		
		TextView textHeadline = (TextView) findViewById(R.id.text_headline);		
		// Html.fromHtml lets the strings carry formatting markup that the TextViews display.
		textHeadline.setText(Html.fromHtml("Sync " + t.HELP));
		
		TextView textTokenHelpIntro = (TextView) findViewById(R.id.text_token_help_intro);	
		textTokenHelpIntro.setText(Html.fromHtml(t.TEXT_TOKEN_HELP_INTRO));
		
		TextView textTokenHelpAdd = (TextView) findViewById(R.id.text_token_help_add);	
		textTokenHelpAdd.setText(Html.fromHtml(t.TEXT_TOKEN_HELP_STEP1));
		
		TextView textTokenHelpSend = (TextView) findViewById(R.id.text_token_help_send);	
		textTokenHelpSend.setText(Html.fromHtml(t.TEXT_TOKEN_HELP_STEP2));
		
		TextView textTokenHelpMail = (TextView) findViewById(R.id.text_token_help_mail);	
		textTokenHelpMail.setText(Html.fromHtml(t.TEXT_TOKEN_HELP_STEP3));
				
	    Button buttonOK = (Button) findViewById(R.id.button1);
	    buttonOK.setText("OK");
	    buttonOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// This screen is not finished here, so it stays on the back stack below
					// TokenOverview.
					Intent i = new Intent(TokenHelp.this, TokenOverview.class);
					
					startActivity(i);
				}
		});	
	}
}
