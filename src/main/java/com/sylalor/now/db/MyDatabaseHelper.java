package com.sylalor.now.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    String TAG = "MyDatabaseHelper";
    Context mContext;

    /**
     * Version 2. When the database file does not exist yet, opening and closing first makes it
     * exist. Then copy() fills it from assets. A failure is retried once; a second failure is only
     * printed.
     */
    public MyDatabaseHelper(Context context) {
        super(context, "locations.sqlite", null, 2);
        mContext = context;
        if (mContext.getDatabasePath("locations.sqlite").exists()) {
            return;
        }
        try {
            getReadableDatabase();
            close();
            copy();
        } catch (Exception e) {
            try {
                getReadableDatabase();
                close();
                copy();
            } catch (Exception es) {
                es.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Schema and rows come from the asset copy, so nothing is built here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * Opens a readable database just to read its path, then closes it.
     */
    public String getDatabasePath() {
        SQLiteDatabase qSQLiteDatabase = getReadableDatabase();
        String sss = qSQLiteDatabase.getPath();
        qSQLiteDatabase.close();
        Log.d(TAG, "getDatabasePath -> " + sss);
        return sss;
    }

    /**
     * True only when the file at the helper's path opens as a SQLite database.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = getDatabasePath();
            checkDB = SQLiteDatabase
                    .openDatabase(myPath, null,
                            SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;

    }

    /**
     * Replaces the database file byte for byte with the bundled asset. Rows added since the last
     * copy are lost.
     */
    void copy() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open("locations.sqlite", AssetManager.ACCESS_UNKNOWN);
        // Set the output file stream to the initialized database.
        OutputStream myOutput = new FileOutputStream(mContext.getDatabasePath("locations.sqlite"));
        // transfer byte to inputfile to outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close both streams
        myInput.close();
        myOutput.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Keeps rollback journaling, so the database stays one file that copy() can replace whole.
        // The method exists from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            db.disableWriteAheadLogging();
        }
    }

}
