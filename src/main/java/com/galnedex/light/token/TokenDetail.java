/*
 * Lets the user create a sync token. A name, a start date picked from five presets and an expiry
 * picked from four durations are collected into one Token held in a field. Save persists the
 * token, shows a blocking progress dialog and starts a TokenDbSync, which reports back through the
 * handler field with a MESSAGE_TOKENSYNC message. The handler then reloads the token. Without a
 * key it deletes the token, shows a network error and finishes with result 1; otherwise it starts
 * a location sync and opens TokenOverview. Non-full versions keep a six-hour expiry, and picking a
 * longer one opens FinderBilling instead.
 */
package com.galnedex.light.token;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnedex.R;
import com.galnedex.light.adapter.PopupMenuListAdapter;
import com.galnedex.light.billing.FinderBilling;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.db.FinderLocationDbSync;
import com.galnedex.light.entities.FinderStatistik;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.json.JSONAction;
import com.galnedex.light.main;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.token.db.TokenDbAdapter;
import com.galnedex.light.token.db.TokenDbSync;
import com.galnedex.light.token.entities.Token;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TokenDetail extends Activity {
	
	static final int DATE_DIALOG_ID = 0;
	
	private EditText editName;
	
	private ProgressDialog pd;
	
	private Token token;
	
	private FinderPreferences pref;
	
	/**
	 * Labels of the start-date picker. The index of each entry is the which value handled by the
	 * switch in the picker's click listener, so the order here and the cases there must stay in
	 * step.
	 */
	private List<String> fromTexte = new ArrayList<>();	
	
	/**
	 * Labels of the expiry picker. Indexes 0 to 3 match the cases in its click listener that add 6
	 * hours, 1 day, 7 days and 365 days.
	 */
	private List<String> untilTexte = new ArrayList<>();
	
	private Button buttonValidFrom;
	
	private Button buttonValidUntil;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setTheme(R.style.Theme_Blue);
		getActionBar().setTitle(pref.getTexte().NEW_SYNC);

		// Item id 1 is the one onOptionsItemSelected handles to return to the main screen.
		MenuItem itemHome = menu.add(0, 1, Menu.NONE, "").setIcon(R.drawable.home_white);        
		itemHome.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				Intent i = new Intent(this, main.class);
				startActivity(i);
				finish();
				return true;
		}
		// Any other id returns false so the framework can handle it.
		return false;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Blue);
		setContentView(R.layout.token_detail);
		pref = FinderPreferences.getInstance(this);
		Texte t = pref.getTexte();
		
		fromTexte.add(t.NOW);
		fromTexte.add(t.TODAY);
		fromTexte.add(t.YESTERDAY);
		fromTexte.add(t.LAST_7_DAYS);
		fromTexte.add(t.UNLIMITED);
		
		untilTexte.add("6 " + t.HOURS);
		untilTexte.add("1 " + t.DAY);
		untilTexte.add("7 " + t.DAYS);
		untilTexte.add("1 " + t.YEAR);
		
		// A fresh Token without a key. Its start and max dates are set further down before any
		// picker is used, so saving without touching the buttons still stores both dates.
		token = new Token();
		
		editName = (EditText) findViewById(R.id.edit_name);
		editName.setText(token.getName());
		
		Button buttonCancel = (Button) findViewById(R.id.button2);
		buttonCancel.setText(t.CANCEL);
		buttonCancel.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button buttonSave = (Button) findViewById(R.id.button1);
		buttonSave.setText(t.SAVE);
		buttonSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Saving needs a non-empty name; an empty field only shows a message, and nothing
				// is stored or synced.
				if(editName.getEditableText().toString() == null || editName.getEditableText().toString().length() == 0	) {
					
					Helper.setDialogTheme(TokenDetail.this);
					new AlertDialog.Builder(TokenDetail.this)
					.setMessage(pref.getTexte().MESSAGE_FILL_TITLE_FIELD)
					.setPositiveButton("OK", null).show();
					pref.resetTheme();
				}
				else {
					
					Helper.incrStatistik(TokenDetail.this, FinderStatistik.FULLSYNC);
	                
					token.setName(editName.getEditableText().toString());
						 
					// The token is stored before the sync starts, and the handler later reloads it
					// by its id to see whether a key is present.
					TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(TokenDetail.this);
					dbAdapter.persistToken(token);
				
					Helper.setDialogTheme(TokenDetail.this);
					// The dialog is indeterminate and not cancelable, so the user waits until the
					// handler dismisses it.
					pd = ProgressDialog.show(TokenDetail.this, pref.getTexte().MESSAGE_PLEASE_WAIT, pref.getTexte().MESSAGE_SYNC_SERVER,true,false);
					pref.resetTheme();
					
	                // The handler is passed in so the sync result comes back as a
	                // MESSAGE_TOKENSYNC message.
	                TokenDbSync tokenDbSync = new TokenDbSync(TokenDetail.this, true, handler);
					tokenDbSync.performDbSync(JSONAction.TOKEN_DBSYNC);
	               
				}				
			}
		});
		
		buttonValidFrom = (Button) findViewById(R.id.button_valid_from);
		// The label shows the first preset while the date itself is set to the current time just
		// below.
		buttonValidFrom.setText(pref.getTexte().POSITIONS_FROM + ":   " +fromTexte.get(0));
		//set start date to now 
		token.setStartDate(Calendar.getInstance().getTime());
		buttonValidFrom.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					ArrayList<MenuEntry> menuList = new ArrayList<>();
			        menuList.add(new MenuEntry(R.drawable.blank_line, fromTexte.get(0)));
			        menuList.add(new MenuEntry(R.drawable.blank_line, fromTexte.get(1)));
			        menuList.add(new MenuEntry(R.drawable.blank_line, fromTexte.get(2)));
			        menuList.add(new MenuEntry(R.drawable.blank_line, fromTexte.get(3)));
			        menuList.add(new MenuEntry(R.drawable.blank_line, fromTexte.get(4)));
					
			        PopupMenuListAdapter adapter = new PopupMenuListAdapter(TokenDetail.this, menuList);
			        
			        new AlertDialog.Builder(TokenDetail.this)
		            .setTitle(t.VALIDITY)
		            .setAdapter(adapter, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	
		                	// Each case starts from the moment of the pick, so relative presets
		                	// are measured from then, not from the save.
		                	Calendar fromDate = Calendar.getInstance();
		                	//switch entry	                	
		                	switch(which) {
							// The first entry takes the date of the latest stored finder location
							// from the location database, not the current time that onCreate
							// stored.
							case 0:
								
								FinderLocationDbAdapter finderDb = new FinderLocationDbAdapter();
								finderDb.open(TokenDetail.this);
								fromDate.setTime(finderDb.getLastFinderLocationDate());
								finderDb.close();
								
								break;
								
							case 1:
								// Only hour and minute are cleared; seconds and milliseconds stay.
								// Picked at 14:35:20, this gives today at 00:00:20.
								fromDate.set(Calendar.HOUR_OF_DAY, 0);
								fromDate.set(Calendar.MINUTE, 0);
								
								break;
								
							case 2:
								
								fromDate.set(Calendar.HOUR_OF_DAY, 0);
								fromDate.set(Calendar.MINUTE, 0);
								// Midnight today minus one day: picked on the 10th, the start
								// becomes the 9th at 00:00 plus the current seconds.
								fromDate.add(Calendar.DAY_OF_MONTH, -1);
								
								break;
								
							case 3:
								
								fromDate.set(Calendar.HOUR_OF_DAY, 0);
								fromDate.set(Calendar.MINUTE, 0);
								fromDate.add(Calendar.DAY_OF_MONTH, -7);
								
								break;
							case 4:
								// Sets only year, month and day, so the time of day of the pick is
								// kept.
								fromDate.set(1970, Calendar.JANUARY, 1);
								
								break;
								
							default:
								
								break;
							}
		                	token.setStartDate(fromDate.getTime());
		                	
		                	// which indexes fromTexte, so the label matches the chosen entry.
		                	buttonValidFrom.setText(pref.getTexte().POSITIONS_FROM + ":   " + fromTexte.get(which));
		                	
		                	TokenDetail.this.setTheme(R.style.Theme_Blue);
		                }
		            }).show();		                
			}
		});
		
		buttonValidUntil = (Button) findViewById(R.id.button_valid_until);
		Calendar validUntil = Calendar.getInstance();
		
		// Full version defaults to 365 days from now, labelled with untilTexte index 3; otherwise
		// six hours with index 0.
		if(Helper.isFullVersion(this)) {
			validUntil.add(Calendar.DAY_OF_MONTH, 365);
			buttonValidUntil.setText(pref.getTexte().VALIDITY + ": " + untilTexte.get(3));			
		}
		else {
            validUntil.add(Calendar.HOUR, 6);
            buttonValidUntil.setText(pref.getTexte().VALIDITY + ": " + untilTexte.get(0));            
		}
		
		token.setMaxDate(validUntil.getTime());
		buttonValidUntil.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					ArrayList<MenuEntry> menuList = new ArrayList<>();
			        menuList.add(new MenuEntry(R.drawable.blank_line, untilTexte.get(0)));
			        menuList.add(new MenuEntry(R.drawable.blank_line, untilTexte.get(1)));
			        menuList.add(new MenuEntry(R.drawable.blank_line, untilTexte.get(2)));
			        menuList.add(new MenuEntry(R.drawable.blank_line, untilTexte.get(3)));
					
			        PopupMenuListAdapter adapter = new PopupMenuListAdapter(TokenDetail.this, menuList);
			        
			        new AlertDialog.Builder(TokenDetail.this)
		            .setTitle(t.VALIDITY)
		            .setAdapter(adapter, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	//if not full version, switch directly to billing screen for all entries bigger than 6h
		                	if(!Helper.isFullVersion(TokenDetail.this) && which > 0) {
		                		Intent i = new Intent(TokenDetail.this, FinderBilling.class);
	        		            startActivity(i);	
		                	}
		                	else {
			                	Calendar validUntil = Calendar.getInstance();
			                	//switch entry	                	
			                	switch(which) {
								case 0:
									// Durations are added to the time of the pick: case 0 at 10:00
									// gives 16:00 the same day, and case 3 gives the same time 365
									// days later.
									validUntil.add(Calendar.HOUR, 6);
									break;
									
								case 1:
									validUntil.add(Calendar.DAY_OF_MONTH, 1);
									break;
	
								case 2:
									validUntil.add(Calendar.DAY_OF_MONTH, 7);
									break;    
									
								case 3:
									validUntil.add(Calendar.DAY_OF_MONTH, 365);
									break;    
									
								default:
									
									break;
								}
			                	token.setMaxDate(validUntil.getTime());
			                	
			                	buttonValidUntil.setText(pref.getTexte().VALIDITY + ": " + untilTexte.get(which));
		                	}
		                	TokenDetail.this.setTheme(R.style.Theme_Blue);
		                }
		            }).show();
			}
		});	
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs its
	 * messages on that thread. The save listener hands it to TokenDbSync.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// MESSAGE_TOKENSYNC means the token sync has finished. Other messages are only passed on
			// to super.
			if(msg.what == TokenDbSync.MESSAGE_TOKENSYNC) {
				// The progress dialog exists only after a save; the checks avoid dismissing a null
				// or already closed dialog.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				} 
				
				TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(TokenDetail.this);
				// Replaces the field with the stored copy, so a key stored during the sync becomes
				// visible here.
				token = dbAdapter.getToken(token.getId());
				
				// A null or empty key counts as a failed sync. The token is removed so no keyless
				// entry stays behind, and OK ends the activity with result 1, which
				// TokenOverview's onActivityResult answers by reloading its list.
				if(token.getKey() == null || token.getKey().length() == 0) {
					dbAdapter.deleteToken(token);
                    Helper.setDialogTheme(TokenDetail.this);
					new AlertDialog.Builder(TokenDetail.this)
					.setMessage(pref.getTexte().MESSAGE_NETWORK_ERROR).setCancelable(false)
					.setPositiveButton(pref.getTexte().OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							setResult(1);
							finish();
						}
					})
					.show();
					pref.resetTheme();
				}
				else {
					// Inside the anonymous Handler, this refers to the handler itself, which is
					// what the location sync receives.
					FinderLocationDbSync finderLocationDbSync = new FinderLocationDbSync(
		    				getApplicationContext(), false, this, true);
	    	        finderLocationDbSync.performDbSync();
	    	        
	    	        Intent i = new Intent(getApplication(),
	    					TokenOverview.class);
	    			// TokenOverview is opened and this activity finished, so going back does not
	    			// return to the filled-in form.
	    			startActivity(i);
	    			finish();
					
				}
				
			}
			super.handleMessage(msg);
		}
	};

}
