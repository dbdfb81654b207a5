/*
 * Opens one shared SQLite database named "finder" through the application object, reuses the
 * connection that object already holds and stores a newly opened one back on it. It also gives
 * subclasses SQL quoting, last-rowid lookup, transaction wrappers and a probe for missing tables.
 * open must run first, because it sets the context and database fields that the other methods use.
 */
package com.galnedex.light.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galnedex.light.FinderApplication;

import java.io.File;

public abstract class BaseDbAdapter {
    private static final String DATABASE_NAME = "finder";

    protected SQLiteDatabase sqliteDb;
    protected Context context;

    public BaseDbAdapter open(Context context) {
        this.context = context;
        FinderApplication app = (FinderApplication)context.getApplicationContext();
        sqliteDb = app.getDb();
        try {
            // An open connection already held by the application is returned as is, so adapters
            // share one database.
            if(sqliteDb != null&&sqliteDb.isOpen()) {
                return this;
            }
            File databaseHandle = context.getDatabasePath(DATABASE_NAME);
            try {
                // The parent directory is created first so that the database file can be created
                // inside it.
                if(databaseHandle == null || !databaseHandle.exists()) {
                    File destDir = new File(databaseHandle.getParent());
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                }
            }
            catch(Exception e) {
                Log.e("error", "Fehler", e);
            }

            if(sqliteDb == null || !sqliteDb.isOpen()) {
                sqliteDb = SQLiteDatabase.openOrCreateDatabase(databaseHandle.getAbsolutePath(), null);
            }
            // Storing the connection on the application lets later open calls reuse it.
            app.setDb(sqliteDb);
        }
        catch(Exception e)
        {
            Log.e("error", "fehler",e);
        }
        return this;
    }

    public void close() {
    }

    public String quoteSql(String inString) {
        String outString = "";
        if(inString == null) {
            inString = "";
        }
        // Each single quote is doubled for an SQL literal, e.g. it's becomes it''s.
        outString = inString.replaceAll("'", "''");
        return outString;

    }

    public String addQuotes(String inString) {
        String outString = "";
        if(inString == null) {
            inString = "";
        }
        inString = quoteSql(inString);
        // A null input gives '' (an empty SQL string literal).
        outString = "'" + inString + "'";
        return outString;
    }


    protected void deleteDB() {
        File databaseHandle = context.getDatabasePath(DATABASE_NAME);
        try {
            if(databaseHandle.exists()) {
                databaseHandle.delete();
            }
        } catch(Exception e) {
            Log.e("error","Fehler", e);
        }
    }

    /**
     * Holt die Rowid des zuletzt eingefügten Datensatzes
     */
    protected int getLastRowid() {
        int returnInt = 0;
        String sql = "select last_insert_rowid();";
        Cursor cursor = sqliteDb.rawQuery(sql, null);
        try {
            // last_insert_rowid is tracked per connection, so it reflects the last insert on this
            // shared database.
            while(cursor.moveToNext()) {
                returnInt = (cursor.getInt(0));
            }
        } catch(Exception e) {
            returnInt = 0;
            Log.e("error","fehler bei sql: " + sql, e);
        } finally {
            try {
                cursor.close();
            }
            catch(Exception e) {
                // A failure while closing the cursor also resets the result to 0.
                returnInt = 0;
                Log.e("error", "Fehler", e);
            }
        }
        return returnInt;
    }

    public void beginTransaction() {
        sqliteDb.beginTransaction();
    }

    public void endTransaction() {
        // The transaction is always marked successful and committed, so this method offers no
        // rollback path.
        sqliteDb.setTransactionSuccessful();
        sqliteDb.endTransaction();
    }

    protected abstract void checkTables();

    /**
     * True when a table probe failed because the table or one of its columns is missing. A
     * locked or busy database fails the probe too, and is no reason to rebuild the table.
     */
    protected static boolean isMissingTableOrColumn(Exception e) {
        // String.valueOf turns a null message into "null", so the check returns false instead of
        // throwing.
        return String.valueOf(e.getMessage()).contains("no such");
    }
}
