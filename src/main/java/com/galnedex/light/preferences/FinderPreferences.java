/*
 * Reads the app's saved settings from a shared preferences file when it is constructed and keeps
 * them in fields: theme, first-run marker, language and its text set, an update value, server
 * names, banner state and last location. Each value falls back to a default when it is missing or
 * unreadable. Setters write strings back through setPreference, which commits immediately. Setting
 * the last location can also store it in a local database and start a sync, and three public calls
 * run server requests in the background through ServerCallTask.
 */
package com.galnedex.light.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.galnedex.R;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.db.FinderLocationDbSync;
import com.galnedex.light.entities.Banner;
import com.galnedex.light.entities.FinderLocation;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.i18n.Texte;
import com.galnedex.light.i18n.TexteDE;
import com.galnedex.light.i18n.TexteEN;
import com.galnedex.light.json.JSONAction;
import com.galnedex.light.json.JSONBaseAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * does the configuration and preference handling of galnedex 
 */
public class FinderPreferences {

	public static final int VERSION = 26;
	private static final boolean isPremium = true;
	
	//constants
	private static final String AntropiaHomeExt = "apps/controller/finder.jsp";
	private static final String GERMAN = "de";
	private static final String ENGLISH = "en";

	//private member
	private boolean fullVersion;
	private String language;
	private Texte texte;
	private int theme;
    private SharedPreferences settings;
    private String configPath;
    private int update;
    private Context context;
    private SyncPreference syncPreference;
    private LastLocation lastLocation;
    private Banner banner;
    private String firstRun;
    
    //enumeration for storage of the preferences
    private enum Preference {LANGUAGE,FIRSTRUN,THEME,UPDATE,BANNER,LASTLOCATION,SYNCPREFERENCE}
    
	//read the preferences of the given context
    public FinderPreferences(Context context) {
    	this.context = context;
    	
    	// set overall preferences
        SharedPreferences settings = context.getSharedPreferences("triptracker.cfg", 0);
        this.fullVersion = false;
        this.settings = settings;

        try {
        	// Fetch theme id
			this.theme = Integer.valueOf(settings.getString(Preference.THEME.toString(), String.valueOf(R.style.Theme_Blue)));
        }
        catch (Exception e) {
            Log.e("error", "Fehler", e);
        	this.theme = R.style.Theme_Blue;
        }    		
        // The theme is applied to the context here, during construction.
        context.setTheme(theme);
		
		// firstRun keeps the value that was read before "false" is written. So on the first launch
		// it stays empty, and isFirstRun is true for this instance only, while later instances
		// read "false".
		this.firstRun = settings.getString(Preference.FIRSTRUN.toString(), "");
        if (this.firstRun != null && this.firstRun.equals("")) {
			setPreference(Preference.FIRSTRUN, "false");
        }

        // Finden der Sprache
        this.language = (settings.getString(Preference.LANGUAGE.toString(), ""));
        // An empty stored language means none has been chosen yet. The device locale then decides:
        // German for German locales, English for all others. This fallback is not saved, so it is
        // worked out again each time until setLanguage stores a value.
        if (this.language.equals("")) {
        	// Sprache anhand des Locales ermitteln
        	if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage())) {
            	this.language = GERMAN;        		
        	}
        	else {
        		this.language = ENGLISH;        		
        	}
        }
    	// Any stored value other than "de" selects the English texts.
    	if (this.language.equals(GERMAN)) {
        	this.texte = new TexteDE();
    	}
    	else {
    		this.texte = new TexteEN();
    	}
         
        try {
			// -1 is the default when the key is missing or its value does not parse.
			this.update = Integer.valueOf(settings.getString(Preference.UPDATE.toString(), String.valueOf(-1)));
        }
        catch (Exception e) {
            Log.e("error", "Fehler", e);
        	this.update = -1;
        }    		

        //get defined servername from local storage
        try {
        	this.syncPreference = new SyncPreference();
        	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        	// The default JSON comes from a fresh SyncPreference, so a missing key yields the same
        	// defaults as a parse failure.
        	String syncPreferenceJson = settings.getString(Preference.SYNCPREFERENCE.toString(), syncPreference.toJson());
        	
			this.syncPreference = gson.fromJson(syncPreferenceJson, SyncPreference.class);
        }
        catch (Exception e) {
            Log.e("error", "Fehler", e);
        	this.syncPreference = new SyncPreference();
        }

        //get banner definition
        try {
        	this.banner = new Banner();
  
			JSONObject jso = new JSONObject(settings.getString(Preference.BANNER.toString(), this.banner.toJSON().toString()));
			this.banner = new Banner(jso);
        }
        catch (Exception e) {
            Log.e("error", "Fehler", e);
        	this.banner = new Banner();
        }
        // A FIRSTCALL banner has never been initialised, so it records the current time as its
        // start and moves to INITIAL. A HIDE banner whose isShow returns true is reset to
        // SHOW_AGAIN with its counter at zero. Either change is saved at once.
        if (this.banner.getBannerState() == Banner.BannerState.FIRSTCALL) {
	    	this.banner.setInitialStart(Calendar.getInstance().getTimeInMillis());
	    	this.banner.setBannerState(Banner.BannerState.INITIAL);
	    	setBanner(this.banner);
        	
        }
        else if (this.banner.getBannerState() == Banner.BannerState.HIDE && this.banner.isShow()) {
        	this.banner.setBannerCounter(0);
        	this.banner.setBannerState(Banner.BannerState.SHOW_AGAIN);
	    	
	    	setBanner(this.banner);
        }
        
       	//get last location from local storage
        try {
        	// This placeholder, with epoch dates and zero coordinates, serves both as the default
        	// JSON and as the value used after a parse failure.
        	this.lastLocation = new LastLocation(0l, 0d, 0d, 0f, new Date(0), true, LastLocation.Status.AUTO, "", new Date(0));
        	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        	this.lastLocation = gson.fromJson(settings.getString(Preference.LASTLOCATION.toString(), this.lastLocation.toJson()), LastLocation.class);
        }
        catch (Exception e) {
            Log.e("error", "Fehler", e);
        	this.lastLocation = new LastLocation(0l, 0d, 0d, 0f, new Date(0), true, LastLocation.Status.AUTO, "", new Date(0));
        }    		

	}
			
    /**
     * Every call builds a new object that rereads storage, so no instance is shared.
     */
    public static FinderPreferences getInstance(Context contextView) {
        return new FinderPreferences(contextView);
    }    

    public static boolean isPremium() {
    	return isPremium;
    }
    
	/**
	 * @return the texte
	 */
	public Texte getTexte() {
		return this.texte;
	}

	/**
	 * @return the fullVersion
	 */
	public boolean isFullVersion() {
		return this.fullVersion;
	}
    
    /**
     * Only storage changes here. getLanguage still returns the value read at construction, and so
     * does getTheme after setTheme, so a new instance is needed to see either change.
     */
    public void setLanguage(String language) {
    	setPreference(Preference.LANGUAGE, language);
    }

    public String getLanguage() {
    	return this.language;
    }

    public void setTheme(int theme) {
    	setPreference(Preference.THEME, String.valueOf(theme));
    }

    public int getTheme() {
    	return this.theme;
    }

    /**
     * Reapplies the theme read at construction to the context.
     */
    public void resetTheme() {
    	this.context.setTheme(this.getTheme());
    }

    /** 
     * write preference on disk
     * @param pref
     * @param value
     */
	private void setPreference(Preference pref, String value) {
		// commit writes synchronously, so the value is on disk when this returns.
		SharedPreferences.Editor editor = settings.edit();
    	editor.putString(pref.toString(), value);
    	editor.commit();
    }
    public String getConfigPath() {
		return configPath;
	}

    public String getAntropiaHome() {
		return this.syncPreference.getServername();
	}

    public String getAntropiaHome1() {
		return this.syncPreference.getServername1();
	}

    public static int getVersion() {
		return VERSION;
	}

    public Banner getBanner() {
		return banner;
	}

    /**
     * The field and the stored JSON are updated together, so later reads from storage see this
     * banner.
     */
    public void setBanner(Banner banner) {
    	this.banner = banner;
    	setPreference(Preference.BANNER, banner.toJSON().toString());
	}
    
	/**
	 * @return the lastLocation
	 */
	public LastLocation getLastLocation() {
		return lastLocation;
	}

	/**
	 * @param lastLocation the lastLocation to set
	 */
	public void setLastLocation(LastLocation lastLocation) {
		setLastLocation(lastLocation, true);
	}
	
	/**
	 * A null location skips the database and clears the stored value. A location with an empty
	 * location string is saved but not synced. Otherwise the location is stored as a
	 * FinderLocation, its new id is recorded through Helper, and the location rebuilt from
	 * FinderLocation replaces the field.
	 */
	public void setLastLocation(LastLocation lastLocation, boolean persist) {
		// register location in the db
		this.lastLocation = lastLocation;	
		boolean dbSync = true;
		if (lastLocation == null) {
			persist = false;
		}
		else if (lastLocation.getLocationString() == null || lastLocation.getLocationString().length() == 0) {
			dbSync = false;
		}
		if (persist) {
			FinderLocation finderLocation = new FinderLocation(lastLocation);
			FinderLocationDbAdapter db = new FinderLocationDbAdapter();
			db.open(this.context);
			db.persistFinderLocation(finderLocation);
			db.close();
			Helper.setLastLocationId(this.context,finderLocation.getId());
			lastLocation = finderLocation.getLastLocation();
			// The rebuilt location takes its status from the object the caller passed in, which is
			// still held in the field at this point.
			lastLocation.setStatus(this.lastLocation.getStatus());
			this.lastLocation = lastLocation;
	
			if (dbSync) {
				//setze Daten an den Server
				FinderLocationDbSync syncDb = new FinderLocationDbSync(context, true, null, false);
				syncDb.performDbSync();
			}
		}
		
    	// The stored JSON always reflects the final object, including the id from the database;
    	// null removes it, so the next read starts from the placeholder.
    	setPreference(Preference.LASTLOCATION, this.lastLocation == null ? null : this.lastLocation.toJson());
	}

	/**
	 * @return the syncPreference
	 */
	public SyncPreference getSyncPreference() {
		return this.syncPreference;
	}

	/**
	 * @param syncPreference the syncPreference to set
	 */
	public void setSyncPreference(SyncPreference syncPreference) {
		this.syncPreference = syncPreference;
    	setPreference(Preference.SYNCPREFERENCE, syncPreference.toJson());
	}
    
    /**
     * @return the antropiaHomeExt
     */
    public String getAntropiaHomeExt() {
    	return AntropiaHomeExt;
    }

    /**
     * @return the firstRun
     */
    public boolean isFirstRun() {
    	return this.firstRun == null || this.firstRun.equals("");
    }
	
	//perform validation if the banner is activated
	public void performBannerCheck() {
		//call server
		ServerCallTask serverCall = new ServerCallTask(context, JSONAction.FINDER_CHECKUPDATE, this);
		// The request runs asynchronously, and the banner field changes later on a background
		// thread, so the result is not available as soon as this returns.
		serverCall.execute();
	}

	  //perform send that banner has been clicked
	public void bannerClicked() {
		//call server
		ServerCallTask serverCall = new ServerCallTask(context, JSONAction.FINDER_BANNERCLICK, this);
		serverCall.execute();
	}

	  //perform send that error has been occured
	public void sendError() {
		//call server
		ServerCallTask serverCall = new ServerCallTask(context, JSONAction.FINDER_ERROR, this);
		serverCall.execute();
	}

	/**
	 * Calls the server in the background for the banner check, banner click and error report
	 */
	private class ServerCallTask extends AsyncTask {

		private JSONAction action;
		private Context context;
		private FinderPreferences finderPreferences;
			
		public ServerCallTask(Context context, JSONAction action, FinderPreferences finderPreferences) {
			this.context = context;
			this.action = action;
			this.finderPreferences = finderPreferences;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			// All three actions use a 2000 timeout and one reconnect, and each passes both server
			// names with the same path and NO_CACHE.
			JSONBaseAdapter jsonAdapter = new JSONBaseAdapter(context);
			switch (this.action) {
			
			case FINDER_CHECKUPDATE :
				try {
					Banner banner = this.finderPreferences.getBanner();
					jsonAdapter.setActionId(JSONAction.FINDER_CHECKUPDATE.getAction());
					jsonAdapter.setTimeout(2000);
					jsonAdapter.setMaxReconnect(1);
					jsonAdapter.setExpireHours(1);
					JSONBaseAdapter returnAdapter = jsonAdapter.getFromUrl(finderPreferences.getAntropiaHome() + AntropiaHomeExt, finderPreferences.getAntropiaHome1()  + finderPreferences.getAntropiaHomeExt(), finderPreferences.getConfigPath(), JSONBaseAdapter.ResultType.NO_CACHE);
					if (returnAdapter != null) {
						//analyze return
						boolean bannerIsActivated = returnAdapter.optBoolean("adallow", false);
						if (bannerIsActivated != banner.isActivated()) {
							banner.setActivated(bannerIsActivated);

							finderPreferences.setBanner(banner);
						}
					}
				}
				catch (Exception e) {
		           // Failures are only logged, so the caller is never told a request failed.
		           Log.e("error", "Fehler", e);					
				}
				break;

			case FINDER_BANNERCLICK:
				try {
					jsonAdapter.setActionId(JSONAction.FINDER_BANNERCLICK.getAction());
					jsonAdapter.setTimeout(2000);
					jsonAdapter.setMaxReconnect(1);

					jsonAdapter.getFromUrl(finderPreferences.getAntropiaHome() + AntropiaHomeExt, finderPreferences.getAntropiaHome1()  + finderPreferences.getAntropiaHomeExt(), finderPreferences.getConfigPath(), JSONBaseAdapter.ResultType.NO_CACHE);
				}
				catch (Exception e) {
			       Log.e("error", "Fehler", e);					
				}
			break;

			case FINDER_ERROR:
				try {
					jsonAdapter.setActionId(JSONAction.FINDER_ERROR.getAction());
					jsonAdapter.setTimeout(2000);
					jsonAdapter.setMaxReconnect(1);

					jsonAdapter.getFromUrl(finderPreferences.getAntropiaHome() + AntropiaHomeExt, finderPreferences.getAntropiaHome1()  + finderPreferences.getAntropiaHomeExt(), finderPreferences.getConfigPath(), JSONBaseAdapter.ResultType.NO_CACHE);
				}
				catch (Exception e) {
				   Log.e("error", "Fehler", e);					
				}
				break;
	
			default:
				break;
			}
			// The task has no result, and nothing runs afterwards on the UI thread.
			return null;
		}
	}
}
