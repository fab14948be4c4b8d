/*
 * Downloads a zipped Quran database to a local file on a background thread and reports percent
 * progress into the shared TempValues fields. When the download completes, it hands the same path,
 * extract path, size and version to QuranExtractAsync. Clearing TempValues.QuranDBdownloading
 * stops the download at its next progress update. onPostExecute chooses between starting
 * extraction, an offline toast and a failure toast, and a finished download also bumps a remote
 * counter through Parse.
 */
package com.sylalor.now.QuranNow.util;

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
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class QuranDownloadAsync extends AsyncTask<String, String, String> {
    Context context;
    MuslimNowParameters parameters;
    String path, extractPath;
    /**
     * fileSize is the expected byte count and is the divisor for the percentage, because the
     * server's content length is never read.
     */
    long fileSize;
    int fileVersion;
    public QuranDownloadAsync(Context context, String path, String extractPath, long fileSize, int fileVersion){
        this.context=context;
        parameters=new MuslimNowParameters(context);
        this.path=path;
        this.extractPath=extractPath;
        this.fileSize=fileSize;
        this.fileVersion=fileVersion;
    }
    /** * Before starting background thread * Cancel the download when there is no internet connection * */
    @Override protected void onPreExecute() {
        // Cancelling here, on the UI thread, stops the task before the background download begins,
        // and the user is told there is no connection.
        if(!UTils.isOnline(context)){
            super.onPreExecute();
            this.cancel(true);
            Toast.makeText(context, context.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            Log.d("downloaded", "No Internet");
        }
        else{
            super.onPreExecute();
        }
    }
    /** * Downloading file in background thread * */
    @Override protected String doInBackground(String... f_url) {
        Log.d("mediaURLLL", f_url[0]);
        int count;
        InputStream input = null;
        OutputStream output = null;
        try { URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection(); conection.connect();
            // the expected file length is passed in by the caller
            long lenghtOfFile = fileSize; Log.d("lenghtOfFile", Long.toString(lenghtOfFile)); // input stream to read file - with 8k buffer
            // url.openStream() opens its own connection, so the conection object above is
            // connected but never read.
            input = new BufferedInputStream(url.openStream(), 8192);
            output = new FileOutputStream(path);
            byte data[] = new byte[1024];
            long total = 0;
            while ((count = input.read(data)) != -1) {
                // Progress is total*100/fileSize in long arithmetic, so the product cannot
                // overflow int before the division. With fileSize 2,000,000 and 1,000,000 bytes
                // read, it reports 50. A fileSize of 0 throws ArithmeticException, which the catch
                // turns into "failed".
                total += count;
                Log.d("totalCOunt", Long.toString(total));
                // After this onProgressUpdate will be called
                publishProgress("" + (int)((total*100)/lenghtOfFile));
                // writing data to file
                output.write(data, 0, count); if(this.isCancelled()) break;
            }
            // flushing output
            output.flush(); // closing streams
            // The finally block closes both streams again so they are released when an exception
            // returns "failed", and closeQuietly swallows the IOException from a repeated close.
            output.close(); input.close(); } catch (Exception e) { Log.e("Error: ", String.valueOf(e.getMessage())); return "failed"; }
        finally { closeQuietly(output); closeQuietly(input); }
        return null;
    }
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException ignored) { }
    }
    /** * Updating progress bar * */
    @Override protected void onProgressUpdate(String... progress) {
        // If the shared flag has been cleared, this update cancels the task, and doInBackground
        // checks isCancelled() after its next write and leaves the loop.
        if(! TempValues.QuranDBdownloading){
            this.cancel(true);
            Log.d("downloaded", "failedddddddd");
        }
        else{
            // setting progress percentage
            Log.d("downloading", progress[0]); TempValues.QuranDBprogress =Integer.parseInt(progress[0]);
        } }
    /** * After completing background task * **/
    @Override protected void onPostExecute(String file_url) {
        // Extraction starts only when the result is null and the last published percentage is
        // exactly 100, so fileSize must equal the real length; 1,000,000 of 1,000,000 bytes gives
        // 100.
        if(file_url == null && TempValues.QuranDBprogress ==100){ Log.d("downloaded", path);
            incrementCount("QuranNowDatabaseZip");
            QuranExtractAsync task = new QuranExtractAsync(context, path, extractPath,fileSize,fileVersion);
            // From Honeycomb on, the thread pool lets extraction run in parallel instead of
            // queueing behind other tasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
            else {
                task.execute("");
            }
        }
        else if(TempValues.QuranDBprogress!=100 && !UTils.isOnline(context)){
            TempValues.QuranDBdownloading =false;
            TempValues.QuranDBprogress =0;
            Toast.makeText(context, context.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            Log.d("downloaded", "noNetwork"); }
        else{
            TempValues.QuranDBdownloading =false;
            TempValues.QuranDBprogress =0;
            Toast.makeText(context, context.getResources().getString(R.string.failedDownloading), Toast.LENGTH_LONG).show();
            Log.d("downloaded", "Faileeeed");
        }
    }
    /**
     * Finds the first GeneralFiles row whose name matches, increments its downloads field and
     * saves it asynchronously; on any query error only the stack trace is printed.
     */
    public void incrementCount(String name){
        ParseQuery<ParseObject> pQuery = ParseQuery.getQuery("GeneralFiles");
        pQuery.whereEqualTo("name", name);
        pQuery.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject obj, ParseException e) {
                if (e == null) {
                    obj.increment("downloads");
                    obj.saveInBackground();
                    Log.d("increment", "increeeeeeeeeeee");
                } else {
                    e.printStackTrace();
                }
            }
        });
    }
}
