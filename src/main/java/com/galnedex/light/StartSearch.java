package com.galnedex.light;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galnedex.R;

/**
 * 
 * Starts the activity <i>main</i> and tells it that a search
 * should be started.
 *
 */
public class StartSearch extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so AppCompatActivity starts with an
        // AppCompat theme.
        setTheme( R.style.Theme_AppCompat );
        super.onCreate(savedInstanceState);

        Intent i = new Intent(this, main.class);
        i.putExtra("startsearch", true);
        startActivity(i);
 
        // Finishes at once so this screen never stays on the back stack.
        finish();
    }
}
