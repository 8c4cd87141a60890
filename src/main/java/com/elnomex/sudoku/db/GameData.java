/*
 * Stores the player's coin total in a one-row SQLite table and mirrors it in the static COINS
 * field. intialize loads it on the calling thread; safe_Intialize loads it in an AsyncTask and
 * merges the result on the UI thread. updateAddCoins changes COINS at once and writes the total in
 * the background, so COINS runs ahead of the table.
 */
package com.elnomex.sudoku.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

public class GameData extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "GameData.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * Live coin count; it stays 0 until one of the initializers has read the table.
     */
    public static int COINS;

    public static void intialize(Context context) {
        GameData gameData = new GameData(context);
        COINS = gameData.getCoins();
    }

    public static void safe_Intialize(final Context context) {
        // Snapshot taken before the read, so onPostExecute can tell how much COINS changed
        // meanwhile; e.g. before 0, stored 50 and a 5-coin gain while reading give COINS 5 + 50 -
        // 0 = 55, and 55 is written back.
        final int before = COINS;
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object[] objects) {
                GameData gameData = new GameData(context);
                return gameData.getCoins();
            }

            @Override
            protected void onPostExecute(Object stored) {
                // Coins added while the read was pending stay on top of the stored value, and the
                // total they wrote is written again.
                COINS += (Integer) stored - before;
                if (COINS != (Integer) stored) new GameData(context).updateAddCoins(0);
            }
        }.execute();
    }

    public GameData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The single seeded row is the one getCoins reads and the update with no where clause
        // overwrites.
        db.execSQL("create table coins (Coins" + " INTEGER)");

        db.execSQL(
                "insert into coins (Coins) values (0)"
        );
    }

    public int getCoins() {
        SQLiteDatabase db = getReadableDatabase();
        String[] project = {"Coins"};
        Cursor cursor = db.query("coins", project, null, null, null, null, null);
        cursor.moveToNext();
        int coins = cursor.getInt(0);
        cursor.close();
        return coins;
    }

    public void updateAddCoins(int coins) {
        COINS += coins;
        // The total is copied into the values now, so the background write stores the count as of
        // this call.
        final ContentValues entry = new ContentValues();
        entry.put("Coins", COINS);

        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    getWritableDatabase().update("coins", entry, null, null);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
