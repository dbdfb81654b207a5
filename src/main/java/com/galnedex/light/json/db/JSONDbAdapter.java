/*
 * Stores JSON text in a SQLite table named cache, with one row per key and the time the row was
 * written, and reads a row back only if it was written after a cutoff. Every read and write first
 * calls initCache, which probes the table and rebuilds it when the probe fails. The two shorter
 * getCacheJSON overloads turn either nothing or an age in hours into a cutoff Date and hand it to
 * the Date overload. A write deletes the key's row and then inserts a fresh one stamped with the
 * current time.
 */
package com.galnedex.light.json.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galnedex.light.db.BaseDbAdapter;
import com.galnedex.light.json.JSONBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Offers access to the cache database table.
 */
public class JSONDbAdapter extends BaseDbAdapter {

    /**
     * The cutoff lies in the year 1900, so in practice every stored entry for the key is returned,
     * whatever its age.
     */
    public JSONBaseAdapter getCacheJSON(String cacheKey) {
        Calendar datum = Calendar.getInstance();
        datum.set(1900,1,1);
    	
        return getCacheJSON(cacheKey,datum.getTime());
    }
 
    /**
     * The hours are subtracted from the current time. For example, hours = 2 at 14:30 gives a
     * cutoff of 12:30, so only an entry written after 12:30 is returned.
     */
    public JSONBaseAdapter getCacheJSON(String cacheKey,int hours) {
        Calendar datum = Calendar.getInstance();
        datum.add(Calendar.HOUR,-hours);
       	
        return getCacheJSON(cacheKey,datum.getTime());
    }
	  
    /**
	 * reads the cached json for the given key if it is newer than the given date
	 * 
	 * @param cacheKey key of the cache entry
	 * @param datum entries older than this date are ignored
	 * @return the cached json or null
	 */
	  public JSONBaseAdapter getCacheJSON(String cacheKey, Date datum) {
		  Cursor cursor = null;
		  JSONBaseAdapter jsonObject = null;
		  initCache();
		  
	      // Both the cutoff and the stored datum are fixed-width, year-first text, so comparing
	      // them as strings follows time order. For example, "2020-01-01 12:30:05" sorts after
	      // "2020-01-01 12:30".
	      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	 	  
    	  String sqlString = "select jsontext from cache where cachekey = ?" +
    			  " and  datum >  " +  "\'" + df.format(datum) + "\'" ;
	      
  		  cursor = sqliteDb.rawQuery(sqlString, new String[] { String.valueOf(cacheKey) });
	
	      try {
	          // cachekey is the primary key, so at most one row matches. The result stays null
	          // when no row matches or when the stored text fails to parse.
	          while (cursor.moveToNext()) {
	           	jsonObject = new JSONBaseAdapter(cursor.getString(0));
	          }
	      } catch (Exception e) {
	      } finally {
	    	  // The cursor is closed in finally so that it is released even if parsing throws.
	    	  cursor.close();
	      }
	    
			return jsonObject;
	  }
	
	public JSONObject updateCacheJSON(String cacheKey,JSONObject jsonObject) {
		SQLiteStatement stmt = null;
		initCache();

		//Delete cache element
    	sqliteDb.beginTransaction();

    	// Removing the old row first lets the insert below succeed without breaking the primary
    	// key on cachekey.
    	String sqlString = "delete from cache  where cachekey = ?";
    	sqliteDb.execSQL(sqlString, new Object[] { String.valueOf(cacheKey) });
    	sqliteDb.setTransactionSuccessful();
    	sqliteDb.endTransaction();
    	
		sqliteDb.beginTransaction();
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    	// Only the key is bound as a parameter. The JSON text goes through quoteSql, and the time,
    	// formatted to the second, is embedded as literal text.
    	sqlString = "insert into cache  (cachekey,jsontext,datum) values  ("
	    		+ "?" 
	    		+ ", "+ "\'" + quoteSql(jsonObject.toString()) + "\'" 
	    		+ ",'" + df.format(Calendar.getInstance().getTime()) + "')";

	    stmt = sqliteDb.compileStatement(sqlString);
	    stmt.bindString(1, String.valueOf(cacheKey));
	    
	    stmt.execute();
	    stmt.close();
	    
	    sqliteDb.setTransactionSuccessful();
	    sqliteDb.endTransaction();

	    return jsonObject;
	}

    /**
     * Table setup happens lazily in initCache instead.
     */
    @Override
    protected void checkTables() {
        // do nothing
    }

    /**
     * recreates the cache table if it is missing or has an unexpected layout
     */
    public void initCache() {
    	Cursor cursor = null;
		 try {
			 // Selecting the three expected columns fails if the table or any of those columns is
			 // missing, which sends control to the catch that drops and recreates the table and
			 // loses all cached rows.
			 String	sqlString = "select count(*) from  (select cachekey, jsontext, datum from cache) ";
	
			 cursor = sqliteDb.rawQuery(sqlString, null);
		      cursor.moveToFirst();
		      cursor.getInt(0);
       }
       catch (Exception e) {
       	try {
       		// A failed drop is ignored because the table may not exist at all.
       		sqliteDb.execSQL("drop table cache");
       	}
       	catch (Exception e1) {
       		
       	}
       	try {
       sqliteDb.execSQL("create table cache " 
    		   + " ( cachekey text primary key "
    		   + ",    jsontext text not null"
    		   + ",datum date "
    		   + ")");
       	}
       	catch (Exception e1) {}
       }
       finally {
       try {
      		// cursor is still null if rawQuery itself threw, and that case ends up in the empty
      		// catch.
      		cursor.close();
       }
       catch (Exception e1) {}
       }
	
   }

}
