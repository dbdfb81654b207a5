/*
 * Shows German and English buttons, labelled from the current text set. Tapping one stores that
 * language code and starts the main activity.
 */
package com.galnedex.light.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.main;

/**
 * The language class to allow for the selection of the language.
 */
public class Language extends Activity {
	
	private static final int ACTIVITY_CREATE = 0;

	private FinderPreferences pref;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read once here, so the labels use the language stored at the moment the
        // screen opened.
        pref = FinderPreferences.getInstance(this);

        setContentView(R.layout.pref_language);
        Texte t = pref.getTexte();
        
        TextView language = (TextView)findViewById(R.id.text_headline);
        language.setText(t.LANGUAGE);

        Button buttonGerman = (Button)findViewById(R.id.button_german);
        buttonGerman.setText(t.LANG_GERMAN);

        Button buttonEnglish = (Button)findViewById(R.id.button_english);
        buttonEnglish.setText(t.LANG_ENGLISH);

        buttonEnglish.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		// "en" and "de" must match the codes FinderPreferences compares against, since any
        		// other value would select English. This screen is not finished, so it stays
        		// beneath the main activity it starts.
        		pref.setLanguage("en");
    		    Intent i = new Intent(Language.this, main.class);
    	    	startActivityForResult(i, ACTIVITY_CREATE);
        	}
        });
        
        buttonGerman.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		pref.setLanguage("de");
    		    Intent i = new Intent(Language.this, main.class);
    	    	startActivityForResult(i, ACTIVITY_CREATE);
        	}
        });
    }

	
}
