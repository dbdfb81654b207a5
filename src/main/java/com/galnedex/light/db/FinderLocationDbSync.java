/*
 * Sends the device's active tokens and pending finder locations to a server on a background
 * thread, then writes the server's answer back into the local location database. performDbSync
 * collects the data and hands it to ServerCallTask, but only when at least one active token
 * exists. ServerCallTask's doInBackground builds the JSON request, checks a time-based sync lock
 * kept in the shared preferences, and merges the two lists the server returns. The caller learns
 * about progress only through the optional Handler: NEW_ENTRIES when rows other than deletions
 * arrived, and FINISH_SYNC when the task ends.
 */
package com.galnedex.light.db;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.galnedex.light.entities.FinderLocation;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.entities.SyncDB;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.json.JSONAction;
import com.galnedex.light.json.JSONBaseAdapter;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.token.db.TokenDbAdapter;
import com.galnedex.light.token.entities.Token;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinderLocationDbSync
{
	/**
	 * Message codes posted to the Handler with sendEmptyMessage.
	 */
	public static final int NEW_ENTRIES = 10;
	public static final int FINISH_SYNC = 11;
		
	private Context context;
	private FinderPreferences preferences;
	/**
	 * When true, the sync goes ahead even while the preference lock window is still open.
	 */
	boolean ignoreLock = false;
	/**
	 * Chooses which local rows are sent, all active ones instead of only those waiting for sync,
	 * and is also sent to the server as "newtoken".
	 */
	private boolean newToken;
	private Handler mHandler;

	public FinderLocationDbSync(Context context, boolean ignoreLock, Handler mHandler, boolean newToken)
	{
		this.context = context;
		preferences = FinderPreferences.getInstance(context);
		this.ignoreLock = ignoreLock;
		this.mHandler = mHandler;
		this.newToken = newToken;
	}
	
	/**
	 * With no active token, nothing runs: no request is made and the Handler gets no message at
	 * all, not even FINISH_SYNC.
	 */
	public void performDbSync()
	{
		TokenDbAdapter tokenDb = TokenDbAdapter.getInstance(context);
		List<Token> tokenList = tokenDb.getActiveTokenList();
		if(tokenList != null && tokenList.size() > 0)
		{
			FinderLocationDbAdapter dbAdapter = FinderLocationDbAdapter.getInstance(context);
			// Read from the local database and passed unchanged into the request as
			// "synchronizedate".
			long synchronizeDate = dbAdapter.getSynchronizeDate();
			List<FinderLocation> finderLocationDbList = null;
			if(newToken)
			{
				finderLocationDbList = dbAdapter.getActiveFinderLocationList();
			}
			else
			{
				finderLocationDbList = dbAdapter.getSynchronizeFinderLocationList();
			}
			ServerCallTask task = new ServerCallTask(context, JSONAction.FINDER_LOCATION_DBSYNC, synchronizeDate, finderLocationDbList, tokenList, ignoreLock, mHandler, newToken);
			// execute runs doInBackground on a worker thread, so the network and database work
			// below never blocks the caller.
			task.execute();
		}
	}
	
	/**
	 * Takes its own copy of every input, so the task does not depend on the outer instance's
	 * fields once it has started.
	 */
	private class ServerCallTask extends AsyncTask<Void, Void, Void> 
	{
		private Context context;
		private JSONAction action;
		private List<Token> tokenList;
		private List<FinderLocation> finderLocationDbList;
		private long synchronizeDate;
		private boolean ignoreLock;
		private boolean newToken;
		private Handler handler;
	
		public ServerCallTask(Context context, JSONAction action, long synchronizeDate, List<FinderLocation> finderLocationDbList, List<Token> tokenList, boolean ignoreLock, Handler mHandler, boolean newToken)
		{
			super();
			this.context = context;
			this.action = action;
			this.synchronizeDate = synchronizeDate;
			this.ignoreLock = ignoreLock;
			this.tokenList = tokenList;
			this.finderLocationDbList = finderLocationDbList;
			handler = mHandler;
			this.newToken = newToken;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			JSONBaseAdapter jsonAdapter = new JSONBaseAdapter(context);
			// Only FINDER_LOCATION_DBSYNC is handled; any other action returns without a request
			// or a Handler message.
			switch(action)
			{
				case FINDER_LOCATION_DBSYNC:
				{ 
					jsonAdapter.setActionId(action.getAction());
					try
					{
						jsonAdapter.setTimeout(30000);
						jsonAdapter.setMaxReconnect(1);
						jsonAdapter.setExpireHours(1);
						jsonAdapter.put("synchronizedate", synchronizeDate);
						jsonAdapter.put("newtoken", newToken);
							
						//Erzeuge Token Json Array
						JSONArray tokenArray = new JSONArray();
						if(tokenList != null && tokenList.size() > 0)
						{
							for(Token token : tokenList)
							{
								// Every token is marked ACTIVE before it is serialized, which
								// changes the caller's Token objects in place.
								token.setSyncState(SyncDB.SyncState.ACTIVE);
								tokenArray.put(new JSONObject(token.toJson()));
							}
							jsonAdapter.put("tokenlist", tokenArray);
						}
						
						//Erzeuge Location Json Array
						if(finderLocationDbList != null && finderLocationDbList.size() > 0)
						{
							JSONArray finderLocationArray = new JSONArray();
							for(FinderLocation finderLocationEntryDb : finderLocationDbList)
							{
								// Rows deleted locally go out as DELETED and every other row goes
								// out as ACTIVE; the objects in finderLocationDbList are changed
								// in place.
								if(finderLocationEntryDb.getSyncState() == SyncDB.SyncState.LOCAL_DELETED)
								{
									finderLocationEntryDb.setSyncState(SyncDB.SyncState.DELETED);
								}
								else
								{
									finderLocationEntryDb.setSyncState(SyncDB.SyncState.ACTIVE);
								}
								finderLocationArray.put(new JSONObject(finderLocationEntryDb.toJson()));
							}
							jsonAdapter.put("finderlocationlist", finderLocationArray);
						}
						
						//Sync-Sperre prüfen
						FinderPreferences preferences = FinderPreferences.getInstance(context);
						SyncPreference preference = preferences.getSyncPreference();
						// ignore == true means the request is sent. It is blocked only when
						// ignoreLock is false and the lock window is still open. For example, with
						// one lock minute and a last sync 30 s ago, no request is made, but
						// FINISH_SYNC is still posted.
						boolean ignore = true;
						if(!ignoreLock && preference.isFinderLocationLocked())
						{
							ignore = false;
						}
							
						if(ignore)
						{
							// The primary and secondary URLs are each built from a home value plus
							// the shared extension. A null result leaves both the database and the
							// last-sync time untouched.
							JSONBaseAdapter returnAdapter = jsonAdapter.getFromUrl(preferences.getAntropiaHome()+preferences.getAntropiaHomeExt(), preferences.getAntropiaHome1()+preferences.getAntropiaHomeExt(), 
									preferences.getConfigPath(), JSONBaseAdapter.ResultType.NO_CACHE);
							
							if(returnAdapter != null)
							{
								// Stamping the current time starts a new lock window for later
								// runs that do not ignore the lock.
								preferences = FinderPreferences.getInstance(context);
								preference = preferences.getSyncPreference();
								preference.setLastFinderLocationSync(Calendar.getInstance().getTime());
								preferences.setSyncPreference(preference);
								
		    					//Lese die komplette Liste ein
								JSONArray savedArray = returnAdapter.optJSONArray("savedfinderlocationlist");
								// The server's copy of the uploaded rows: deleted ones are removed
								// and the rest are stored as DBSYNCHRONIZED. Any entry that fails
								// to parse throws to the outer catch, which also skips the
								// new-rows step below.
								if(savedArray != null)
								{
									List<FinderLocation> savedList = new ArrayList<FinderLocation>();
									for(int i = 0; i < savedArray.length(); i++)
									{
										Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
										FinderLocation finderLocationDb = gson.fromJson(savedArray.getJSONObject(i).toString(), FinderLocation.class);
										savedList.add(finderLocationDb);
									}
									
									FinderLocationDbAdapter dbAdapter = FinderLocationDbAdapter.getInstance(context);
									// The finally block ends the transaction even if a persist or
									// delete throws.
									dbAdapter.beginTransaction();
									try
									{
										for(FinderLocation finderLocationDb : savedList)
										{
											if(finderLocationDb.getSyncState() != SyncDB.SyncState.DELETED)
											{
												finderLocationDb.setSyncState(SyncDB.SyncState.DBSYNCHRONIZED);
												dbAdapter.persistFinderLocation(finderLocationDb);
											}
											else
											{
												dbAdapter.deleteFinderLocation(finderLocationDb);
											}
										}
									}
									finally
									{
										dbAdapter.endTransaction();
									}
								}
								
								//Lese die neuen Zeilen ein
		    					JSONArray resultArray = returnAdapter.optJSONArray("finderlocationlist");
		    					if(resultArray != null)
		    					{
		    						List<FinderLocation> resultList = new ArrayList<FinderLocation>();
		    	    				// Unlike the saved list, each entry is parsed in its own try
		    	    				// block, so one bad entry is logged and skipped while the
		    	    				// others are still stored.
		    	    				for(int i = 0; i < resultArray.length(); i++)
		    	    				{
		    	    					try
		    	    					{
		        							Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
		        							FinderLocation finderLocation = gson.fromJson(resultArray.getJSONObject(i).toString(), FinderLocation.class);
		        							resultList.add(finderLocation);
		    	    					}
		    	    					catch(Exception ex)
		    	    					{
		    	    			    		Log.e("error", "Fehler", ex);
		    	    					}
		    	    				}
		    	    				
		    	    		    	// Persistiere
		    	    				if(resultList != null && resultList.size() > 0)
		    	    				{
		    	    					FinderLocationDbAdapter dbAdapter = FinderLocationDbAdapter.getInstance(context);
		    	    					// Stays true only if every received row is DELETED; a
		    	    					// single live row allows the NEW_ENTRIES notice.
		    	    					boolean onlyDeleted = true;
		    	    			    	for(FinderLocation finderLocation : resultList)
		    	    			    	{
		    	    			    		if(finderLocation.getSyncState() != SyncDB.SyncState.DELETED)
		    	    			    		{
		    	    			    			onlyDeleted = false;
		    	    			    		}
		    	    			    		// Deleted rows also go through
		    	    			    		// persistFinderLocationFromSync, so it must handle the
		    	    			    		// DELETED state.
		    	    			    		dbAdapter.persistFinderLocationFromSync(finderLocation);
		    	    			    	}
		    	    			    	if(handler != null)
		    	    			    	{
		    	    			    		if(!onlyDeleted)
		    	    			    		{
			    	    			    		// The newest stored location is flagged as new and
			    	    			    		// saved to the preferences before NEW_ENTRIES is
			    	    			    		// posted, so the receiver can already read it.
			    	    			    		FinderLocation finderLocation = dbAdapter.getLastFinderLocation();
			    	    						LastLocation lastLocation = finderLocation.getLastLocation();
			    	    						lastLocation.setNewLocation(true);
			    	    		    			preferences.setLastLocation(lastLocation, false);
		    	    			    			handler.sendEmptyMessage(NEW_ENTRIES);
		    	    			    		}
		    	    			    	}
		    	    				}
		    					}
							}
						}
					}
					catch(Exception e)
					{
			    		Log.e("error", "Fehler", e);
					}
					// The end of the sync is reported whatever came of it.
					if(handler != null)
					{
						handler.sendEmptyMessage(FINISH_SYNC);
					}
				}
			}
			return null;
		}
	}
}
