package com.sylalor.now.QuranNow.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.sylalor.now.business.MuslimNowParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The Quran database is copied from the file path saved under "QuranDB_path". onCreate and
 * onUpgrade are empty, so the schema comes only from that file.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

	Context mContext;
	MuslimNowParameters parameters;
	public MyDatabaseHelper(Context context)
	{
		super(context,"quran_now.sqlite", null, 1);
		this.mContext= context;
		parameters = new MuslimNowParameters(context);
		// The copy runs only when no database opens at the app's database path.
		boolean dbexist = checkDataBase();
		if(!dbexist)
		{
			try {
				// This creates the databases directory and an empty file that copy() overwrites.
				// close() releases it first.
				this.getReadableDatabase();
				this.close();
                //copy the database from the stored path into the application's database file
				copy();
			}
			catch (Exception e) {
				
				// One retry of the same steps. A second failure is logged and the incomplete
				// database file is removed, and the constructor still returns normally.
				try {
					this.getReadableDatabase();
					this.close();
	                //copy the database from the stored path into the application's database file
					copy();
				}
				catch (Exception ee) {
					ee.printStackTrace();
					mContext.deleteDatabase("quran_now.sqlite");
				}
				e.printStackTrace();
				
			}
		}
				
	}
	private boolean checkDataBase()
    {
       SQLiteDatabase checkDB = null;
       try
        {
            String myPath = mContext.getDatabasePath("quran_now.sqlite").getPath();
            // A missing or unreadable file throws SQLiteException, which leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        catch(SQLiteException ex)
        {
        	ex.printStackTrace();
        }

       if(checkDB != null)
        {
          checkDB.close();
        }

       return checkDB != null ? true : false;
    }
	
	void copy() throws IOException
	{
		FileInputStream myInput = new FileInputStream(new File(parameters.getString("QuranDB_path")));

        //Path to the just created empty db
        String outFileName = mContext.getDatabasePath("quran_now.sqlite").getPath();

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of file, which ends the loop.
        while ((length = myInput.read(buffer))>0){
        	myOutput.write(buffer, 0, length);
        }
      //Close the streams
        myInput.close();
		myOutput.close();
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// disableWriteAheadLogging exists only from API 16 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            db.disableWriteAheadLogging();
        }
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
