/*
 * Shows an info screen for Simple Radio and offers to install it. The HTML body comes from the
 * Texte bundle held by FinderPreferences. The button starts the intent from Helper and leaves this
 * screen open, so Back returns to it.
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
 * Shows information about Simple Radio with a button to install it.
 *
 */
public class SimpleRadio extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FinderPreferences pref = FinderPreferences.getInstance(this);

        setContentView(R.layout.netfail);

        // Textelemente anpassen
        Texte t = pref.getTexte();

        TextView textHeadline = (TextView) findViewById(R.id.text_headline);
        // The headline is a fixed string; only the body text comes from Texte.
        textHeadline.setText("Simple Radio");

        TextView textBody = (TextView) findViewById(R.id.text_body);

        Spanned text = Html.fromHtml(t.TEXT_SIMPLE_RADIO);
        // Setting the mask before setText matters, because links are found when the text is
        // assigned.
        textBody.setAutoLinkMask(Linkify.ALL);
        textBody.setLinksClickable(true);
        textBody.setText(text);

        Button buttonOK = (Button) findViewById(R.id.button1);
        buttonOK.setText("Install");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = Helper.getSimpleRadioIntent(SimpleRadio.this);
                SimpleRadio.this.startActivity(i);
            }
        });
    }
}
