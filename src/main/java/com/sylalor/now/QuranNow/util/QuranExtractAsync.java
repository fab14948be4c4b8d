/*
 * Unzips the downloaded Quran database on a background thread. On success it records the size,
 * version and sqlite path in MuslimNowParameters, clears the TempValues download and extract flags
 * and deletes the zip. On failure it resets those flags and the progress, deletes the zip and asks
 * MainScreen to show a no-space message.
 */
package com.sylalor.now.QuranNow.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.sylalor.now.R;
import com.sylalor.now.activities.MainScreen;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.TempValues;
import com.sylalor.now.mMs7aratyUtils.FileDecompress;

import java.io.File;

public class QuranExtractAsync extends AsyncTask<String, String, String> {
    Context context;
    MuslimNowParameters parameters;
    String path,extractPath;
    long fileSize;
    int fileVersion;
    public QuranExtractAsync(Context context, String path, String extractPath, long fileSize, int fileVersion){
        this.context=context;
        parameters=new MuslimNowParameters(context);
        this.path=path;
        this.extractPath=extractPath;
        this.fileSize=fileSize;
        this.fileVersion=fileVersion;
    }
    /** * Before starting background thread * Tell the user that extraction has started * */
    @Override protected void onPreExecute() {
        Toast.makeText(context, context.getResources().getString(R.string.extractingNow), Toast.LENGTH_LONG).show();
    }
    /** * Extracting file in background thread * */
    @Override protected String doInBackground(String... f_url) {
        decompressFile();
        return null;
    }

    @Override protected void onPostExecute(String file_url) {
        }
    /**
     * The zip at path is deleted in both branches, so after a failed unzip the file must be
     * downloaded again.
     */
    public void decompressFile(){
        String zipFile = path;
        String unzipLocation = extractPath;
        FileDecompress d = new FileDecompress(zipFile, unzipLocation);
        if(d.unzip()) {
            Log.d("extracted", unzipLocation);
            parameters.setLoong(fileSize, "QuranDB_size");
            parameters.setInt(fileVersion, "QuranDB_version");
            // The file name is joined to extractPath with no separator added, so extractPath must
            // already end with one.
            parameters.setString(unzipLocation + "quran_now.sqlite", "QuranDB_path");
            TempValues.QuranDBdownloading=false;
            TempValues.QuranDBExtracting=false;
            boolean x = new File(path).delete();
            Log.d(path, Boolean.toString(x));
        }

        else{
            TempValues.QuranDBdownloading=false;
            TempValues.QuranDBExtracting=false;
            TempValues.QuranDBprogress=0;
            // The cast requires context to be a MainScreen whenever unzipping fails.
            new File(path).delete();
            ((MainScreen)context).noSpaceToast();
        }

    }
}
