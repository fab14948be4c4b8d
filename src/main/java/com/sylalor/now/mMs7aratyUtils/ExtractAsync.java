/*
 * Unzips a downloaded archive from path into extractPath on a background thread, using
 * FileDecompress. The extracting[type] flag in TempValues is set in onPreExecute, then cleared
 * after a successful unzip and again in onPostExecute. On success it records an extracted flag and
 * a default path in MuslimNowParameters under type-specific keys, then deletes the archive.
 */
package com.sylalor.now.mMs7aratyUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.sylalor.now.R;
import com.sylalor.now.activities.MainScreen;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.TempValues;

import java.io.File;

public class ExtractAsync extends AsyncTask<String, String, String>{

	Context context;
	MuslimNowParameters parameters;
	String path;
	int type;

	String extractPath;
	
	
	public ExtractAsync(Context context , String path, int type, String extractPath) {
		super();
		this.context = context;
		this.parameters = new MuslimNowParameters(context);
		this.path = path;
		this.type = type;

		this.extractPath = extractPath;
	}


	/**
	 * Before starting background thread
	 * Tells the user extraction has started
	 * */
	@Override
	protected void onPreExecute() {

		Toast.makeText(context , context.getResources().getString(R.string.extractingNow) , Toast.LENGTH_LONG).show();
		TempValues.extracting[type] = true;
	}

	/**
	 * Extracting file in background thread
	 * */
	@Override
	protected String doInBackground(String... f_url) {   	   	

		// Types 0 and 1 choose the flag name; any other type extracts nothing.
		switch (type) {
		case 0:
			//Ms7araty
			decompressFile("Ms7aratyDataExtracted");
			break;
			
		case 1:
			//Madfa3
			decompressFile("Madfa3DataExtracted");
			
		}

		return null;
	}


	/**
	 * After completing background task
	 * Marks extraction as finished
	 * **/
	@Override
	protected void onPostExecute(String file_url) {

		TempValues.extracting[type] = false;

	}



	/**
	 * The failure branch casts context to MainScreen, so this task needs a MainScreen as its
	 * context.
	 */
	public void decompressFile(String nameExtracted){
		FileDecompress decompress= new FileDecompress(path, extractPath);
		if (decompress.unzip()){
			parameters.setBoolean(true, nameExtracted);
			Log.d("extracted", extractPath);
			
			switch (type) {
			case 0:
				//Ms7araty
				parameters.setString(extractPath+"Ms7araty", "Ms7araty_DefaultPath");
				break;
				
			case 1:
				//Madfa3
				parameters.setString(extractPath+"Madfa3", "Madfa3_DefaultPath");
				break;
			}
			
			//Here we delete zip file.
			boolean deleted = new File(path).delete();
			Log.d(path, Boolean.toString(deleted));
			
			TempValues.extracting[type] = false;
			
		}else {
			
			// Not enough space to extract.
			((MainScreen)context).noSpaceToast();
		}
	}

}
