/*
 * Sends locally changed tokens to the server, stores the tokens it returns and reports the outcome
 * through a Handler. performDbSync collects the tokens chosen for the action and the last sync
 * time, and a background AsyncTask builds the JSON request from them together with the default
 * locale's ISO3 country. The reply's savedtokenlist is parsed with Gson, checked, and written in
 * one transaction. After the exchange the handler receives a MESSAGE_TOKENSYNC message whose
 * validcall flag is false when an exception was caught.
 */
package com.galnedex.light.token.db;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galnedex.light.entities.SyncDB;
import com.galnedex.light.json.JSONAction;
import com.galnedex.light.json.JSONBaseAdapter;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.token.entities.Token;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TokenDbSync {

	private Handler handler;
	private Context context;
	private FinderPreferences preferences;
	boolean ignoreLock = false;

	public TokenDbSync(final Context context, boolean ignoreLock,
			Handler handler) {
		this.handler = handler;
		this.context = context;
		this.preferences = FinderPreferences.getInstance(context);
		this.ignoreLock = ignoreLock;
	}

	public static final int MESSAGE_TOKENSYNC = 1;

	 /**
	  * The token selection and the sync date are read on the calling thread before the background
	  * task starts; each call opens a new adapter.
	  */
	 public void performDbSync(JSONAction action) {
		TokenDbAdapter dbAdapter = TokenDbAdapter.getInstance(context);
		List<Token> tokenList =dbAdapter.getSynchronizeTokenList(action);

		long synchronizeDate = dbAdapter.getSynchronizeDate();
		
		ServerCallTask task = new ServerCallTask(context, action,
			tokenList, synchronizeDate, this.ignoreLock, handler);
		task.execute();
	}

	
	private class ServerCallTask extends AsyncTask {
		private List<Token> tokenList;
		private Context context;
		private JSONAction action;
		private Handler handler;
		private long synchronizeDate;
		private boolean ignoreLock;

		public ServerCallTask(Context context, JSONAction action,
				List<Token> tokenList, long synchronizeDate, boolean ignoreLock ,Handler handler) {
			this.tokenList = tokenList;
			this.context = context;
			this.action = action;
			this.synchronizeDate = synchronizeDate ;
			this.ignoreLock = ignoreLock;
			this.handler = handler;
		}

		@Override
		protected Object doInBackground(Object... params) {
			JSONBaseAdapter jsonAdapter = new JSONBaseAdapter(context);

			boolean validCall = true;
			Bundle bundle = new Bundle();
			Message message = new Message();
			jsonAdapter.setActionId(action.getAction());

			message.setData(bundle);
			message.what = TokenDbSync.MESSAGE_TOKENSYNC;
			JSONArray savedArray = null;
			JSONArray jsoArray = null;

			try {
				jsonAdapter.setTimeout(5000);
				jsonAdapter.setMaxReconnect(2);
				jsonAdapter.put("synchronizedate", synchronizeDate);
				jsonAdapter.put("country", Locale.getDefault().getISO3Country());
				JSONBaseAdapter returnAdapter = null;

				FinderPreferences finderPref = FinderPreferences
						.getInstance(context);
				// With no tokens to send, no request is made, returnAdapter stays null, nothing is
				// stored and the handler still gets validcall true.
				if (tokenList != null && tokenList.size() > 0) {
					jsoArray = new JSONArray();

					for (Token token : tokenList) {
						// LOCAL_DELETED goes out as DELETED and LOCAL or LOCAL_UPDATED as ACTIVE;
						// only the in-memory objects change, so the stored rows keep their local
						// state until the reply is written.
						if (token.getSyncState() == SyncDB.SyncState.LOCAL_DELETED){
							token.setSyncState(SyncDB.SyncState.DELETED);
						} else {
							token.setSyncState(SyncDB.SyncState.ACTIVE);
						}
						jsoArray.put(new JSONObject(token.toJson()));
					}

					jsonAdapter.put("tokenlist", jsoArray);
					// Both home addresses get the same controller path; the request carries the
					// sync date, country and token list put above.
					returnAdapter = jsonAdapter.getFromUrl(finderPref.getAntropiaHome()
							+ "/apps/controller/token.jsp", finderPref
							.getAntropiaHome1()
							+ "/apps/controller/token.jsp", finderPref
							.getConfigPath(), JSONBaseAdapter.ResultType.NO_CACHE);
				}

				if (returnAdapter != null) {
					finderPref = FinderPreferences.getInstance(context);
					savedArray = returnAdapter.optJSONArray("savedtokenlist");
					if (savedArray != null) {
						List<Token> savedList = new ArrayList<Token>();
						for (int i = 0; i < savedArray.length(); i++) {

							// Server dates are parsed with seconds and a numeric zone offset such
							// as +0100.
							GsonBuilder gsonb = new GsonBuilder()
									.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
							Gson gson = gsonb.create();
							Token token = gson.fromJson(
									savedArray.getJSONObject(i).toString(),
									Token.class);
							// Tokens that fail isValidToken are dropped without notice and never
							// reach the database.
							if (token.isValidToken()) {
								savedList.add(token);
							}
						}

						TokenDbAdapter dbAdapter = TokenDbAdapter
								.getInstance(context);
						// All returned tokens are written in one transaction. Surviving tokens are
						// stored as DBSYNCHRONIZED; deleted ones are removed using the id carried
						// in the reply. The transaction ends even when a write throws.
						dbAdapter.beginTransaction();
						try {
							for (Token token : savedList) {
								if (token.getSyncState() != SyncDB.SyncState.DELETED) {
									token.setSyncState(SyncDB.SyncState.DBSYNCHRONIZED);
									dbAdapter.persistToken(token);
								} else {
									dbAdapter.deleteToken(token);
								}
							}
						} finally {
							dbAdapter.endTransaction();
						}
					}
				}

			} catch (Exception e) {
				// Any exception from building the request, the call or storing the reply ends here
				// and turns validcall false.
				validCall = false;
				Log.e("error", "Fehler", e);
			}
			bundle.putBoolean("validcall", validCall);
			message.setData(bundle);
			// The receiver reads validcall from the message data to learn whether the exchange
			// went through.
			handler.sendMessage(message);
			return null;
		}
	}
}
