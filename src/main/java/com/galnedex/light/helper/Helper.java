/*
 * Collects static utilities used across the app: int/boolean conversion, bold HTML text,
 * channel-based file copying, timestamp and time formatting, splitting a label into two short
 * lines, turning text into a filename-safe string, and a toast with a custom layout. Four pairs of
 * methods check whether a companion app is installed by package-name prefix and build either a
 * launch intent for a fixed activity or a store-details intent for that package. The remaining
 * methods read and update state held in FinderPreferences and on the FinderApplication object.
 */
package com.galnedex.light.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnedex.R;
import com.galnedex.light.FinderApplication;
import com.galnedex.light.entities.FinderStatistik;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.preferences.FinderPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Helper {

	public static int toInt(boolean inBool) {
		return (inBool == true ? 1 : 0);
	}

	public static Spanned getBoldText(String text) {
		// The text is inserted without escaping, so any HTML markup it holds is interpreted too.
		return Html.fromHtml("<b>" + text + "</b>");
	}

	public static boolean toBoolean(int inInt) {
		// Only exactly 1 maps to true; 2 or -1 give false, so this is not the inverse of a nonzero
		// test.
		return (inInt == 1 ? true : false);
	}

	public static void copyFile(File in, File out) throws IOException {
		FileChannel inChannel = new FileInputStream(in).getChannel();
		FileChannel outChannel = null;
		try {
			outChannel = new FileOutputStream(out).getChannel();
			// The whole input is transferred starting at offset 0; FileOutputStream truncates an
			// existing target, so out is overwritten.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (IOException e) {
			// Rethrown after the finally block closes both channels, so callers see the failure
			// without leaked handles.
			throw e;
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	public static String getDate() {
		// Pattern is two-digit year, month, day, a colon, then hours.minutes.seconds.milliseconds,
		// in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyMMdd:HH.mm.ss.SSS");
		String date = df.format(Calendar.getInstance().getTime());
		return date;
	}

	public static CutResult getCutResult(String cutString) {
		CutResult cutResult;
		String line1 = "";
		String line2 = "";

		try {
			// Spaces and underscores both act as word separators. A null cutString throws here and
			// ends in the outer catch with two empty lines.
			String[] cutArray = cutString.replaceAll(" ", "_").split("_");
			int cutPosition = 0;
			int baseLength = 20;
			if ((cutString != null) && (cutString.length() > baseLength)) {
				String newString = "";
				String oldString = "";
				// Greedy word fill up to 20 characters: "Hello wonderful world example" (29 chars)
				// grows "Hello_" (6), "Hello_wonderful_" (16), then "Hello_wonderful_world_" (22)
				// overflows, so cutPosition = 16 and stays 16; line1 = "Hello wonderful " and
				// line2 = "world example". If the first word alone exceeds 20, oldString is still
				// empty and cutPosition stays 0.
				for (int i = 0; i < cutArray.length; i++) {
					newString += cutArray[i] + "_";
					if (newString.length() > baseLength)
						cutPosition = oldString.length();
					else
						oldString = newString;
				}
			}
			if (cutPosition > 0) {
				line1 = cutString.substring(0, cutPosition);
				try {
					line2 = cutString.substring(cutPosition);
					// Overlong second lines are cut to baseLength - 1 = 19 characters, not 20.
					if (line2.length() > baseLength)
						line2 = line2.substring(0, baseLength - 1);
				} catch (Exception e) {
					line2 = "";
				}
			} else if (cutArray.length > 1) {
				line1 = cutArray[0];
				for (int i = 1; i < cutArray.length; i++) {
					line2 += cutArray[i] + " ";
				}
				if (line2.length() > baseLength)
					line2 = line2.substring(0, baseLength - 1);
			} else {
				line1 = cutString;
				if (line1.length() > baseLength)
					line1 = line1.substring(0, baseLength - 1);
			}
		} catch (Exception e) {
			line1 = "";
			line2 = "";
			Log.e("info", "fehler", e);
		}

		cutResult = new CutResult(line1, line2);

		return cutResult;
	}

	public static String replaceFilename(String inString) {
		String result = "";

		try {
			// Every listed character becomes an underscore, so "a/b c.jpg" gives "a_b_c_jpg"; a
			// null input is swallowed and yields an empty string.
			result = inString.replace('.', '_').replace('/', '_').replace(':', '_').replace('\'', '_').replace(',', '_')
					.replace('!', '_').replace(' ', '_').replace(';', '_').replace(']', '_').replace('[', '_').replace('{', '_')
					.replace('}', '_').replace('"', '_').replace('?', '_').replace('%', '_');
		} catch (Exception e) {
		}

		return result;
	}

	public static void showMessage(Context context, String message) {
		Toast toast = new Toast(context);
		// Inflated without a parent because the Toast owns the view; the layout must contain a
		// TextView with id text1.
		View toastLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_text, null, false);
		TextView toastText = (TextView) toastLayout.findViewById(R.id.text1);
		toastText.setText(message);
		toast.setView(toastLayout);
		toast.show();
	}

	public static void setDialogTheme(Context context) {
		// Only affects views inflated after this call, so it must run before the dialog or
		// activity sets its content.
		context.setTheme(R.style.Theme_WhiteOnBlack);
	}

	public static String getDateString(long timeInMilisec) {
		// Despite the name, only the time of day is formatted, in the default locale's LONG time
		// style.
		return DateFormat.getTimeInstance(DateFormat.LONG).format(new Date(timeInMilisec));
	}

	public static Intent getNetfailIntent(Context context) {
		Intent intent;
		// When installed, an explicit intent starts a fixed activity of that app in a new task;
		// otherwise the intent opens the store page for the same package so the user can install
		// it.
		if (isNetfailInstalled(context)) {
			intent = new Intent();
			intent.setAction("android.intent.action.SEARCH");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(new ComponentName("com.netfail.light", "com.netfail.light.main"));
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.netfail.light"));
		}

		return intent;
	}

	public static boolean isNetfailInstalled(Context context) {
		boolean isInstalled = false;

		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ApplicationInfo> packageList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

		// Matching is by prefix, so any installed package whose name starts with this string
		// counts, and the loop always scans the full list.
		for (ApplicationInfo applicationInfo : packageList) {
			if (applicationInfo.packageName.startsWith("com.netfail.light"))
				isInstalled = true;
		}

		return isInstalled;
	}

	public static Intent getShoppingIntent(Context context) {
		Intent intent;
		// Same launch-or-store pattern as getNetfailIntent, with its own package and activity.
		if (isShoppingInstalled(context)) {
			intent = new Intent();
			intent.setAction("android.intent.action.SEARCH");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(new ComponentName("com.shopping.light", "com.shopping.light.shopping.Search"));
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.shopping.light"));
		}

		return intent;
	}

	public static boolean isShoppingInstalled(Context context) {
		boolean isInstalled = false;

		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ApplicationInfo> packageList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo applicationInfo : packageList) {
			if (applicationInfo.packageName.startsWith("com.shopping.light"))
				isInstalled = true;
		}

		return isInstalled;
	}

	public static Intent getSimpleRadioIntent(Context context) {
		Intent intent;
		// Same launch-or-store pattern, for a different package and home activity.
		if (isSimpleRadioInstalled(context)) {
			intent = new Intent();
			intent.setAction("android.intent.action.SEARCH");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(new ComponentName("com.simpleradio.player", "com.simpleradio.player.ui.HomeActivity"));
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.simpleradio.player"));
		}

		return intent;
	}

	public static boolean isSimpleRadioInstalled(Context context) {
		boolean isInstalled = false;

		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ApplicationInfo> packageList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo applicationInfo : packageList) {
			if (applicationInfo.packageName.startsWith("com.simpleradio.player"))
				isInstalled = true;
		}

		return isInstalled;
	}

	public static Intent getSimplerunIntent(Context context) {
		Intent intent;
		// Same launch-or-store pattern, sharing the package prefix family of the radio app but
		// with its own package.
		if (isSimplerunInstalled(context)) {
			intent = new Intent();
			intent.setAction("android.intent.action.SEARCH");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(new ComponentName("com.simpleradio.tracker", "com.simpleradio.tracker.ui.HomeActivity"));
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.simpleradio.tracker"));
		}

		return intent;
	}

	public static boolean isSimplerunInstalled(Context context) {
		boolean isInstalled = false;

		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ApplicationInfo> packageList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo applicationInfo : packageList) {
			if (applicationInfo.packageName.startsWith("com.simpleradio.tracker"))
				isInstalled = true;
		}

		return isInstalled;
	}

	public static boolean isFullVersion(Context context) {
		boolean result = false;
		SyncPreference.Market market = SyncPreference.Market.GOOGLE;

		FinderPreferences finderPreferences = FinderPreferences.getInstance(context);
		// Any failure reading the stored market falls back to the GOOGLE default, so the fv flag
		// then decides.
		try {
			market = finderPreferences.getSyncPreference().getMarket();
		} catch (Exception e) {
			market = SyncPreference.Market.GOOGLE;
		}
		// The HOMEPLACE market counts as full version unconditionally; for every other market the
		// stored fv flag is used, and a failure reading it leaves false.
		if (market == SyncPreference.Market.HOMEPLACE)
			result = true;
		else {
			try {
				result = FinderPreferences.getInstance(context).getSyncPreference().isFv();
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}
		}
		return result;
	}

	public static void incrStatistik(Context context, FinderStatistik count) {
		FinderPreferences finderPreferences = FinderPreferences.getInstance(context);
		SyncPreference syncPreference = finderPreferences.getSyncPreference();
		// Increments the counter on the preference object and writes it back through
		// setSyncPreference so the change reaches the preferences store.
		syncPreference.incrStat(count);
		finderPreferences.setSyncPreference(syncPreference);
		syncPreference = finderPreferences.getSyncPreference();
	}

	public static long getLastLocationId(Context context) {
		// The id lives on the application object, so it is shared by every activity in the process
		// and lasts only as long as that process; the application context must be a
		// FinderApplication.
		FinderApplication app = (FinderApplication) context.getApplicationContext();
		return app.getLastLocationId();
	}

	public static void setLastLocationId(Context context, long id) {
		FinderApplication app = (FinderApplication) context.getApplicationContext();
		app.setLastLocationId(id);
	}
	
	public static void resetLastLocationId(Context context) {
		// 0 is used as the no-location value.
		setLastLocationId(context, 0);
	}

	// ----------
	// subclasses
	// ----------

	public static class CutResult {

		private String line1;
		private String line2;

		/**
		 * Holds the two display lines produced by getCutResult; either may be empty.
		 */
		public CutResult(String line1, String line2) {
			this.line1 = line1;
			this.line2 = line2;
		}

		public String getLine1() {
			return line1;
		}

		public String getLine2() {
			return line2;
		}
	}
}
