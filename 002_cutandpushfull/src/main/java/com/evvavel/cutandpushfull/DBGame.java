/*
 * Stores per-level game results (time, score and two bonus counts) in a local SQLite table and
 * reads them back. open must be called before any query or write, as it creates the helper and the
 * writable database every other method uses; the helper creates the table the first time the
 * database file is made. close releases the helper.
 */
package com.evvavel.cutandpushfull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBGame {
	public static final String DB_TABLE = "game_score";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_SCORE = "score";
	public static final String COLUMN_LEVEL = "level";
	public static final String COLUMN_LEVELBONUS = "level_bonus";
	public static final String COLUMN_COLLECTBONUS = "collect_bonus";

	private static final String DB_CREATE = "create table " + DB_TABLE + "("
			+ COLUMN_ID + " integer primary key autoincrement, " 
			+ COLUMN_LEVEL + " integer" + ", " 
			+ COLUMN_TIME + " integer" + ", " 
			+ COLUMN_SCORE + " integer" + ", " 
			+ COLUMN_LEVELBONUS + " integer" + ", " 
			+ COLUMN_COLLECTBONUS + " integer" + ");";

	private static final String DB_NAME = "DBCutter";

	private static final int DB_VERSION = 1;

	private final Context ctx;

	private DBHelper mDBHelper;
	private SQLiteDatabase mDB;

	public DBGame(Context ctx) {
		this.ctx = ctx;
	}

	public void open() {
		mDBHelper = new DBHelper(ctx, DB_NAME, null, DB_VERSION);
		mDB = mDBHelper.getWritableDatabase();
	}

	public void close() {
		if (mDBHelper != null)
			mDBHelper.close();
	}

	public Cursor getAllData() {
		return (mDB.query(DB_TABLE, null, null, null, null, null, null));
	}
	
	public Cursor getLevelData(int lvl){
		// The level is joined into the WHERE text; as an int it can only form a plain number.
		return (mDB.query(DB_TABLE, null, "level = "+  lvl, null, null, null, null));
	}
	
	Cursor cursor ;
	public int getTotalScore(){
		// The cursor is kept in a field and closed once the sum is read.
		cursor = mDB.rawQuery("SELECT SUM(score) FROM game_score" ,null);
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}
	
	public void addRec(int lvl, int time, int score, int lvlBonus, int collBonus) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_LEVEL, lvl);
		cv.put(COLUMN_TIME, time);
		cv.put(COLUMN_SCORE, score);
		cv.put(COLUMN_LEVELBONUS, lvlBonus);
		cv.put(COLUMN_COLLECTBONUS, collBonus);
		mDB.insert(DB_TABLE, null, cv);
	}

	/**
	 * Updates every row whose level matches and leaves level and id as they are; when no row has
	 * that level nothing is written, so a new level needs addRec.
	 */
	public void editRec(int lvl, int time, int score, int lvlBonus, int collBonus) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TIME, time);
		cv.put(COLUMN_SCORE, score);
		cv.put(COLUMN_LEVELBONUS, lvlBonus);
		cv.put(COLUMN_COLLECTBONUS, collBonus);
		mDB.update(DB_TABLE, cv, "level = "+ lvl , null);
	}
	
	public void delRec(String id, String tablename) {
		// The id is passed as a bound argument instead of being joined into the SQL.
		mDB.delete(tablename, COLUMN_ID + " = ?", new String[] { id });
	}

	public void clearAll(String tablename) {
		mDB.delete(tablename, null, null);
	}

	/**
	 * onCreate runs only when the database file does not exist yet.
	 */
	private class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
