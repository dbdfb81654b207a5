package com.galnedex.light.json;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.galnedex.light.crypt.MDCrypt;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.json.db.JSONDbAdapter;
import com.galnedex.light.preferences.FinderPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Own JSONObject 
 * just overwritten some functions
 * and added a ZIP Stream getFromURL - function
 */
public class JSONBaseAdapter extends JSONObject {
	
	/**
	 * Same value as JSONAction.RETURN_SELF.
	 */
	public static final int ACTION_RETURN_SELF = 0;
	public static final int ACTION_REDIRECT_EMAIL = 54;
	
	
    /**
     * Empty by default, so the cache key is just the actionId, e.g. "83".
     */
    private String actionidExtension = "";

	private Context context;
	/**
	 * Milliseconds, used for both the connect and the socket read timeout of every attempt.
	 */
	private int timeout = 50000;
	/**
	 * Total number of attempts, not extra retries; a value of 1 or less still makes one attempt.
	 */
	private int maxReconnect = 4;
	
	private int expireHours = 10000; // 10000 or more: cached entries never expire
	
	
	/**
	 * Constructor to build the own Json Object, system relevant data will be send to the server
	 * 
	 * @param context
	 */
	public JSONBaseAdapter(Context context) {
		super();
		this.context = context;
		
		setCrypt(); 
		setVersionId();

		// One try covers every put, so a failure skips the fields after it; preference is written
		// last.
		try {
			put("devicemodel", Build.DEVICE + " " + Build.PRODUCT + " " +  Build.MODEL);
			put("os", "android");
			put("osversion", Build.VERSION.SDK + " " + Build.VERSION.RELEASE + " " + Build.VERSION.INCREMENTAL);
			put("locale", Locale.getDefault());

			FinderPreferences pref = FinderPreferences.getInstance(context);
			put("preference", new JSONObject(pref.getSyncPreference().toJson()));

		} catch (JSONException e) {
			Log.e("error", "Error", e);
		}
	}
	
	/**
	 * Called to get the Crypt-key from DB/Local Object
	 * @return String - crypt
	 */
	public String getCrypt(){
		String returnString = null;
		
		try {
			returnString = (String) get("crypt");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return returnString;
	}
	
	/**
	 * Called to get the Timezone-key from DB/Local Object
	 * @return String - timezone
	 */
	public String getTimezone(){
		String returnString = null;
		
		try {
			returnString = (String) get("timezone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return returnString;
	}
	
	/**
	 * Sets the crypt-key for this JSONObject
	 */
	public void setCrypt(){
		// On a digest failure the empty string is still stored, so the "crypt" key always exists.
		String crypt = "";
		MDCrypt mdCrypt = new MDCrypt("YOUR_CRYPT_SECRET");
		mdCrypt.setMinutenIntervall(15);
		try {
            crypt = mdCrypt.crypt(Calendar.getInstance());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (DigestException e) {
			e.printStackTrace();
		}

		try {
			put("crypt", crypt);
			put("timezone", Calendar.getInstance().getTimeZone().getID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Sets the versionId for this JSONObject
	 */
	public void setVersionId(){
		try {
			FinderPreferences.getInstance(context);
			put("versionid", FinderPreferences.getVersion());
			put("timezone", Calendar.getInstance().getTimeZone().getID());
		} catch (JSONException e) {
			Log.e("error", "Fehler", e);
		}
	}
	
	/**
	 * Returns the actionId of this JSONObject
	 * @return actionId, or -1 if not set
	 */
	public int getActionId(){
		int returnInt = -1;
		try {
			// Only JSONException is caught; a value that is not an Integer throws
			// ClassCastException to the caller.
			Integer actionId = (Integer) get("actionId");
			returnInt = actionId;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return returnInt;
	}
	
	public void setActionId(int actionId) {
		try {
			put("actionId", actionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getActionidExtension() {
		return actionidExtension;
	}

	/**
	 * Sets an extension to be recognized by cache for the action.
	 * @param actionidExtension
	 */
	public void setActionidExtension(String actionidExtension) {
		// The underscore is added here, so "de" gives "_de" and the key "83_de"; null gives
		// "_null".
		this.actionidExtension = "_"+actionidExtension;
	}
	

	public int getExpireHours() {
		return expireHours;
	}
	public void setExpireHours(int expireHours) {
		this.expireHours = expireHours;
	}
	
	public int getTimeout() {
		return timeout ;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getMaxReconnect() {
		return maxReconnect ;
	}
	public void setMaxReconnect(int maxReconnect) {
		this.maxReconnect = maxReconnect;
	}
	
	
	
	/**
	 * Checks if this JSONObject contains a valid crypt
	 * @return true, if valid crypt
	 */
	public boolean isValidCrypt(){
		boolean isValid = false;
		
		MDCrypt mdCrypt = new MDCrypt("YOUR_CRYPT_SECRET");
		mdCrypt.setMinutenIntervall(15);
		
		TimeZone tz = null;
		Calendar dat = Calendar.getInstance();
		// Without a stored zone, tz stays null and is passed on to the check as null.
		if (getTimezone() != null && getTimezone().length() > 0) {
			tz = TimeZone.getTimeZone(getTimezone());
			dat.setTimeZone(tz);
		}
		try{
			// Any exception in the check, including a missing crypt, counts as invalid.
			if(mdCrypt.isValidCrypt(getCrypt(), tz)){
				isValid = true;
			}
		} catch (Exception e){
			isValid = false;
			Log.e("error", "Timestamp-Error", e);
		}
		
		return isValid;
	}
	
	/**
	 * Creates a JSONBaseAdapter object from an json-object. Therefore the actionIds are included in the JSON-Objects
	 * 
	 * @param url of the operation
	 * @return the received JSON object, or null
	 */
	public JSONBaseAdapter getFromUrl(String url, String url1, String configPath) {
		return getFromUrl(url, url1, configPath, ResultType.CACHE);
	}
		
	
	/**
	 * Creates a JSONBaseAdapter object from an json-object. Therefore the actionIds are included in the JSON-Objects
	 * Works in combination with getActionId.
	 * 
	 * @param url of the operation
	 * @param url1 alternative url, tried on odd attempts
	 * @param resultType NO_CACHE / CACHE / CACHE_ONLY
	 * @return the received JSON object, or null
	 */
	public JSONBaseAdapter getFromUrl(String url, String url1, String configPath, ResultType resultType) {

		JSONBaseAdapter urlJSONObj = null;
		
		// do we have cache?
		if (resultType == ResultType.CACHE_ONLY || resultType == ResultType.CACHE) {
			JSONDbAdapter jsonDb = new JSONDbAdapter();
			try{
				jsonDb.open(context);
				// Below 10000 the lookup is limited by age; otherwise any stored entry is
				// accepted.
				if (expireHours < 10000) {
					urlJSONObj = jsonDb.getCacheJSON(getActionId()+actionidExtension, expireHours);	
				} else {
					urlJSONObj = jsonDb.getCacheJSON(getActionId()+actionidExtension);
				}
			} catch (Exception e) {
				urlJSONObj = null;
				Log.i("error", "Fehler", e);
			} finally{
				try{ jsonDb.close(); } catch (Exception e) {}
			}
		}

		// nothing in db 
		if (urlJSONObj == null && resultType != ResultType.CACHE_ONLY) {
			
			// get Url from server
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			
			ByteArrayEntity reqEntity = null;
			try {

				// The request body is this object's full JSON text in UTF-8, sent chunked. It is
				// held as bytes, so a reconnect sends it again in full.
				reqEntity = new ByteArrayEntity(toString().getBytes("UTF-8"));
				reqEntity.setContentType("application/json");
				reqEntity.setChunked(true);
				
			} catch (UnsupportedEncodingException e) {
				Log.e("error", "Fehler", e);
			}

			// The counter rises before use, so attempt 1 goes to url1; with maxReconnect 4 the
			// order is url1, url, url1, url, with 3-second pauses after the first three failures.
			int connectCounter = 0;
			boolean isSuccessful = false;
			do{
				connectCounter++;
				try{
                    HttpPost httppost;

					// even attempts use url, odd attempts use url1
					if (connectCounter % 2 == 0) {
						httppost = new HttpPost(url);
					} else {
						httppost = new HttpPost(url1);
					}
					
					// add JSON Object to Post-Param
					httppost.setEntity(reqEntity);
	
					// Send the request and read the response
					HttpEntity entity = httpclient.execute(httppost).getEntity();
	
					if (entity != null) {
						InputStream instream = entity.getContent();
						
						String result = convertZipStreamToString(instream);
						instream.close();
						// parse the result to JSON 
						urlJSONObj = new JSONBaseAdapter(result);
						
						// check preference JSON object
						try {
							// A missing "preference" object throws and leaves the stored
							// preferences untouched.
							JSONObject prefJso = urlJSONObj.getJSONObject("preference");
							FinderPreferences pref = FinderPreferences.getInstance(context);
							SyncPreference syncPreference = new SyncPreference();

							try {
								Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
								syncPreference = gson.fromJson(prefJso.toString(), SyncPreference.class);
							}
							catch (Exception e) {
								// If parsing with the date pattern fails, it is repeated with
								// Gson's default date handling.
								Gson gson = new Gson();
								syncPreference = gson.fromJson(prefJso.toString(), SyncPreference.class);
							}
							pref.setSyncPreference(syncPreference);
						} catch (Exception e) {
							// no preference in response
						}
					}
					// A response without an entity also ends the loop; urlJSONObj stays null and
					// the cache fallback below applies unless NO_CACHE.
					isSuccessful = true;
				} catch (Exception e) {
					Log.e("error", "connect Problem counter:" + connectCounter, e);
					if (connectCounter < maxReconnect) {
						try {
                            Thread.sleep(3000);
						} catch (InterruptedException e1) {
							Log.e("error", "Fehler", e1);
						}
					} else {
						// after this no reconnect is done
						urlJSONObj = null;
						isSuccessful = true;
					}
				}
				
			} while (!isSuccessful);
			httpclient.getConnectionManager().shutdown();
			
			// cache
			if (resultType != ResultType.NO_CACHE) {
				// only update, if this is valid - otherwise get old entry again 
				if (urlJSONObj != null) {
					JSONDbAdapter jsonDb = new JSONDbAdapter();
					// Unlike the reads, this write is not in a try, so a database error propagates
					// out of getFromUrl.
					jsonDb.open(context);
					jsonDb.updateCacheJSON(getActionId()+actionidExtension, urlJSONObj);
					jsonDb.close();
					
				} else {
					// take old value from cache
					JSONDbAdapter jsonDb = new JSONDbAdapter();
					try{
						jsonDb.open(context);
                        urlJSONObj = jsonDb.getCacheJSON(getActionId()+actionidExtension);
					} catch (Exception e) {
						urlJSONObj = null;
						Log.e("error", "Fehler", e);
					} finally{
						try{ jsonDb.close(); } catch (Exception e) {}
					}
				}
			}
		}
		
		return urlJSONObj;
	}
	
	/**
	 * Converts an InputStream to a String (internal use only)
	 * @param is An InputStream
	 * @return a String
	 */
	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return sb.toString();
	}

	/**
	 * Converts the first entry of a ZIP InputStream to a String (internal use only)
	 * @param is An InputStream
	 * @return a String
	 */
	private String convertZipStreamToString(InputStream is) {
		// Only the first ZIP entry is read; if it cannot be opened the error is logged and reading
		// continues.
		ZipInputStream zis = new ZipInputStream(is);
		try {
			zis.getNextEntry();
		} catch (IOException e1) {
			Log.e("error", "Fehler", e1);
		}
		
		// Decodes with the platform default charset, UTF-8 on Android; each line gets a "\n", so
		// CRLF becomes LF.
		BufferedReader reader = new BufferedReader(new InputStreamReader(zis));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			Log.e("error", "Fehler", e);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return sb.toString();
	}
	 
	
	/**
	 * Defines the type of cache 
	 * ResultType.NO_CACHE makes a request to the server only and does not save/read to/from the cache table
	 * ResultType.CACHE reads from cache and if not present makes a request to the server and writes a new entry to the cache table
	 * ResultType.CACHE_ONLY only reads from cache and does not make a request to the server
	 */
	public enum ResultType {
		CACHE, NO_CACHE, CACHE_ONLY;
	}

	/**
	 * Used for parsing server responses; unlike the Context constructor it adds no device data,
	 * crypt or version.
	 */
	public JSONBaseAdapter(String string) throws JSONException {
		super(string);
	}

	public JSONBaseAdapter(@SuppressWarnings("rawtypes") Map map) {
		super(map);
	}
	
	public JSONBaseAdapter(JSONObject jo, String[] sa) throws JSONException {
		super(jo, sa);
	}
	
	public JSONBaseAdapter(JSONTokener x) throws JSONException {
		super(x);
	}
}
