/*
 * Stores per-level game results in a SQLite table named game_score. open() must be called before
 * any query, since it creates the helper and sets mDB; the helper runs the create script the first
 * time the database file is made. Rows are inserted, updated or looked up by level, and scores are
 * summed. Rows are removed by _id or all at once.
 */
package com.evvavel.cutandpush;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBGame {
	private static final String DB_NAME = "DBCutter";
	private static final int DB_VERSION = 1;
	public static final String DB_TABLE = "game_score";

	/**
	 * Level is not unique, so one level can have several rows. A lookup or update by level touches
	 * all of them.
	 */
	private static final String DB_CREATE =
			"create table game_score" +
			"(" +
			"_id integer primary key autoincrement, " +
			"level integer, " +
			"time integer, "+
			"score integer, " +
			"level_bonus integer, " +
			"collect_bonus integer" +
			");";
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_LEVEL = "level";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_SCORE = "score";
	public static final String COLUMN_LEVELBONUS = "level_bonus";
	public static final String COLUMN_COLLECTBONUS = "collect_bonus";
	Cursor cursor;
	private final Context ctx;
	
	private SQLiteDatabase mDB;
	private DBHelper mDBHelper;
	
	
	
	public DBGame(Context ctx){
		this.ctx = ctx;
	} 

	
	// открыть подключение
	public void open(){
		mDBHelper = new DBHelper(ctx, DB_NAME, null, DB_VERSION);
		// getWritableDatabase creates the file and calls DBHelper.onCreate when it does not exist
		// yet.
		mDB = mDBHelper.getWritableDatabase();	
	}
	
	public void close() {
		if (mDBHelper != null)mDBHelper.close();
	}
	
	public Cursor getAllData(){
		return mDB.query(DB_TABLE, null, null, null, null, null, null);
	}
	public Cursor getLevelData(int mlevel){
		// The level is an int, so concatenating it can only add a number to the where clause.
		return mDB.query(DB_TABLE, null, COLUMN_LEVEL + " = " + mlevel, null, null, null, null);
	}
	public int getTotalScore(){
		// An aggregate query always returns exactly one row, so moveToFirst finds it. On an empty
		// table SUM is NULL, which getInt reads as 0. The finally block closes the cursor even if
		// reading throws.
		cursor = mDB.rawQuery("SELECT SUM(" + COLUMN_SCORE + ") FROM " + DB_TABLE,null);
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}
	
	
	public void addRec(int mlevel, int mtime, int mscore, int mlevelbonus, int mcollectbonus){
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_LEVEL, mlevel);
		cv.put(COLUMN_TIME, mtime);
		cv.put(COLUMN_SCORE, mscore);
		cv.put(COLUMN_LEVELBONUS, mlevelbonus);
		cv.put(COLUMN_COLLECTBONUS, mcollectbonus);
		mDB.insert(DB_TABLE, null, cv);
	} 
	
	
	/**
	 * Every row with that level is changed. If none match, nothing is inserted and the update
	 * affects zero rows.
	 */
	public void editRec(int mlevel, int mtime, int mscore, int mlevelbonus, int mcollectbonus){
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TIME, mtime);
		cv.put(COLUMN_SCORE, mscore);
		cv.put(COLUMN_LEVELBONUS, mlevelbonus);
		cv.put(COLUMN_COLLECTBONUS, mcollectbonus);
		mDB.update(DB_TABLE, cv, COLUMN_LEVEL + " = " + mlevel, null);
	}

	public void delRec(String id, String tablename){
		// The id is passed as a bound argument, not concatenated, and the table to delete from
		// comes from the caller.
		mDB.delete(tablename, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
	}
	public void clearAll(String tablename){
		// A null where clause deletes every row in the named table.
		mDB.delete(tablename,null,null);
	}
	
	
	
	private class DBHelper extends SQLiteOpenHelper{

		public DBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}


		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE);	
		}


		/**
		 * Nothing is done here, so raising DB_VERSION would keep the existing table and its data
		 * unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}



		}

	
}
