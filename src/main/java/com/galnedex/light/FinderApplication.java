/*
 * Holds state for the whole application: a shared SQLite database handle and the last location id.
 * The database is closed when the process terminates.
 */
package com.galnedex.light;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class FinderApplication extends Application {
	
	SQLiteDatabase db;
	long lastLocationId=0;
	  public SQLiteDatabase getDb() {
		    return db;
	}
	public void setDb(SQLiteDatabase db) {
	this.db = db;
	}

  	public long getLastLocationId() {
		return lastLocationId;
	}
	public void setLastLocationId(long lastLocationId) {
		this.lastLocationId = lastLocationId;
	}
  @Override
  public void onTerminate() {
  // If db was never set, close throws on null, and that exception is only logged.
  try {
      db.close();
  } catch (Exception e) {
	  Log.e("error", "Fehler", e);
  }
    super.onTerminate();

  }
  
}
