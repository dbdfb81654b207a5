/*
 * Keeps finder locations in a local SQLite table and moves each row through sync states, so rows
 * can be listed, saved, marked for deletion and removed. Each reading method first calls
 * checkTables, selects the matching _id values, then loads each row with a separate
 * getFinderLocation query. persistFinderLocation inserts when the id is 0, after pruning older
 * rows through deleteOld, and updates otherwise; afterwards it hands the location to
 * FileHelper.copyImage. Rows arriving from a sync go through persistFinderLocationFromSync, which
 * matches them to local rows by syncid.
 */
package com.galnedex.light.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galnedex.light.entities.FinderLocation;
import com.galnedex.light.entities.SyncDB.SyncState;
import com.galnedex.light.helper.FileHelper;
import com.galnedex.light.preferences.FinderPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FinderLocationDbAdapter  extends BaseDbAdapter{

	/**
	 * Each call builds a new adapter and calls open with the given context, so no instance is
	 * shared between callers.
	 */
	public static FinderLocationDbAdapter getInstance(Context context){
		FinderLocationDbAdapter finderLocationDbAdapter = new FinderLocationDbAdapter();
		finderLocationDbAdapter.open(context);
		return finderLocationDbAdapter;
	}

	/**
	 * Returns the rows still waiting to be sent (LOCAL, LOCAL_DELETED, LOCAL_UPDATED), oldest
	 * lastupdate first. If the query fails, the list holds only what was read before the error.
	 */
	public List<FinderLocation> getSynchronizeFinderLocationList(){
		checkTables();
		List<FinderLocation> finderLocationList = new ArrayList<FinderLocation>();
		String sqlString ="select _id from finderLocation where  syncstate  in ('"+SyncState.LOCAL+"','"+SyncState.LOCAL_DELETED+"','"+SyncState.LOCAL_UPDATED+"') order by lastupdate asc";
		Cursor cursor=null;
		try{
			cursor = sqliteDb.rawQuery(sqlString,null);
			while (cursor.moveToNext()){
				FinderLocation finderLocation = getFinderLocation(cursor.getInt(0));
				finderLocationList.add(finderLocation);
			}
		}catch (Exception e) {
			Log.e("error","fehler bei sql: "+sqlString,e);
		}finally {
			try{cursor.close();}catch (Exception e) {Log.e("error","Fehler",e); }
		}
		return finderLocationList;
	}

	/**
	 * Leaves out LOCAL_DELETED and DELETED rows and sorts newest createdate first. getLastImageId
	 * relies on index 0 being the newest row, and deleteOld counts positions in this order.
	 */
	public List<FinderLocation> getFinderLocationList(){
		checkTables();
		List<FinderLocation> finderLocationList = new ArrayList<FinderLocation>();
		String sqlString ="select _id from finderLocation where  syncstate in ('"+SyncState.LOCAL+"',"+
									"'"+SyncState.LOCAL_UPDATED+"',"+
									"'"+SyncState.LOCAL_INVALID+"',"+
									"'"+SyncState.ACTIVE+"',"+
									"'"+SyncState.SYNCHRONIZED+"',"+
									"'"+SyncState.DBSYNCHRONIZED+"',"+
									"'"+SyncState.LOCAL_UPDATED+"')"+
						" order by createdate desc";
		Cursor cursor=null;
		try{
			cursor = sqliteDb.rawQuery(sqlString,null);
			while (cursor.moveToNext()){
				FinderLocation finderLocation = getFinderLocation(cursor.getInt(0));
				finderLocationList.add(finderLocation);
			}
		}catch (Exception e) {
			Log.e("error","fehler bei sql: "+sqlString,e);
		}finally {
			try{cursor.close();}catch (Exception e) {Log.e("error","Fehler",e); }
		}
		return finderLocationList;
	}

	/**
	 * Only the first row of the descending query is loaded. With no matching row, or on an error,
	 * the result is an empty new FinderLocation and never null.
	 */
	public FinderLocation getLastFinderLocation(){
		checkTables();
		String sqlString ="select _id from finderLocation where  syncstate not in ('"+SyncState.LOCAL_DELETED+"',"+
				"'"+SyncState.LOCAL_INVALID+"',"+
				"'"+SyncState.DELETED+"')"+
				" order by createdate desc ";
		Cursor cursor=null;
		FinderLocation finderLocation = new FinderLocation();
		try{
			cursor = sqliteDb.rawQuery(sqlString,null);
			while (cursor.moveToNext()){
				finderLocation = getFinderLocation(cursor.getInt(0));
				break;
			}
		}catch (Exception e) {
		}finally {
			try{cursor.close();}catch (Exception e) {Log.e("error","Fehler",e); }
		}
		return finderLocation;
	}

	/**
	 * Takes max(createdate) over rows that are not deleted or invalid. Date(0), the epoch, is both
	 * the starting value and the fallback after an error.
	 */
	public Date getLastFinderLocationDate(){
		checkTables();
		String sqlString ="select max(createdate) from finderLocation where  syncstate not  in ('"+SyncState.DELETED+"',"+
				"'"+SyncState.LOCAL_INVALID+"',"+
				"'"+SyncState.LOCAL_DELETED+"') ";
		Cursor cursor=null;
		Date lastDate = new Date(0);
		try{
			cursor = sqliteDb.rawQuery(sqlString,null);
			while (cursor.moveToNext()){
				lastDate = new Date(cursor.getLong(0));
			}
		}catch (Exception e) {
			lastDate = new Date(0);
			Log.e("error","fehler bei sql: "+sqlString,e);
		}finally {
			try{cursor.close();}catch (Exception e) {Log.e("error","Fehler",e); }
		}
		return lastDate;
	}

	/**
	 * Returns ACTIVE and DBSYNCHRONIZED rows, oldest lastupdate first.
	 */
	public List<FinderLocation> getActiveFinderLocationList(){
		checkTables();
		List<FinderLocation> finderLocationList = new ArrayList<FinderLocation>();
		String sqlString ="select _id from finderLocation where  syncstate  in ('"+SyncState.ACTIVE+"','"+SyncState.DBSYNCHRONIZED+"') order by lastupdate asc ";
		Cursor cursor=null;
		try{
			cursor = sqliteDb.rawQuery(sqlString,null);
			while (cursor.moveToNext()){
				FinderLocation finderLocation = getFinderLocation(cursor.getInt(0));
				finderLocationList.add(finderLocation);
			}
		}catch (Exception e) {
			Log.e("error","fehler bei sql: "+sqlString,e);
		}finally {
			try{cursor.close();}catch (Exception e) {Log.e("error","Fehler",e); }
		}
		return finderLocationList;
	}

	/**
	 * Loads one row by _id. It does not call checkTables, so the public callers run that first. If
	 * the id has no row, reading the empty cursor throws and the exception is caught. The result
	 * is then an object with default fields, never null. Cursor indices 0 to 10 follow the column
	 * order of the select.
	 */
	public FinderLocation getFinderLocation(long id){
		FinderLocation finderLocation = new FinderLocation();
		String sqlString ="select  _id, lastupdate,syncstate,syncid,longitude,latitude,comment, locationstring,createdate,parkdate,  accuracy from finderlocation " +
				"  where _id = "+id;
		Cursor cursor=null;
		try{
			cursor = sqliteDb.rawQuery(sqlString,null);
			cursor.moveToFirst();
				finderLocation.setId(cursor.getLong(0));
				finderLocation.setLastupdate(new Date(cursor.getLong(1)));
				String stateString = cursor.getString(2);
				// A null or empty syncstate leaves the object's default state. A name that valueOf
				// cannot match throws, and fields read before it keep their values.
				if (stateString != null && stateString.length() > 0){
					finderLocation.setSyncState(SyncState.valueOf(stateString));
				}
				finderLocation.setSyncid(cursor.getLong(3));
				finderLocation.setLongitude(cursor.getDouble(4));
				finderLocation.setLatitude(cursor.getDouble(5));
				finderLocation.setComment(cursor.getString(6));
				finderLocation.setLocationString(cursor.getString(7));
				finderLocation.setCreateDate(new Date(cursor.getLong(8)));
				// parkdate is kept as a raw long. The REAL accuracy column is read as a double and
				// narrowed to float.
				finderLocation.setParkDate(cursor.getLong(9));
				finderLocation.setAccuracy((float)cursor.getDouble(10));
		}catch (Exception e) {
			Log.e("error","fehler bei sql: "+sqlString,e);
		}finally {
			try{cursor.close();}catch (Exception e) {Log.e("error","Fehler",e); }
		}
		return finderLocation;
	}


	/**
	 * If no visible location exists, an empty FinderLocation is saved first so a row exists.
	 * Persisting sets its id on success. The image id is returned only when the chosen location
	 * has a positive id, so a failed insert gives 0.
	 */
	public long getLastImageId() {
		long returnId =0;
		List<FinderLocation> finderLocationList =getFinderLocationList();
		FinderLocation finderLocation = null;
		if (finderLocationList == null || finderLocationList.size() == 0){
			finderLocation = new FinderLocation();
			persistFinderLocation(finderLocation);
		}else{
			finderLocation = finderLocationList.get(0);
		}

		if (finderLocation.getId() > 0){
			returnId = finderLocation.getImageId();
		}
		return returnId;
	}

	public void persistFinderLocationFromSync(FinderLocation finderLocation) {
		long id = 0;
		// When several rows share the syncid, the last one read wins. Zero means no local match,
		// so the incoming location is inserted as a new row.
		Cursor cursor = sqliteDb.rawQuery("select _id from finderlocation " +
								" where syncid = "+finderLocation.getSyncid(),null);
		try{
			while (cursor.moveToNext()){
				id = cursor.getLong(0);
			}
		}catch (Exception e) {
			Log.e("error","fehler bei sql:",e);
			id = 0;
		}finally {
			try{cursor.close();}catch (Exception e) {Log.e("error","Fehler",e); id = 0; }
		}
		finderLocation.setId(id);
		// Only ACTIVE incoming rows are stored. Any other state goes to deleteFinderLocation,
		// which does nothing when no local row matched (id 0).
		if (finderLocation.getSyncState() == SyncState.ACTIVE){
			persistFinderLocation(finderLocation);
		}else{
			deleteFinderLocation(finderLocation);
		}

	}

	public void persistFinderLocation(FinderLocation finderLocation) {
		persistFinderLocation(finderLocation,0);
	}
	/**
	 * lockCounter counts retries after a locked database and starts at 0 from the one-argument
	 * overload.
	 */
	public void persistFinderLocation(FinderLocation finderLocation,int lockCounter) {
		if (finderLocation == null) return;
		
		try{
			checkTables();
			SQLiteStatement stmt = null;
			String sql;
			// For an existing row saved without location text, the stored text is kept. If there
			// is none, the MESSAGE_LOCATION_FOUND preference text is used.
			if (finderLocation.getId() > 0 
					&& (finderLocation.getLocationString() == null 
							|| finderLocation.getLocationString().length() == 0 )){
				FinderLocation tmpFinderLocation = getFinderLocation(finderLocation.getId());
				if (tmpFinderLocation != null 
						&& tmpFinderLocation.getLocationString() != null  
						&& tmpFinderLocation.getLocationString().length() > 0){
					finderLocation.setLocationString(tmpFinderLocation.getLocationString());
				}else{
					finderLocation.setLocationString(FinderPreferences.getInstance(context).getTexte().MESSAGE_LOCATION_FOUND);
				}				
			}
	
			// Pruning runs before the insert, so the new row is never counted or removed by
			// deleteOld.
			if (finderLocation.getId() == 0){
				deleteOld();
				sql = "insert into finderlocation ( lastupdate,syncstate,syncid,longitude,latitude,comment, locationstring,createdate,parkdate,  accuracy  ) values " +
						"(?,?,?,?,?,?,?,?,?,?)";
			}else{
				sql = "update finderlocation " +
						"  set lastupdate = ? , "+
						"      syncstate = ?, "+
						"       syncid = ?, "+
						"       longitude = ?, "+
						"       latitude = ?, "+
						"       comment = ?, "+
						"       locationString = ?, "+
						"       createdate = ?, "+
						"       parkdate = ?, "+
						"       accuracy = ? "+
						"  where _id = "+finderLocation.getId() ;
						
			}
			// Parameters 1 to 10 follow the same column order in both the insert and the update.
			// The update picks its row through the id in its where clause.
			stmt = sqliteDb.compileStatement(sql);
			
			// lastupdate, createDate and syncState must be non-null. Otherwise the exception is
			// caught by the general handler below and nothing is written.
			stmt.bindLong(1, finderLocation.getLastupdate().getTime());
			stmt.bindString(2, finderLocation.getSyncState().name());
			stmt.bindLong(3,finderLocation.getSyncid());
			stmt.bindDouble(4, finderLocation.getLongitude());
			stmt.bindDouble(5, finderLocation.getLatitude());
			stmt.bindString(6, quoteSql(finderLocation.getComment()));
			stmt.bindString(7, quoteSql(finderLocation.getLocationString()));
			stmt.bindLong(8, finderLocation.getCreateDate().getTime());
			stmt.bindLong(9, finderLocation.getParkDate());
			stmt.bindDouble(10, finderLocation.getAccuracy());
	
			stmt.execute();
			stmt.close();
	
			
			// After an insert, the new key is read back with getLastRowid, so the caller's object
			// and the image copy both carry it.
			if (finderLocation.getId() == 0){				
				finderLocation.setId(getLastRowid());
			}
			FileHelper.copyImage(finderLocation, context);
		}catch(SQLiteException e){
			Log.i("error","Fehler",e);				
			// database locked (code 5): retry a few times
			if (e.getMessage().contains("code 5")  && lockCounter < 3){				
				// Retries run at lockCounter 0, 1 and 2, each after a 500 ms pause, so there are
				// at most four attempts. Every level also logs the line below.
				try { Thread.sleep(500); } catch (InterruptedException e1) {}
				persistFinderLocation(finderLocation,lockCounter+1);
			}
			Log.i("error","Fehler: lockcounter"+lockCounter+"Message: "+e.getMessage());
			
		}catch (Exception e) {
			Log.i("error","Fehler",e);		
		}
	}

	public void deleteFinderLocation(FinderLocation finderLocation) {
		checkTables();
		// Null locations and ids of 0 or less are ignored.
		if (finderLocation != null && finderLocation.getId() > 0 ){
			try{
				SQLiteStatement stmt = null;
				String sql;
				// Rows in state LOCAL, DELETED or LOCAL_INVALID are removed for good, together
				// with the image file named after the image id plus ".jpg" in the image directory.
				if (finderLocation.getSyncState() == SyncState.LOCAL || finderLocation.getSyncState() == SyncState.DELETED || finderLocation.getSyncState() == SyncState.LOCAL_INVALID){
					sql = "delete from finderlocation where _id = "+finderLocation.getId();
					File file = new File(FileHelper.getImageDir(context), finderLocation.getImageId() + ".jpg");
					if (file.exists()){                    
						file.delete();
					}
				}else{
					// Other rows are only marked LOCAL_DELETED, so
					// getSynchronizeFinderLocationList still returns them.
					sql = "update finderlocation set syncstate = '"+SyncState.LOCAL_DELETED.name()+"' where _id = "+finderLocation.getId();
				}
				stmt = sqliteDb.compileStatement(sql);			
				stmt.execute();
				stmt.close();
			}catch (Exception e) {
				Log.i("error","Fehler",e);
			}
		}
	}
	/**
	 * Rows are collected first and deleted afterwards, so deleting does not disturb the list being
	 * looped over. The counter starts at 0 on the newest-first list, so every row from the 52nd
	 * onward is removed. For example, with 60 rows, positions 51 to 59 go, which is 9 rows. Any
	 * row younger than 60,000 ms with accuracy above 2 is also removed.
	 */
	public void deleteOld() {
		List<FinderLocation> deleteList = new ArrayList<FinderLocation>();
		int counter = 0;
		for (FinderLocation finderLocation : getFinderLocationList()) {
			// beyond 50 entries, or recent entries with poor accuracy
			if (counter > 50 || ((Calendar.getInstance().getTimeInMillis()-finderLocation.getCreateDate().getTime()) < 60000 && finderLocation.getAccuracy() >2)){
				deleteList.add(finderLocation);				
			}
			counter++;
		}
		for (FinderLocation finderLocation : deleteList) {
			deleteFinderLocation(finderLocation);
		}

	}

	/**
	 * Dropping first, with any error ignored, lets this run whether or not the table exists. Every
	 * stored location is lost. The indexes support ordering by lastupdate and lookups by syncid.
	 */
	private void createFinderLocationTable(){
		try{
			sqliteDb.execSQL("drop table finderLocation");
		}catch (Exception e) {
		}
		sqliteDb.execSQL("create table finderlocation  (_id integer primary key autoincrement," +
																"    lastupdate DATE ,"+
																"   syncid integer ,"+
																"   syncstate text," +
																"   longitude REAL,"+
																"   latitude REAL ,"+
																"   comment text," +
																"    locationString text," +
																"    createdate DATE," +
																"    parkdate integer," +
																"    accuracy REAL )"
																);
		sqliteDb.execSQL("create index i_finderlocation_lastupdate on finderLocation (lastupdate) ");
		sqliteDb.execSQL("create index i_finderlocation_syncid on finderLocation (syncid) ");
	}
	
	/**
	 * Gives the newest lastupdate among synced rows plus 2000 ms. For example, a maximum of
	 * 1,000,000 returns 1,002,000. It returns 0 after an error.
	 */
	public long getSynchronizeDate() {
		checkTables();
				FinderPreferences.getInstance(context);
				long lastupdate = 0 ;
				String sqlString =" select max(lastupdate)  from finderLocation   where syncstate in ('"+SyncState.ACTIVE+"','"+SyncState.DBSYNCHRONIZED+"','"+SyncState.SYNCHRONIZED+"') ";
				Cursor cursor=null;
				try{
					cursor = sqliteDb.rawQuery(sqlString,null);
					while (cursor.moveToNext()){
						lastupdate = cursor.getLong(0)+2000;
					}
				}catch (Exception e) {
					Log.e("error","fehler bei sql: "+sqlString,e);
					lastupdate = 0 ;
				}finally {
					try{cursor.close();}catch (Exception e) {Log.e("error","Fehler",e); }
				}
				return lastupdate;
	}


	@Override
	protected void checkTables(){
		// The query names every column the adapter reads and writes, so an absent column fails it
		// just as an absent table does.
		String sqlString =" Select count(*) from (select _id, lastupdate,syncstate,syncid,longitude,latitude,comment, locationstring,createdate,parkdate,  accuracy  from finderlocation) ";
		boolean toCreate = false;		
		Cursor cursor = null;
		try{
			cursor = sqliteDb.rawQuery(sqlString,null);
			cursor.moveToFirst();
			cursor.getInt(0);
		} catch (Exception e) {
			// Only a missing table or column asks for a rebuild, which drops every stored
			// location.
			toCreate = isMissingTableOrColumn(e);
		}finally {
			try{cursor.close();}catch (Exception e) {}
		}
		if (toCreate){
			createFinderLocationTable();
		}
	}

}
