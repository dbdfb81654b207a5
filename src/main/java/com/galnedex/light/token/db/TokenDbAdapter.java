/*
 * Reads and writes tokens in a local SQLite table named token, using the database handle inherited
 * from the parent adapter. Each listing method first runs checkTables, which can recreate the
 * table, then selects matching ids and loads each full row through getToken; expired tokens met
 * while listing are deleted on the spot. A row's sync state decides whether it is shown, sent to
 * the server (getSynchronizeTokenList) or counted toward the last server sync time
 * (getSynchronizeDate). persistToken inserts when the id is 0 and updates otherwise, and
 * persistTokenFromSync maps a server syncid to a local id before choosing persist or delete.
 */
package com.galnedex.light.token.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.entities.SyncDB;
import com.galnedex.light.json.JSONAction;
import com.galnedex.light.token.entities.Token;
import com.galnedex.light.token.entities.TokenDB;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TokenDbAdapter extends FinderLocationDbAdapter {

	/**
	 * Each call builds a new adapter and opens it on the given context; no instance is shared
	 * between callers.
	 */
	public static TokenDbAdapter getInstance(Context context) {
		TokenDbAdapter db = new TokenDbAdapter();
		db.open(context);
		return db;
	}

	public List<Token> getActiveTokenList() {
		checkTables();
		List<Token> tokenList = new ArrayList<Token>();
		String sqlString = "select _id from token where syncstate in ('"
				+ SyncDB.SyncState.ACTIVE + "','"
				+ SyncDB.SyncState.DBSYNCHRONIZED + "')";
		Cursor cursor = null;
		try {
			cursor = sqliteDb.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				Token token = getToken(cursor.getInt(0));
				// A token is listed only while now lies between its start and max date: one
				// starting tomorrow stays stored but unlisted, while one whose max date has passed
				// is deleted from the table during the read.
				if (token.getMaxDate().after(Calendar.getInstance().getTime())) {
					if (token.getStartDate()
							.before(Calendar.getInstance().getTime())) {
						tokenList.add(token);
					}
				} else {
					deleteToken(token);
				}
			}
		} catch (Exception e) {
			Log.e("error", "fehler bei sql: " + sqlString, e);
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}
		}
		return tokenList;

	}

	public List<Token> getTokenList() {
		checkTables();
		List<Token> tokenList = new ArrayList<Token>();
		// Unlike the active list, this keeps tokens whose start date is still ahead and any sync
		// state except the two deleted ones, sorted so the soonest expiry comes first; expired
		// rows are still deleted as they are met.
		String sqlString = "select _id from token where syncstate not in ('"
				+ SyncDB.SyncState.DELETED + "','"
				+ SyncDB.SyncState.LOCAL_DELETED + "') order by maxdate  ";
		Cursor cursor = null;
		try {
			cursor = sqliteDb.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				Token token = getToken(cursor.getInt(0));
				if (token.getMaxDate().after(Calendar.getInstance().getTime())) {
					tokenList.add(token);
				} else {
					deleteToken(token);
				}
			}
		} catch (Exception e) {
			Log.e("error", "fehler bei sql: " + sqlString, e);
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}
		}
		return tokenList;

	}

	public List<Token> getSynchronizeTokenList(JSONAction action) {
		checkTables();
		List<Token> tokenList = new ArrayList<Token>();

		String sqlString = "select _id from token where syncstate  in ('"
				+ SyncDB.SyncState.LOCAL + "','"
				+ SyncDB.SyncState.LOCAL_DELETED + "','"
				+ SyncDB.SyncState.LOCAL_UPDATED + "')";
		// TOKEN_DBSYNC sends only changed tokens without a key (null or empty); every other action
		// sends only changed tokens that have one.
		if (action == JSONAction.TOKEN_DBSYNC) {
			sqlString += " and (key is null or key = '') ";
		} else {
			sqlString += " and key is not null and key != '' ";
		}
		Cursor cursor = null;
		try {
			cursor = sqliteDb.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				Token token = getToken(cursor.getLong(0));
				tokenList.add(token);
			}
		} catch (Exception e) {
			Log.e("error", "fehler bei sql: " + sqlString, e);
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}
		}
		return tokenList;
	}

	/**
	 * Loads the row with this syncid into a TokenDB. If no row matches, reading from the
	 * unpositioned cursor throws, the error is logged and a TokenDB holding only its defaults is
	 * returned.
	 */
	public TokenDB getTokenFromSyncid(long syncid) {
		TokenDB token = new TokenDB();
		String sqlString = "select  _id, lastupdate,syncid,  syncstate,key,name,maxdate,type,startdate,createdate,cs  from token   where syncid = "
				+ syncid;
		Cursor cursor = null;
		try {
			cursor = sqliteDb.rawQuery(sqlString, null);
			cursor.moveToFirst();
			token.setId(cursor.getLong(0));
			token.setLastupdate(new Date(cursor.getLong(1)));
			token.setSyncid(cursor.getLong(2));
			String stateString = cursor.getString(3);
			// A null or empty state leaves the field unset; an unknown name makes valueOf throw,
			// which skips every later field. Date columns hold epoch milliseconds and are rebuilt
			// with new Date(long).
			if (stateString != null && stateString.length() > 0) {
				token.setSyncState(SyncDB.SyncState.valueOf(stateString));
			}
			token.setKey(cursor.getString(4));
			token.setName(cursor.getString(5));
			token.setMaxDate(new Date(cursor.getLong(6)));
			stateString = cursor.getString(7);
			if (stateString != null && stateString.length() > 0) {
				token.setType(TokenDB.TokenType.valueOf(stateString));
			}
			token.setStartDate(new Date(cursor.getLong(8)));
			token.setCreateDate(new Date(cursor.getLong(9)));
			token.setCs(cursor.getString(10));

		} catch (Exception e) {
			Log.e("error", "fehler bei sql: " + sqlString, e);
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}
		}
		return token;
	}

	/**
	 * Same mapping as getTokenFromSyncid but keyed by _id and filling a Token; the listing methods
	 * call it once per selected id.
	 */
	public Token getToken(long id) {
		Token token = new Token();
		String sqlString = "select  _id, lastupdate,syncid,  syncstate,key,name,maxdate,type,startdate,createdate,cs  from token   where _id = "
				+ id;
		Cursor cursor = null;
		try {
			cursor = sqliteDb.rawQuery(sqlString, null);
			cursor.moveToFirst();
			token.setId(cursor.getLong(0));
			token.setLastupdate(new Date(cursor.getLong(1)));
			token.setSyncid(cursor.getLong(2));
			String stateString = cursor.getString(3);
			if (stateString != null && stateString.length() > 0) {
				token.setSyncState(SyncDB.SyncState.valueOf(stateString));
			}
			token.setKey(cursor.getString(4));
			token.setName(cursor.getString(5));
			token.setMaxDate(new Date(cursor.getLong(6)));
			stateString = cursor.getString(7);
			if (stateString != null && stateString.length() > 0) {
				token.setType(TokenDB.TokenType.valueOf(stateString));
			}
			token.setStartDate(new Date(cursor.getLong(8)));
			token.setCreateDate(new Date(cursor.getLong(9)));
			token.setCs(cursor.getString(10));

		} catch (Exception e) {
			Log.e("error", "fehler bei sql: " + sqlString, e);
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}
		}
		return token;
	}

	public boolean existKey(Token token) {
		// The key is bound as a parameter; String.valueOf turns a null key into the text null, so
		// a null key only matches a stored text of that value. Any query error yields false.
		String sqlString = "select  _id from token   where key = ?";
		Cursor cursor = null;
		boolean exist = false;
		try {
			cursor = sqliteDb.rawQuery(sqlString,
					new String[] { String.valueOf(token.getKey()) });
			if (cursor.moveToFirst()) {
				exist = true;
			}
		} catch (Exception e) {
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}
		}
		return exist;
	}

	/**
	 * Maps a server token to a local row: the local _id is looked up by syncid (0 when absent),
	 * then an ACTIVE token is inserted or updated and any other state deletes the row; for an
	 * unknown syncid that delete does nothing because deleteToken ignores id 0.
	 */
	public void persistTokenFromSync(Token token) {
		long id = 0l;
		Cursor cursor = null;
		cursor = sqliteDb.rawQuery(
				"select _id from token  where syncid = " + token.getSyncid(),
				null);
		try {
			// If several rows share the syncid, the last one read wins.
			while (cursor.moveToNext()) {
				id = cursor.getLong(0);
			}
		} catch (Exception e) {
			Log.e("error", "fehler bei sql:", e);
			id = 0l;
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
				id = 0l;
			}
		}
		token.setId(id);

		if (token.getSyncState() == SyncDB.SyncState.ACTIVE) {
			persistToken(token);
		} else {
			deleteToken(token);
		}
	}

	/**
	 * Inserts when the id is 0 and otherwise updates that _id; both statements list the same ten
	 * columns in the same order, which bind indices 1 to 10 rely on. Any failure is only logged
	 * and leaves the id unchanged.
	 */
	public void persistToken(Token token) {
		String sql;
		try {
			checkTables();
			if (token.getId() == 0l) {

				sql = "insert into token ( lastupdate, syncid,syncstate,key,name,maxdate,type,startdate,createdate,cs  "
						+ ") values (?,?,?,?,?,?,?,?,?,?)";
			} else {
				sql = "update token   set   lastupdate = ? ,       syncid = ?,        syncstate = ?,        key = ?,        name = ?,        maxdate = ?,        type = ?,        startdate = ?,        createdate = ?,        cs = ?   where _id = "
						+ token.getId();
			}

			SQLiteStatement stmt = sqliteDb.compileStatement(sql);
			stmt.bindLong(1, token.getLastupdate().getTime());
			stmt.bindLong(2, token.getSyncid());
			stmt.bindString(3, token.getSyncState().name());
			stmt.bindString(4, quoteSql(token.getKey()));
			stmt.bindString(5, quoteSql(token.getName()));
			stmt.bindLong(6, token.getMaxDate().getTime());
			stmt.bindString(7, token.getType().name());
			stmt.bindLong(8, token.getStartDate().getTime());
			stmt.bindLong(9, token.getCreateDate().getTime());
			// The checksum is computed right before its slot is bound, so the stored cs comes from
			// setCheckSum and not from any value the token arrived with.
			token.setCheckSum();
			stmt.bindString(10, token.getCs());
			stmt.execute();
			stmt.close();
			// Giving the token its new rowid makes a later persistToken on the same object update
			// rather than insert again.
			if (token.getId() == 0l) {
				token.setId(getLastRowid());
			}

		} catch (Exception e) {
			Log.i("error", "Fehler", e);
		}
	}

	public void deleteToken(TokenDB token) {
		checkTables();
		// A null token or an id of 0 or less, such as one never stored, leaves the table
		// untouched.
		if (token == null || token.getId() <= 0l) {
			return;
		}
		String sql;

		try {
			sql = "delete from token where _id = " + token.getId();
			SQLiteStatement stmt = sqliteDb.compileStatement(sql);
			stmt.execute();
			stmt.close();
		} catch (Exception e) {
			Log.i("error", "Fehler", e);
		}
	}

	public void dropTokenTable() {
		try {
			// Failures, such as a missing table, are ignored; the next checkTables call recreates
			// the table.
			sqliteDb.execSQL("drop table token");
		} catch (Exception e) {

		}

	}

	/**
	 * Probes the table by selecting every expected column. A missing table or column drops and
	 * recreates the table, which discards all stored tokens; any other failure keeps it.
	 */
	protected void checkTables() {
		String sqlString = " Select count(*)"
				+ " from (select _id, lastupdate,syncstate,syncid, key, name,maxdate,type,startdate,createdate,cs  from token) ";
		boolean toCreate = false;
		Cursor cursor = null;
		try {
			cursor = sqliteDb.rawQuery(sqlString, null);
			cursor.moveToFirst();
			// Reading the count only forces the probe to run; its value is discarded and only an
			// exception matters.
			cursor.getInt(0);
		} catch (Exception ex) {
			// table missing or outdated: recreate it
			toCreate = isMissingTableOrColumn(ex);
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {

			}
		}
		if (toCreate) {
			createTokenTable();
		}
	}

	private void createTokenTable() {
		try {
			// Dropping first, with any error ignored, lets this run both when the table is absent
			// and when it has an outdated layout.
			sqliteDb.execSQL("drop table token");
		} catch (Exception e) {

		}
		sqliteDb.execSQL("create table token "
				+ " (_id integer primary key autoincrement,   "
				+ " lastupdate DATE ,  "
				+ " syncid integer ,  "
				+ " syncstate text,  "
				+ " key text,   "
				+ " maxdate Date,   "
				+ " name text,   "
				+ " type text,   "
				+ " startdate Date,   "
				+ " createdate Date,   "
				+ " cs text )");
		// These indexes back the lookups this class makes by syncid, _id and key, and the
		// max(lastupdate) in getSynchronizeDate.
		sqliteDb.execSQL("create index i_token_lastupdate "
				+ "on token (lastupdate) ");
		sqliteDb.execSQL("create index i_token_syncid "
				+ "on token (syncid) ");
		sqliteDb.execSQL("create index i_token_id "
				+ "on token (_id) ");
		sqliteDb.execSQL("create index i_token_key "
				+ "on token (key) ");

	}

	@Override
	public long getSynchronizeDate() {
		checkTables();
		long lastupdate = 0l;
		// Only ACTIVE, DBSYNCHRONIZED and SYNCHRONIZED rows count, so rows holding local-only
		// changes never move the sync date.
		String sqlString = " select max(lastupdate) "
				+ " from token   where syncstate in ('" + SyncDB.SyncState.ACTIVE + "','"
				+ SyncDB.SyncState.DBSYNCHRONIZED + "','" + SyncDB.SyncState.SYNCHRONIZED
				+ "') " + " order by lastupdate asc";
		Cursor cursor = null;
		try {
			cursor = sqliteDb.rawQuery(sqlString, null);
			if (cursor.moveToNext()) {
				// Two seconds are added to the stored millis: a newest lastupdate of 1,700,000
				// gives 1,702,000. When the query fails, 0 is returned.
				lastupdate = cursor.getLong(0) + 2 * 1000l;
			}
		} catch (Exception e) {
			Log.e("error", "fehler bei sql: " + sqlString, e);
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}
		}
		return lastupdate;
	}
}
