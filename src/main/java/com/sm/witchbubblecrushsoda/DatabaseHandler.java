/*
 * Stores one row per level in the SQLite table highscore (level as INTEGER PRIMARY KEY, name,
 * score, star) and offers insert, read-all, presence check and update by level. Each method opens
 * the database from the helper and closes it before returning, so no connection is held between
 * calls.
 */
package com.sm.witchbubblecrushsoda;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this version makes onUpgrade drop the table along with every stored score.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "highscoremaintain";
	private Context mContext;

	
	 /**
	  * Column keys for ContentValues; onCreate spells the same names out literally, so both must
	  * change together.
	  */
	 private static final String level = "level";
	 private static final String name = "name";
	 private static final String score = "score";
	 private static final String star = "star";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	
	}

	// Adding new high score row
	public void insertAllHighScore(HighscoreDO highscore) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(level, highscore.getLevel()); 
		values.put(name, highscore.getName());
		values.put(score, highscore.getShots());
		values.put(star, highscore.getStar());
		
		// Inserting Row
		db.insert("highscore", null, values);
		db.close(); 
	}
	 
	    // Getting all high scores
	    public List<HighscoreDO> getHighScore() {
	        List<HighscoreDO> highScores = new ArrayList<HighscoreDO>();
	        
	        // No ORDER BY and no filter; CompleateActivity indexes the returned list by level-1,
	        // which relies on rows for levels 1, 2, 3 and on coming back in that order without
	        // gaps.
	        String selectQuery = "SELECT  * FROM highscore ";
	 
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor c = db.rawQuery(selectQuery, null);
	 
	        if (c.moveToFirst()) {
                do {
                	HighscoreDO highscore = new HighscoreDO();
                    // Columns are read by position in CREATE TABLE order (level, name, score,
                    // star), with numbers fetched as strings and parsed.
                    highscore.setLevel(Integer.parseInt(c.getString(0)));
                    highscore.setName(c.getString(1));
                    highscore.setShots(Integer.parseInt((c.getString(2))));
                    highscore.setStar(Integer.parseInt(c.getString(3)));
                    highScores.add(highscore);
                } while (c.moveToNext());
            }
	        db.close();
			c.close();
	        return highScores;
	    }
	    
	    public boolean isLevelPeresent(int initlevel) {
	        boolean found=false;
	        // Scans every row and compares in Java, stopping at the first match; an empty table
	        // returns false.
	        String selectQuery = "SELECT  * FROM highscore ";
	 
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor c = db.rawQuery(selectQuery, null);
	         
	        if (c.moveToFirst()) {
	            do {
	                int storedlevel=Integer.parseInt(c.getString(0));
	                System.out.println(storedlevel);
	                if(storedlevel == initlevel) {
	                	found=true;
	                	break;
	                }
	            } while (c.moveToNext());
	        } 
	        db.close();
			c.close();
	        
	        return found;
	    }
		
	    
	    /**
	     * The row is chosen by highscore.getLevel(), not levelindex. All four columns are
	     * overwritten, so name and star come from the object passed in. An absent level updates
	     * nothing.
	     */
	    public void updateHighScore(HighscoreDO highscore,int levelindex) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(level, highscore.getLevel()); 
			values.put(name, highscore.getName());
			values.put(score, highscore.getShots());
			values.put(star, highscore.getStar());
			// updating row
			db.update("highscore", values, "level = ?", new String[]{String.valueOf(highscore.getLevel())});
			
		    db.close();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE highscore" + " (" + "level" + " INTEGER PRIMARY KEY, " 
				    + "name" + " TEXT, " 
				    + "score" + " INTEGER," 
					+ "star" + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every upgrade discards all stored scores, then rebuilds the empty table through
			// onCreate.
			Log.w("Example","Upgrading database, this will drop tables and recreate.");
			db.execSQL("DROP TABLE IF EXISTS highscore");
			onCreate(db);
		}
	
}
