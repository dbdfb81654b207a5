/*
 * Lists the stored finder locations from the database and lets the user clear them all. fillList
 * opens the database, reads every entry, closes it and sets a fresh adapter. It runs on create,
 * after any activity result, and whenever the shared handler gets a message. The adapter receives
 * that handler so its rows can ask for a refresh. Button1 clears entries locally only, while the
 * tag-2 click path also runs a database sync before refreshing. The action bar home icon returns
 * to main.
 */
package com.galnedex.light.finder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.galnedex.R;
import com.galnedex.light.adapter.FinderLocationAdapter;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.db.FinderLocationDbSync;
import com.galnedex.light.entities.FinderStatistik;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.main;
import com.galnedex.light.preferences.FinderPreferences;

import java.util.List;

public class FinderLocationOverview extends AppCompatActivity implements View.OnClickListener {
  private FinderPreferences pref;
  /**
   * Any message, whatever its what value, just rebuilds the list from the database.
   */
  private Handler handler = new Handler() {
  	public void handleMessage(Message msg) {
  		fillList();
  	}  	
  };

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
  	setTheme(R.style.Theme_AppCompat);
    // Item id 1 has an empty title and shows only its icon. onOptionsItemSelected matches on that
    // id.
    menu.add(0, 1, 0, "")
        .setIcon(R.drawable.home_white)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
  return true;
  }

  @Override 
  public boolean onOptionsItemSelected(MenuItem item) {
  	boolean ret = false;
  	
  	switch (item.getItemId()) {
    case 1: {
			Intent i = new Intent(this, main.class);
			startActivity(i);
			ret = true;
			break;	    						
  	}
  	}
  return ret;
  }

	@Override
  public void onCreate(Bundle savedInstanceState) {
		// The AppCompat theme must be set before super.onCreate so the activity is built with it.
		setTheme(R.style.Theme_AppCompat);
    super.onCreate(savedInstanceState);
	  pref = FinderPreferences.getInstance(this);
    setContentView(R.layout.history_overview);

		Texte t = pref.getTexte();
		Button buttonOK = (Button) findViewById(R.id.button1);
		buttonOK.setText(t.DELETE_ALL);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.setDialogTheme(FinderLocationOverview.this);
				new AlertDialog.Builder(FinderLocationOverview.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(pref.getTexte().QUESTION_HISTORY_REMOVED_ENTRIES_ALL)
					.setPositiveButton(pref.getTexte().OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Each entry is deleted one by one. The database is closed before the
							// handler rebuilds the list.
							FinderLocationDbAdapter dbAdapter = new FinderLocationDbAdapter();
					  	dbAdapter.open(FinderLocationOverview.this);	    		
					  	List<com.galnedex.light.entities.FinderLocation> finderLocationList = dbAdapter.getFinderLocationList();   	
					  	for (com.galnedex.light.entities.FinderLocation finderLoc : finderLocationList) {
					  		dbAdapter.deleteFinderLocation(finderLoc);
					  	}
					  	dbAdapter.close();	
					  	handler.sendEmptyMessage(1);
						}
					})
					.setNegativeButton(pref.getTexte().CANCEL, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// nothing
						}
					})
					.show();
				pref.resetTheme();
			}
			
		});
    // Runs before the list view settings below because it looks up the same list view itself.
    fillList();
    ListView listView = (ListView) findViewById(android.R.id.list);
    listView.setTextFilterEnabled(true);
		Helper.incrStatistik(FinderLocationOverview.this,FinderStatistik.HISTORY);
  }

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Any returning activity refreshes the list, whatever the request or result code.
    fillList();
  }

	private void fillList() {
  	ListView listView = (ListView) findViewById(android.R.id.list);
  	FinderLocationDbAdapter db = new FinderLocationDbAdapter();
  	db.open(this);
  	List<com.galnedex.light.entities.FinderLocation> finderLocationList = db.getFinderLocationList();
  	db.close();
		// A new adapter is built on every call. The handler lets rows trigger the next refresh.
		FinderLocationAdapter adapter = new FinderLocationAdapter(this, finderLocationList, handler);
  	listView.setAdapter(adapter);
	}

	public void onClick(View v) {
		// Clickable views must carry an Integer tag: 1 opens main, 2 asks to delete all.
		int tag = (Integer)v.getTag();
		switch(tag) {
		case 1: {
			Intent i = new Intent(this, main.class);
			startActivity(i);
			break;	    		
		}
		
		case 2: {
			Helper.setDialogTheme(this);
			new AlertDialog.Builder(this)
			 .setIcon(R.drawable.alert_dialog_icon)
			 .setTitle(pref.getTexte().QUESTION_HISTORY_REMOVED_ENTRIES_ALL)
			 .setPositiveButton(pref.getTexte().OK, new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int whichButton) {
			    		FinderLocationDbAdapter dbAdapter = new FinderLocationDbAdapter();
			    		dbAdapter.open(FinderLocationOverview.this);	    		
			    		List<com.galnedex.light.entities.FinderLocation> finderLocationList = dbAdapter.getFinderLocationList();			    		
			    		for (com.galnedex.light.entities.FinderLocation finderLoc : finderLocationList) {
			    			dbAdapter.deleteFinderLocation(finderLoc);
			    		}
			    		// Runs the sync after the local deletes and before the adapter is closed.
			    		FinderLocationDbSync dbSync = new FinderLocationDbSync(FinderLocationOverview.this,true,null,false);
			    		dbSync.performDbSync();
						  dbAdapter.close();	
						  handler.sendEmptyMessage(1);
			     }
			 })
			 .setNegativeButton(pref.getTexte().CANCEL, new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int whichButton) {
			     }
			 })
			 .show();
			pref.resetTheme();
			break;	    		
		}

		}
	}
}
