/*
 * Downloads one file in the background to a local path, then hands it to ExtractAsync for
 * unzipping. The URL comes as the first execute argument. Progress is reported as a percent of the
 * fileSize given to the constructor and is mirrored into the shared TempValues arrays indexed by
 * type, where 0 and 1 select separate key sets. When the download returns a path, onPostExecute
 * stores size, version and path in MuslimNowParameters, raises a remote download count on Parse
 * and starts extraction. It then resets or keeps the TempValues state and shows a toast on
 * failure.
 */
package com.sylalor.now.mMs7aratyUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.TempValues;
import com.sylalor.now.generalUTILS.UTils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadManagerAsync extends AsyncTask<String, String, String>{

	Context context;
	MuslimNowParameters parameters;
	String path;
	int type;
	long fileSize;
	int fileVersion;
	String extractPath;
	
	ExtractAsync extractAsync;
	
	public DownloadManagerAsync(Context context , String path , long fileSize , int fileVersion , int type , String extractPath) {
		super();
		this.context = context;
		this.parameters = new MuslimNowParameters(context);
		this.path = path;
		this.type = type;
		this.fileSize =  fileSize;
		this.fileVersion = fileVersion ;
		this.extractPath = extractPath;
		
		// Built up front with the same path, so it unzips exactly the file this task writes. An
		// AsyncTask runs only once, so each download needs its own instance.
		this.extractAsync = new ExtractAsync(context , path , type , extractPath); 
	}

	
	 /**
     * Before starting background thread
     * Cancels the download when there is no connection
     * */
    @Override
    protected void onPreExecute() {
        
		boolean connected = UTils.isOnline(context);
		if (!connected) {
			super.onPreExecute();
			// Cancelling before the background step means doInBackground does not run and
			// onCancelled is called instead of onPostExecute, so no parameters are stored.
			this.cancel(true);
			Toast.makeText(context , context.getResources().getString(R.string.noInternet) , Toast.LENGTH_LONG).show();
			Log.d("downloaded" , "No Internet");		
		}
    	else {
    		super.onPreExecute();
    		
		}
    	
    	
    }

    /**
     * Downloading file in background thread
     * */
    @Override
    protected String doInBackground(String... f_url) {   	   	
    	Log.d("mediaURLLL", f_url[0]);
        InputStream input = null;
        OutputStream output = null;
        try {
        	
        	URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection();
            conection.connect();
            
            // progress is computed against the expected file size
            long lenghtOfFile = fileSize;
            

            Log.d("lenghtOfFile", Long.toString(lenghtOfFile));
            
            // download the file
            input = new BufferedInputStream(url.openStream(), 
                                        8192);

            
            // Output stream
            output = new FileOutputStream(path);
            
            byte data[] = new byte[1024];
            long total = 0;
            int count = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                Log.d("totalCOunt", Long.toString(total));
                
                // publishing the progress....
                String progress = Long.toString((int)((total*100)/lenghtOfFile));
                
                publishProgress(""+progress);
                // writing data to file
                output.write(data, 0, count);

                // Cancellation is checked after each chunk is written, so a cancel stops the loop
                // after at most one more 1024-byte read.
                if ( isCancelled() ){ 
                	
                	break; }
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

            return path;
        } catch (Exception e) {
            // On failure both streams are closed and their own errors are ignored, so the original
            // message is the one logged and null is returned.
            try { if (output != null) output.close(); } catch (Exception closeError) { }
            try { if (input != null) input.close(); } catch (Exception closeError) { }
            Log.e("Error: ", String.valueOf(e.getMessage()));
            
        }

        return null;
    }

    /**
     * Updating download progress
     * */
    @Override
    protected void onProgressUpdate(String... progress) {
        
    	// Runs on the UI thread, and both known types behave the same. While downloading[type] is
    	// true, the percent is stored and the flag clears at 100. If another part of the app has
    	// cleared the flag, the task cancels itself and clears extracting[type]. Other types are
    	// ignored.
    	switch (type) {
		case 0:
			//Ms7araty
	    	if (TempValues.downloading[type]){
	    		Log.d("downloading", progress[0]);
		    	TempValues.downloadProgress[type] = Integer.parseInt(progress[0]);
		    	
		    	if (Integer.parseInt(progress[0]) == 100 ){
		    		
		    		TempValues.downloading[type] = false;
		    		
		    	}
	    	} else {
				cancel(true);
				TempValues.extracting[type] = false;
				Log.d("downloaded" , "failedddddddd");

			}
			break;


		case 1:
			//Madfa3
			if (TempValues.downloading[type]){
				Log.d("downloading", progress[0]);
				TempValues.downloadProgress[type] = Integer.parseInt(progress[0]);

				if (Integer.parseInt(progress[0]) == 100 ){

					TempValues.downloading[type] = false;

				}
			} else {
				cancel(true);
				TempValues.extracting[type] = false;
				Log.d("downloaded" , "failedddddddd");

			}
			break;
			
			
		default:
			break;
		}

    }

    /**
     * After completing background task
     * Saves the file parameters and starts extracting
     * **/
    @Override
    protected void onPostExecute(String file_url) {
    	
    	///////////// Here we save important parameters
    	
    	if (file_url != null) switch (type) {
		// Size, version and path are stored, the remote count is raised and extraction starts only
		// when the download finished without an error.
		case 0:
			//Ms7araty 
				
				parameters.setLoong(fileSize, "Ms7araty_size");
				parameters.setInt(fileVersion, "Ms7araty_version");
				parameters.setString(path, "Ms7araty_path");
				
				incrementCount("Ms7aratyData");
				
		    	// From Honeycomb on, plain execute queues tasks on a single serial executor, so
		    	// the thread pool is used to start extraction without waiting behind other tasks.
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    		extractAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");}
				else {
					extractAsync.execute("");}
		    	break;

		case 1:
			//Madfa3
			
				
				parameters.setLoong(fileSize, "Madfa3_size");
				parameters.setInt(fileVersion, "Madfa3_version");
				parameters.setString(path, "Madfa3_path");
				
				incrementCount("Madfa3Data");
				
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    		extractAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");}
				else {
					extractAsync.execute("");}
				
			break;
			
		default:
			break;
    	}
    	
    	// The final state is read from the last percent stored by onProgressUpdate. At 100 the
    	// state is reset unless downloadPopUp[type] is set, in which case progress and flag are
    	// left as they are.
    	if (TempValues.downloadProgress[type] == 100 ){
    		Log.d("downloaded" , path);
    		
    			if (!TempValues.downloadPopUp[type]){
    				TempValues.downloadProgress[type] = 0;
    				TempValues.downloading[type] = false;
    			}
        	} else if (TempValues.downloadProgress[type] != 100 && !UTils.isOnline(context)){
    			
    			// Below 100 and offline, the state is reset and the no-internet message is shown.
    			// Below 100 while online falls through to the failure branch, even when a path was
    			// returned and extraction has already started.
    			TempValues.downloading[type] = false;
    			TempValues.downloadProgress[type] = 0;
        		Toast.makeText(context , context.getResources().getString(R.string.noInternet) , Toast.LENGTH_LONG).show();
    			Log.d("downloaded" , "noNetwork");
    			
    			
    		} else {

    			TempValues.downloading[type] = false;
        		TempValues.downloadProgress[type] = 0;
        		Toast.makeText(context , context.getResources().getString(R.string.failedDownloading) , Toast.LENGTH_LONG).show();
    			Log.d("downloaded" , "Faileeeed");
				
			}
    	}
    
    
    
    /**
     * Finds the first GeneralFiles object whose name matches and raises its downloads field by
     * one, saving in the background. A query error is only printed, so the count is skipped with
     * no retry.
     */
    public void incrementCount(String name){
		//increment downloads of file.
		ParseQuery<ParseObject> query = ParseQuery.getQuery("GeneralFiles");
		query.whereEqualTo("name", name);
		query.getFirstInBackground(new GetCallback<ParseObject>() {
			
			@Override
			public void done(ParseObject object, ParseException e) {
				if (e==null){
				object.increment("downloads");
				object.saveInBackground();
				Log.d("increment", "increeeeeeeeeeee");
				
				}
				else{e.printStackTrace();}
			}
		});
	}

}
