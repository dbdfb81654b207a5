/*
 * Finds the device's current position through the GPS and network providers, and geocodes place
 * names or coordinates. It reports each step to the caller's Handler as MessageValue ordinals.
 * startLocationSearch registers one EventLocationListener per enabled provider and starts
 * NewLocationTask. Each listener callback keeps the best fix, stores it through FinderPreferences
 * and clears its provider's pending flag. The task polls those shared flags until both clear or
 * time runs out, then sends one FINISHED message and removes the listeners. The inner
 * locationHandler re-requests network fixes and limits how long the optional progress dialog stays
 * open.
 */
package com.galnedex.light.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galnedex.light.entities.FinderLocation;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.preferences.FinderPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@SuppressWarnings("deprecation")
public class LocationHelper {

	/**
	 * Kept in fields so NewLocationTask can unregister both listeners when the search ends.
	 */
	private EventLocationListener networkListener;
	private EventLocationListener gpsListener;
	private Context context;
	/**
	 * Pending flags shared by the listener callbacks and NewLocationTask; the task's final message
	 * is chosen from which of them is still set.
	 */
	private boolean gpsRequestInProgress = false;
	private boolean networkRequestInProgress = false;
	private Handler handler;
	private String progressTitle;

	/**
	 * Accuracy threshold in metres; a fix is accepted only if it is no worse than the best
	 * accepted so far, and it is reset to 10000 at each search start.
	 */
	private float locationAccuracy = 10000;
	private long locationTimestamp = 0;
	/**
	 * Minimum age in milliseconds of the stored last location before startLocationSearch begins a
	 * new search; the default is 600000 (10 minutes).
	 */
	private long lockDuration = 10 * 60 * 1000;

	private boolean withReverseGeocoding = false;
	private boolean withProgressDialog = false;
	/**
	 * Counts 2-second watchdog ticks; after 15 reschedules the next tick closes the dialog, about
	 * 32 seconds after it opened.
	 */
	private int progressDialogCounter = 0;
	private boolean inProgress = false;

	/**
	 * Number of network requests made in the current search; the network listener asks for another
	 * one only while this is below 3.
	 */
	private int networkRequestCount = 0;
	private Location location;
	/**
	 * Last known fix taken at search start; it is the baseline for isNewLocation and the fallback
	 * stored when nothing new arrives.
	 */
	private Location locationOnStart;
	/**
	 * SLOW leaves closing the dialog to the end of the search, FAST closes it on the first
	 * accepted fix, and MEDIUM closes it on a fix better than 200 m.
	 */
	private ProgressType progressDialogCloseSpeed=ProgressType.SLOW;

	private ProgressDialog pd;


	public enum ProgressType {
		SLOW, MEDIUM, FAST
	}
	

	/**
	 * Receivers get these as ordinal() in Message.what, so reordering the constants changes the
	 * numbers they see.
	 */
	public enum MessageValue {
		STARTED, CHANGED, FINISHEDNOTFOUND, FINISHEDALLFOUND, FINISHEDGPSFOUND, FINISHEDNETFOUND, LASTLOCATION, PROGRESS_DIALOG_CLOSED, REVERSE_ADDRESS, REVERSE_ADDRESS_ERROR
	}

	/**
	 * Codes for the internal locationHandler only; they never reach the caller's handler.
	 */
	private static int MESSAGE_REQUEST_NETWORK = 10;
	private static int MESSAGE_PROGRESSDIALOG = 11;
	public void setProgressTitle(String progressTitle) {
		this.progressTitle = progressTitle;
	}



	// Keeps the progress dialog alive for a limited time and repeats network location requests
	private Handler locationHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == MESSAGE_PROGRESSDIALOG) {

				if (pd != null && pd.isShowing()) {

					// First tick fires 2 s after the dialog opens; ticks at 2 to 30 s increment
					// the counter to 15, and the tick at 32 s dismisses and resets it.
					if (progressDialogCounter < 15) {
						progressDialogCounter++;
						locationHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESSDIALOG, 2000);
					} else {
						dismissProgressDialog();
						progressDialogCounter = 0;
					}

				}

			} else if (msg.what == MESSAGE_REQUEST_NETWORK) {
				// Posted by the network listener 3 s after each callback, so network fixes are
				// requested again rather than streamed.
				LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				startNetworkRequest(locationManager);
			}

			super.handleMessage(msg);
		}
	};
	
	/**
	 * Creates a helper without a progress dialog; progressTitle stays null unless setProgressTitle
	 * is called.
	 */
	public LocationHelper(Context context, long lockDuration, boolean withReverseGeocoding, Handler handler) {
		
		this.context = context;
		this.lockDuration = lockDuration;
		this.withReverseGeocoding = withReverseGeocoding;
		this.handler = handler;

		networkRequestCount = 0;
	}
	
	/**
	 * Same as above, but may show a dialog, and the default title is read from the preference
	 * texts.
	 */
	public LocationHelper(Context context, long lockDuration, boolean withReverseGeocoding, Handler handler, boolean withProgressDialog) {

		this.context = context;
		this.lockDuration = lockDuration;
		this.withReverseGeocoding = withReverseGeocoding;
		this.withProgressDialog = withProgressDialog;
		this.handler = handler;

		networkRequestCount = 0;

		FinderPreferences pref = FinderPreferences.getInstance(context);
		progressTitle = pref.getTexte().MESSAGE_PLEASE_WAIT;
	}

	
	/**
	 * The lock duration stays at the 10-minute default and reverse geocoding stays off.
	 */
	public LocationHelper(Context context, Handler handler) {

		this.context = context;
		
		this.handler = handler;

	}


	/**
	 * A fix counts as not new only when there is a start fix with non-zero longitude and one of
	 * these holds: the fix is over 30 minutes old; it lies under 2 m from the start fix and is
	 * over 30 minutes newer than it; or the stored location is already marked not new and the fix
	 * lies under 10 m from the start fix. Example: a fix 5 m away with a stored not-new location
	 * yields false.
	 */
	private boolean isNewLocation(Location location, LastLocation lastLoc) {

		boolean isLastLocNew = true;
		if (lastLoc != null) {
			isLastLocNew = lastLoc.isNewLocation();
		}

		boolean newLocation = true;
		
		if (locationOnStart != null && locationOnStart.getLongitude() != 0) {
			
			if(Calendar.getInstance().getTimeInMillis()-location.getTime() >  1000l*60*30){
				newLocation = false;
			} else if (locationOnStart.distanceTo(location) < 2 && location.getTime()-locationOnStart.getTime() > 1000l*60*30) {
				newLocation = false;
			} else if (!isLastLocNew) {
				if (locationOnStart.distanceTo(location) < 10) {
					newLocation = false;
				}
			}
		}
		else{
			newLocation=true;
		}

		return newLocation;
	}

	/**
	 * Returns the newer of the GPS and network last known fixes and records its time in
	 * locationTimestamp. Example: GPS at time 100 and network at time 200 selects the network fix.
	 * It returns null on SecurityException.
	 */
	private Location getLastLocation() {

		Location location = null;

		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (location != null) {
				locationTimestamp = location.getTime();
			}

			Location locationN = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if (locationN != null && locationN.getTime() > locationTimestamp) {
				location = locationN;
				locationTimestamp = locationN.getTime();
			}

		} catch (SecurityException ex) {

			Log.e("error","Fehler",ex);
			location = null;
		}

		return location;
	}

	/**
	 * Guarded by isShowing, so repeated calls notify the caller with PROGRESS_DIALOG_CLOSED at
	 * most once per shown dialog.
	 */
	private void dismissProgressDialog() {

		if (pd != null && pd.isShowing()) {

			Message message = new Message();
			message.what = MessageValue.PROGRESS_DIALOG_CLOSED.ordinal();
			if (handler != null) {
				handler.sendMessage(message);
			}

			pd.dismiss();
		}
	}

	/**
	 * Returns an empty string for a null location, a geocoder exception or no results; up to 3
	 * addresses are requested.
	 */
	private String reverseGeocode(Location loc) {

		String returnString = "";

		if (loc != null) {

			Geocoder geocoder;
			List<Address> addresslist = null;
			geocoder = new Geocoder(context, Locale.getDefault());
			try {
				addresslist = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 3);
			} catch (Exception ee) {

			}

			if (addresslist != null) {
				returnString = getAddressString(addresslist);
			}
		}

		return returnString;
	}


	/**
	 * Only the first address whose text is non-blank contributes; its lines from 0 to maxIndex-1
	 * are joined with commas. Example: maxIndex 2 gives "line0,line1", and maxIndex 0 gives
	 * "line0".
	 */
	public String getAddressString(List<Address> addresslist) {

		StringBuffer locationBuffer = new StringBuffer();

		for (Address address : addresslist) {

			if (locationBuffer.toString().trim().length() == 0) {
				// The last line is left out, unless it is the only one.
				int relevantLines = Math.max(address.getMaxAddressLineIndex() - 1, 0);

				for (int i = 0; i <= relevantLines; i++) {
					locationBuffer.append(address.getAddressLine(i));
					if(i<relevantLines){
					locationBuffer.append(",");	
					}
				}
			}
		}

		return locationBuffer.toString();

	}

	/**
	 * Looks up a place name and fills a blank LastLocation with zero coordinates and epoch dates
	 * from the first result. An empty filter or no match leaves the text empty and ends in
	 * IOException, as does any geocoder IOException.
	 */
	public LastLocation reverseGeocode(String filter) throws IOException {


		LastLocation lastLoc = new LastLocation(Helper.getLastLocationId(context), 0D, 0D, 0F, new Date(0), true,
				LastLocation.Status.AUTO, "", new Date(0));

		String locationString = "";

		if (filter != null && filter.length() > 0) {

			Geocoder geocoder;
			List<Address> addresslist = null;
			geocoder = new Geocoder(context, Locale.getDefault());
			addresslist = geocoder.getFromLocationName(filter, 3);


			if (addresslist != null && addresslist.size() > 0) {
				Address adr = addresslist.get(0);

				locationString = getAddressString(addresslist);

				lastLoc.setLocationString(locationString);

				lastLoc.setLongitude(adr.getLongitude());

				lastLoc.setLatitude(adr.getLatitude());

			}
		}

		if (lastLoc.getLocationString() == null || lastLoc.getLocationString().length() == 0)
			throw new IOException("leerer locationString");

		return lastLoc;
	}


	/**
	 * Looks up coordinates and writes the result into the LastLocation held by finderLocation,
	 * first marking it AUTO and new. It throws IOException when no address text results.
	 */
	public LastLocation reverseGeocode(FinderLocation finderLocation) throws IOException {

		LastLocation lastLoc = finderLocation.getLastLocation();
		lastLoc.setStatus(LastLocation.Status.AUTO);
		lastLoc.setNewLocation(true);

		String locationString = "";

		Geocoder geocoder;
		List<Address> addresslist = null;
		geocoder = new Geocoder(context, Locale.getDefault());

		addresslist = geocoder.getFromLocation(finderLocation.getLatitude(), finderLocation.getLongitude(), 3);

		if (addresslist != null && addresslist.size() > 0) {
			Address adr = addresslist.get(0);

			locationString = getAddressString(addresslist);

			lastLoc.setLocationString(locationString);

			lastLoc.setLongitude(adr.getLongitude());

			lastLoc.setLatitude(adr.getLatitude());

		}

		if (lastLoc.getLocationString() == null || lastLoc.getLocationString().length() == 0)
			throw new IOException("leerer locationString");

		return lastLoc;

	}


	/**
	 * Fetches the web geocoder's XML for filter and returns the locality its SAX handler extracts,
	 * or an empty string on any failure. External entities are turned off before parsing, and
	 * reads time out after 3 s.
	 */
	private String reverseGeocodeWeb(String filter) {
		String locality = "";

		try {
			URL url = new URL("http://maps.google.com/maps/geo?q=" + URLEncoder.encode(filter, "UTF-8") + "&output=xml&oe=utf8&sensor=true");

			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(true);

			urlConnection.setReadTimeout(3000);
			urlConnection.connect();
			InputStream is;
			try {
				is = urlConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				InputSource source = new InputSource(isr);
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				XMLReader xr = parser.getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				GoogleReverseGeocodeXmlHandler googleReverseGeocodeXmlHandler = new GoogleReverseGeocodeXmlHandler();

				xr.setContentHandler(googleReverseGeocodeXmlHandler);

				xr.parse(source);

				locality = googleReverseGeocodeXmlHandler.getLocalityName();
			} catch (Exception e) {
				Log.e("error","Fehler",e);
			}
		} catch (Exception e1) {
			Log.e("error","Fehler",e1);
		}

		return locality;
	}


	public void startLocationSearch() {


		Helper.resetLastLocationId(context);

		locationOnStart = getLastLocation();

		FinderPreferences pref = FinderPreferences.getInstance(context);
		LastLocation lastLoc = pref.getLastLocation();

		// A negative difference (stored date in the future) is forced just past the lock, so the
		// search still runs.
		long differenceFromLastReading = Calendar.getInstance().getTimeInMillis() - lastLoc.getDatum().getTime();
		if (differenceFromLastReading < 0) {
			differenceFromLastReading = lockDuration + 1;
		}

		// Example: lockDuration 600000 and a reading 300000 ms old means nothing happens; a search
		// already pending also blocks a new one.
		if (differenceFromLastReading > lockDuration) {

			location = getLastLocation();

			if (location == null) {
				location = new Location("");
			}

			// The initial fix is marked very coarse, so any real fix that arrives is better.
			location.setAccuracy(50000f);

			if (!gpsRequestInProgress && !networkRequestInProgress) {

				inProgress = true;

				if (withProgressDialog) {

					locationHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESSDIALOG, 2000);

					Helper.setDialogTheme(context);
					pd = ProgressDialog.show(context, progressTitle, pref.getTexte().MESSAGE_LOCATION_SEARCH, true, false);
					pref.resetTheme();
				}

				// The background task decides the final result from the flags set below.
				new NewLocationTask().execute();

				LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

				locationAccuracy = 10000;

				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					try {
						gpsRequestInProgress = true;
						gpsListener = new EventLocationListener(true);
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
					} catch (SecurityException ex) {

						Log.e("error","Fehler",ex);
					}
				}

				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

					networkListener = new EventLocationListener(false);
					networkRequestCount = 0;
					// This marks the network as pending only when a data connection is active.
					startNetworkRequest(locationManager);

				}

				// With neither provider enabled nothing can arrive, so both count as pending and
				// the task reports FINISHEDNOTFOUND.
				if (!gpsRequestInProgress && !networkRequestInProgress) {
					gpsRequestInProgress = true;
					networkRequestInProgress = true;
				}
			}
		}
	}

	
	public void startReverseGeocode(String filter) {

		FinderPreferences pref = FinderPreferences.getInstance(context);

		Helper.resetLastLocationId(context);
		if (withProgressDialog) {

			locationHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESSDIALOG, 2000);

			Helper.setDialogTheme(context);
			pd = ProgressDialog.show(context, progressTitle, pref.getTexte().MESSAGE_LOCATION_SEARCH, true, false);
			pref.resetTheme();
		}
		new NewReverseGeocodeTask(filter).execute();

	}


	public void startReverseGeocode(FinderLocation finderLocation) {

		new NewReverseLatLongTask(finderLocation).execute();

	}

	/**
	 * Needs an active network and an existing network listener; each successful entry raises
	 * networkRequestCount, which caps the retries made from the listener.
	 */
	private void startNetworkRequest(LocationManager locationManager) {

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null) {

			if (networkListener != null) {
				networkRequestInProgress = true;
				networkRequestCount++;

				try {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
				} catch (SecurityException ex) {
					Log.e("error","Fehler",ex);
				}
			}
		}

	}

	/**
	 * One instance per provider; isGps selects which pending flag the callback clears.
	 */
	class EventLocationListener implements LocationListener {

		private boolean isGps;

		public EventLocationListener(boolean isGps) {
			super();
			this.isGps = isGps;
		}

		public void onLocationChanged(Location loc) {

			try {

				// A fix without accuracy is accepted. Example: with threshold 10000, a 35 m fix is
				// accepted and lowers it to 35, so a later 80 m fix is rejected.
				if (loc != null && (!loc.hasAccuracy() || loc.getAccuracy() <= locationAccuracy)) {
					if (loc.hasAccuracy()) {
						locationAccuracy = loc.getAccuracy();
					}
					locationTimestamp = loc.getTime();
					location = loc;

					FinderPreferences pref = FinderPreferences.getInstance(context);
					LastLocation lastLoc = new LastLocation(Helper.getLastLocationId(context), location.getLongitude(), location.getLatitude(),
							location.getAccuracy(), new Date(location.getTime()), true, LastLocation.Status.AUTO, "", new Date(0));

					// The comparison runs against the stored location before it is overwritten on
					// the next line.
					boolean isNewLoc = isNewLocation(location, pref.getLastLocation());

					lastLoc.setNewLocation(isNewLoc);
					pref.setLastLocation(lastLoc);

					// It is read back from preferences so the message carries the stored form.
					lastLoc = pref.getLastLocation();

					Message message = new Message();
					Bundle bundle = new Bundle();

					bundle.putString("lastlocation", lastLoc.toJson());
					bundle.putString(
							"info",
							"isgps" + isGps + " nc " + networkRequestCount + "acc:"
									+ lastLoc.getAccuracy());
					message.setData(bundle);
					message.what = MessageValue.CHANGED.ordinal();
					if (handler != null) {
						handler.sendMessage(message);
					}

					if (withReverseGeocoding) {
						pref = FinderPreferences.getInstance(context);
						lastLoc = pref.getLastLocation();
						
						// Geocoding blocks this callback until the geocoder returns.
						String cityString = reverseGeocode(location);
						
						lastLoc.setLocationString(cityString);

						if (cityString != null && cityString.length() > 0) {
							pref.setLastLocation(lastLoc);

							Message message1 = new Message();
							Bundle bundle1 = new Bundle();

							bundle1.putString("lastlocation", lastLoc.toJson());
							message1.setData(bundle1);
							message1.what = MessageValue.REVERSE_ADDRESS.ordinal();
							if (handler != null) {
								handler.sendMessage(message1);
							}
						} else {
							// The location is stored even when the address text is empty.
							pref.setLastLocation(lastLoc);
						}
					}

					if(progressDialogCloseSpeed==ProgressType.FAST){
						dismissProgressDialog();
					}
					else if (progressDialogCloseSpeed==ProgressType.MEDIUM){
						
						if(location.getAccuracy()<200){
							dismissProgressDialog();
						}							
					}
					
				}
				 
				LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				// Updates are removed after every callback, accepted or not. Network updates come
				// back through MESSAGE_REQUEST_NETWORK after 3 s. Example: counts 1 and 2
				// reschedule, and at 3 the network flag is cleared.
				locationManager.removeUpdates(this);

				if (isGps) {
					gpsRequestInProgress = false;
					locationManager.removeUpdates(this);
				} else {

					if (networkRequestCount < 3) {

						if (locationHandler != null) {

							locationHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_NETWORK, 3000);

						}
					} else {
						locationManager.removeUpdates(this);
						networkRequestInProgress = false;
					}
				}

				// Both providers are done, so the search ends here without waiting for the task.
				if (!gpsRequestInProgress && !networkRequestInProgress) {
					inProgress = false;
					dismissProgressDialog();
				}

			} catch (SecurityException ex) {
				Log.e("error","Fehler",ex);
			}

		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	}

	/**
	 * Waits up to 20 s while both providers are pending, then up to 30 s while either is, about 50
	 * s at most. It then reports, removes both listeners and clears the flags.
	 */
	private class NewLocationTask extends AsyncTask {

		protected Object doInBackground(Object... params) {

			int netCounter = 0;

			// Wait until at least one provider has delivered, then until both are done or the timeout is reached
			do {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}

				netCounter++;
			} while ((gpsRequestInProgress && networkRequestInProgress) && netCounter < 20);

			netCounter = 0;

			do {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}

				netCounter++;
			} while ((gpsRequestInProgress || networkRequestInProgress) && netCounter < 30);

			Message message = new Message();

			if (gpsRequestInProgress && networkRequestInProgress) {
				message.what = MessageValue.FINISHEDNOTFOUND.ordinal();

				// If nothing arrived, the start fix is stored marked not new, but only when its
				// latitude is above 0.
				if (locationOnStart != null && locationOnStart.getLatitude() > 0) {
					FinderPreferences pref = FinderPreferences.getInstance(context);

					LastLocation lastLoc = new LastLocation(Helper.getLastLocationId(context), locationOnStart.getLongitude(),
							locationOnStart.getLatitude(), locationOnStart.getAccuracy(), new Date(locationOnStart.getTime()), true,
							LastLocation.Status.AUTO, "", new Date(0));

					lastLoc.setNewLocation(false);

					pref.setLastLocation(lastLoc);
				}

			} else if (!gpsRequestInProgress && !networkRequestInProgress) {
				message.what = MessageValue.FINISHEDALLFOUND.ordinal();
			} else if (!gpsRequestInProgress) {
				message.what = MessageValue.FINISHEDGPSFOUND.ordinal();
			} else {
				message.what = MessageValue.FINISHEDNETFOUND.ordinal();
			}

			dismissProgressDialog();

			if (handler != null) {
				handler.sendMessage(message);
			}

			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			try {
				if (networkListener != null) {
					locationManager.removeUpdates(networkListener);
				}

				if (gpsListener != null) {
					locationManager.removeUpdates(gpsListener);
				}
			} catch (SecurityException ex) {

				Log.e("error","Fehler",ex);

			}  catch (Exception e) {
				Log.e("error","Fehler",e);

			}


			// The flags are cleared after reporting, so a later startLocationSearch is not
			// blocked.
			gpsRequestInProgress = false;
			networkRequestInProgress = false;
			inProgress = false;

			return null;
		}
	}

	/**
	 * Runs the place-name lookup off the UI thread. On failure it retries recursively every 3 s,
	 * up to 7 times, so 8 attempts in all.
	 */
	private class NewReverseGeocodeTask extends AsyncTask {

		private String filter;
		private int redoCounter = 0;

		public NewReverseGeocodeTask(String filter) {
			super();
			this.filter = filter;
		}

		protected Object doInBackground(Object... params) {

			performLocationCheck();

			return null;

		}

		private void performLocationCheck() {
			try {

				LastLocation geocodedLocation = reverseGeocode(filter);
				dismissProgressDialog();

				FinderPreferences pref = FinderPreferences.getInstance(context);
				LastLocation lastLoc = pref.getLastLocation();

				if (lastLoc != null) {
					// Only a MANUAL stored location with a non-zero geocoded longitude is
					// replaced; it becomes MANUALCHECKED with accuracy 0 and the current date.
					// Other stored locations are sent unchanged.
					if (lastLoc.getStatus() == LastLocation.Status.MANUAL && geocodedLocation != null && geocodedLocation.getLongitude() != 0) {

						lastLoc.setId(Helper.getLastLocationId(context));
						lastLoc.setLongitude(geocodedLocation.getLongitude());
						lastLoc.setLatitude(geocodedLocation.getLatitude());
						lastLoc.setLocationString(geocodedLocation.getLocationString());
						lastLoc.setDatum(Calendar.getInstance().getTime());
						lastLoc.setStatus(LastLocation.Status.MANUALCHECKED);
						lastLoc.setAccuracy(0);

						pref.setLastLocation(lastLoc);

						lastLoc = pref.getLastLocation();

					}

				}

				Message message = new Message();

				Bundle bundle = new Bundle();

				bundle.putString("lastlocation", lastLoc.toJson());
				message.setData(bundle);
				message.what = MessageValue.REVERSE_ADDRESS.ordinal();
				if (handler != null) {
					handler.sendMessage(message);
				}

			} catch (Exception e) {
				Log.e("error","Fehler",e);
				dismissProgressDialog();

				// Retry a limited number of times before reporting the failure
				if (redoCounter < 7) {
					redoCounter++;

					try {
						Thread.sleep(3000);
					} catch (InterruptedException ex) {

						Log.e("error","Fehler",ex);
					}
					performLocationCheck();
				} else {

					FinderPreferences pref = FinderPreferences.getInstance(context);
					LastLocation lastLoc = pref.getLastLocation();

					if (lastLoc != null) {
						// When retries are exhausted, a MANUAL location is marked MANUALFAILED
						// before the error is reported.
						if (lastLoc.getStatus() == LastLocation.Status.MANUAL) {

							lastLoc.setDatum(Calendar.getInstance().getTime());
							lastLoc.setStatus(LastLocation.Status.MANUALFAILED);
							lastLoc.setAccuracy(0);
							pref.setLastLocation(lastLoc);

						}
					}

					Message message = new Message();

					message.what = MessageValue.REVERSE_ADDRESS_ERROR.ordinal();
					if (handler != null) {
						handler.sendMessage(message);
					}

				}
			}
		}

	}

	/**
	 * Geocodes coordinates in the background; a failure is ignored and no message is sent.
	 */
	private class NewReverseLatLongTask extends AsyncTask {

		private FinderLocation finderLocation;

		public NewReverseLatLongTask(FinderLocation finderLocation) {
			super();
			this.finderLocation = finderLocation;
		}

		protected Object doInBackground(Object... params) {

			try {

				LastLocation lastLocation = reverseGeocode(finderLocation);

				Message message = new Message();

				Bundle bundle = new Bundle();

				bundle.putString("lastlocation", lastLocation.toJson());
				message.setData(bundle);
				message.what = MessageValue.REVERSE_ADDRESS.ordinal();
				if (handler != null) {
					handler.sendMessage(message);
				}

			} catch (Exception e) {
			}

			return null;
		}

	}

	/**
	 * True from the start of a search until both providers finish or NewLocationTask ends.
	 */
	public boolean isInProgress() {
		return inProgress;
	}

	public void setProgressDialogCloseSpeed(ProgressType progressDialogCloseSpeed) {
		this.progressDialogCloseSpeed = progressDialogCloseSpeed;
	}

}
