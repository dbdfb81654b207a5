/*
 * Lists the stored sync tokens and offers per-token share and delete actions, plus navigation to
 * token creation, help and the main screen. fillList reads the tokens from TokenDbAdapter each
 * time it runs and either fills the list or shows the empty view. It runs in onCreate, after a
 * confirmed delete, and through the handler when a started activity returns result code 1. The
 * help texts at the top are rendered from HTML strings in onCreate.
 */
package com.galnedex.light.token;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.adapter.PopupMenuListAdapter;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.helper.FooterHelper;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.main;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.token.adapter.TokenEntryAdapter;
import com.galnedex.light.token.db.TokenDbAdapter;
import com.galnedex.light.token.entities.Token;
import com.galnedex.light.token.entities.TokenDB;

import java.util.ArrayList;
import java.util.List;

public class TokenOverview extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Serves both as the handler's message code and as the request code for activities started
	 * from onClick.
	 */
	private static final int UPDATE_TOKENLIST = 1;
	
    private FooterHelper footerHelper;
    
    private FinderPreferences pref;
    
	/**
	 * Filled by fillList and read by the item click listener by position, so it must be the same
	 * list the shown adapter was built from.
	 */
	private List<Token> tokenList;
    
	// Handler, um Threadübergreifend die GUI zu updaten
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Only UPDATE_TOKENLIST triggers a reload; other codes go straight to super.
			switch (msg.what) {
			case UPDATE_TOKENLIST:
				fillList();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setTheme(R.style.Theme_AppCompat);
        FinderPreferences.getInstance(getApplicationContext()).getTexte();

        // Ids 1 and 2 are the ones onOptionsItemSelected maps to TokenDetail and the main screen.
        MenuItem itemAdd = menu.add(0, 1, Menu.NONE, "").setIcon(R.drawable.plus_white);
        itemAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem itemHome = menu.add(0, 2, Menu.NONE, "").setIcon(R.drawable.home_white);
        itemHome.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        // Each handled id finishes this activity after starting the target, so the list is rebuilt
        // in onCreate when it is opened again; unknown ids return false.
        switch (item.getItemId()) {

            case 1:
                startActivity(new Intent(this, TokenDetail.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(this, main.class));
                finish();
                break;
            case 4:
                startActivity(new Intent(this, TokenHelp.class));
                finish();
                break;

            default:
                retval = false;
        }
        return retval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.token_overview);
        pref = FinderPreferences.getInstance(this);
        Texte t = pref.getTexte();

        
        TextView textView = (TextView) findViewById(R.id.text_token_help_intro);
        textView.setText(Html.fromHtml(t.TEXT_TOKEN_HELP_INTRO));
        
        textView = (TextView) findViewById(R.id.text_token_help_add);
        textView.setText(Html.fromHtml(t.TEXT_TOKEN_HELP_STEP1));
        
        textView = (TextView) findViewById(R.id.text_token_help_send);
        textView.setText(Html.fromHtml(t.TEXT_TOKEN_HELP_STEP2));
        
        textView = (TextView) findViewById(R.id.text_token_help_mail);
        textView.setText(Html.fromHtml(t.TEXT_TOKEN_HELP_STEP3));
        
        Button buttonOK = (Button) findViewById(R.id.button1);
        buttonOK.setText(t.HELP);
        buttonOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					Intent i = new Intent(TokenOverview.this, TokenHelp.class);
					
					startActivity(i);
				}
		});
        
		fillList();
    }
    
    /* Liste im GUI aktualisieren*/
	private void fillList() {

		TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(this);
		
		tokenList = dbAdapter.getTokenList();
		
		View empty = findViewById(android.R.id.empty);		
		ListView list = (ListView) findViewById(android.R.id.list);
		
		// An empty result hides the list and shows the view with id android.R.id.empty instead.
		if(tokenList.size() > 0) {
			TokenEntryAdapter adapter = new TokenEntryAdapter(TokenOverview.this, tokenList);
			list.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			list.setAdapter(adapter);
			list.setTextFilterEnabled(true);				
									
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {			 
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					final Texte t = pref.getTexte();
					
					// Assumes every list element is a TokenDB; any other Token subtype would make
					// this cast throw.
					final TokenDB token = (TokenDB) tokenList.get(position);
					
					ArrayList<MenuEntry> menuList = new ArrayList<>();
					// The menu order fixes the which values in the dialog: 0 shares, 1 deletes.
					menuList.add(new MenuEntry(R.drawable.blank_line, t.SHARE));
					menuList.add(new MenuEntry(R.drawable.blank_line, t.DELETE));
					
					PopupMenuListAdapter adapter = new PopupMenuListAdapter(TokenOverview.this, menuList);
					
					new AlertDialog.Builder(TokenOverview.this)
				    .setTitle("Entry")
				    .setAdapter(adapter, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	switch(which) {
				        	
				        	//Share
				        	case 0:
				        		
								// The shared text carries the token key inside a link, so sharing
								// a token hands that key to whoever receives it.
								Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(Intent.EXTRA_SUBJECT,
										"Galnedex - " + t.SYNC_REQUEST + ": " + token.getName());
								shareIntent
										.putExtra(
												Intent.EXTRA_TEXT,
												t.TEXT_OPEN_WITH_TRACKER +
                                                        "\nhttp://redirect.example/apps/controller/carfinderredirect.jsp?id=" + 
														token.getKey());
								startActivity(Intent.createChooser(
										shareIntent, t.SHARE));
				        		
				        		break;
				        		
				        	case 1:
				        		Helper.setDialogTheme(TokenOverview.this);

		    					// Deletion happens only on the positive button; the negative
		    					// button just closes the dialog.
		    					new AlertDialog.Builder(TokenOverview.this)
		    					.setIcon(R.drawable.alert_dialog_icon)
		    					.setTitle(pref.getTexte().QUESTION_ENTRY_REMOVED)
		    					.setPositiveButton(pref.getTexte().OK, new DialogInterface.OnClickListener() {

		    						public void onClick(DialogInterface dialog, int whichButton) {
		    							TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(TokenOverview.this);
		    					    	dbAdapter.deleteToken(token);
		    					    	
		    					    	// Reloads from the database so both the list and tokenList
		    					    	// drop the deleted entry.
		    					    	fillList();
		    					    	
		    						}
		    					})
		    					.setNegativeButton(pref.getTexte().CANCEL, new DialogInterface.OnClickListener() {

		    						public void onClick(DialogInterface dialog, int whichButton) {
		    							dialog.dismiss();
		    						}
		    					})
		    					.show();
		    					
		    					pref.resetTheme();
				        	}				        	
				        }
				    }).show();
					
				}
			});
		}
		else {
			list.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 triggers a reload, which TokenDetail sets after a failed sync removed
		// its token; other results leave the list as it is.
		if(resultCode == 1) {
			Message message = new Message();
			message.what = UPDATE_TOKENLIST;
			handler.sendMessage(message);
        }
	}

    @Override
    public void onClick(View v) {
        // Each clicked view must carry an Integer tag, since a missing tag cannot be unboxed; tags
        // other than 1 or 2 do nothing.
        int action = (Integer) v.getTag();

        switch (action) {
            case 1:
                Intent i = new Intent(this, TokenDetail.class);
                // Started for a result so onActivityResult can refresh the list when TokenDetail
                // finishes with result 1.
                startActivityForResult(i, UPDATE_TOKENLIST);
                break;
            case 2:
                i = new Intent(this, main.class);
                startActivityForResult(i, UPDATE_TOKENLIST);
                break;
        }
    }
}
