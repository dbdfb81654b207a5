/*
 * Copies the shared capture file image.jpg in the app's external pictures directory to a
 * per-location file named after the location's image id, but only when the capture is close in
 * time to the location's creation date.
 */
package com.galnedex.light.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.entities.FinderLocation;

import java.io.File;
import java.util.List;

public class FileHelper {

	public static void copyImage(FinderLocation location, Context context) {
		File resultfile = new File(getImageDir(context), "image.jpg");
		// The copy needs a saved location (positive id) and an existing capture whose modification
		// time lies within 20*60*1000 = 1,200,000 ms, or 20 minutes, of the location's create
		// date; copy failures are only logged.
		if ((location.getId() > 0) && resultfile.exists()
				&& (Math.abs(location.getCreateDate().getTime() - resultfile.lastModified()) < 20*60*1000)) {
			try {
				File outfile = new File(getImageDir(context), location.getImageId() + ".jpg");
				Helper.copyFile(resultfile, outfile);
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}
		}
	}

	public static void copyImage(Context context) {
		FinderLocationDbAdapter dbAdapter = new FinderLocationDbAdapter();
		FinderLocation location = new FinderLocation();
		dbAdapter.open(context);
		List<FinderLocation> locationList = dbAdapter.getFinderLocationList();
		dbAdapter.close();
		// The first entry of the adapter's list is used; with an empty list the freshly
		// constructed location decides, through its id, whether anything is copied.
		if (locationList.size() > 0) {
			location = locationList.get(0);
		}
		if (location.getId() > 0)
			copyImage(location, context);
	}

	public static String getImageDir(Context context) {
		File appsDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		return appsDir.getAbsolutePath();
	}
}
