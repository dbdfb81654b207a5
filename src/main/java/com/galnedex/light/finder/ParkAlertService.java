/*
 * A one-shot service that posts a park-alarm notification as soon as it is created and then stops
 * itself. The message has the current time plus ten minutes put in place of the placeholder.
 * Tapping the notification opens the app's main activity.
 */
package com.galnedex.light.finder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.galnedex.R;
import com.galnedex.light.preferences.FinderPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ParkAlertService extends Service {
	public ParkAlertService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Built as a launcher-style search intent so a tap starts main in a new task, or brings an
		// existing one forward.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEARCH);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The notification opens main by its explicit component in the com.galnedex package.
		i.setComponent(new ComponentName("com.galnedex", "com.galnedex.light.main"));
		  FinderPreferences pref = FinderPreferences.getInstance(this);
		  NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.application)
				.setContentTitle("park alarm")
				.setContentText("");

		// Request code 0 and no flags, so the system may reuse an earlier pending intent that
		// matches this one.
		PendingIntent detailsIntent = PendingIntent.getActivity(this, 0, i, 0 );
		Calendar datum = Calendar.getInstance();
		// Now plus 10 minutes. At 14:05 the message shows "14:15".
		datum.add(Calendar.MINUTE, 10);

		SimpleDateFormat df = new SimpleDateFormat("HH:mm");    	
		// Every "xxx" in the localized text is replaced with the HH:mm time.
		String message  = pref.getTexte().MESSAGE_PARK_ALERT.replaceAll("xxx", df.format(datum.getTime()));
      mBuilder.setContentText(message);
      mBuilder.setContentIntent(detailsIntent);
      Notification note = mBuilder.build();

      // Alternating wait and vibrate durations in milliseconds: a 100 ms wait, then 250 ms of
      // vibration, then 2000 ms pause, and so on, about 8.85 s in total.
      long[] vibrate = {100, 250, 2000, 500, 2000, 1000, 2000, 1000};  
      note.vibrate = vibrate;
      // The notification is cleared once the user taps it.
      note.flags |= Notification.FLAG_AUTO_CANCEL;
      // The fixed id 1 replaces any earlier park-alarm notification instead of adding a new one.
      nm.notify(1, note);
      // The service's whole job is done in onCreate, so it ends right after posting.
      stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
		}

		@Override
		public boolean onUnbind(Intent intent) {
			Toast.makeText(this, "MyAlarmService.onUnbind()",
					Toast.LENGTH_LONG).show();
			return super.onUnbind(intent);
		}

}
