/*
 * Downloads one azan sound for a given list position into a local file on a background thread, and
 * drives that row's progress bar, stop icon and radio button. Progress and "in progress" state
 * live in SettingsAzan's shared per-position lists soundsDownload and soundsDownloadPresent, so
 * the settings screen and this task read and write the same values. Clearing the present flag from
 * elsewhere makes the task cancel itself on its next progress update. When the shared percentage
 * ends at 100, onPostExecute stores size and path in MuslimNowParameters, appends the item to the
 * downloaded list saved as JSON, and asks Parse to increment the remote download counter.
 */
package com.sylalor.now.mAzanSettings;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsAzan;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mAzanSettings.model.Azans_Local;
import com.sylalor.now.mAzanSettings.model.Azans_Parse;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AzanDownloadAsync extends AsyncTask<String, String, String> {
    ProgressBar progress;
    int position;
    ImageView imageView;
    Context context;
    RadioButton radioButton;
    /**
     * Preferences wrapper built from the context; it stores the downloaded size, path and list
     * JSON.
     */
    MuslimNowParameters p;
    String path;
    List<Azans_Local> temp=new ArrayList<>();

    public AzanDownloadAsync(ProgressBar progress, ImageView imageView, RadioButton radioButton, int position, Context context, String path) {
        this.progress = progress;
        this.imageView = imageView;
        this.position = position;
        this.context = context;
        this.radioButton = radioButton;
        p =new MuslimNowParameters(context);
        this.path=path;
    }

    @Override
    protected void onPreExecute() {
        // Cancelling inside onPreExecute means AsyncTask never runs doInBackground or
        // onPostExecute, so only the toast shows and the row is left unchanged.
        if (!UTils.isOnline(context)) {
            super.onPreExecute();
            this.cancel(true);
            Toast.makeText(context, context.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            Log.d("downloaded","failedddddddd1");
        } else {
            super.onPreExecute();
            // Progress is reset to 0 and the present flag set before the background work starts,
            // so the first onProgressUpdate sees the download as running rather than stopped.
            SettingsAzan.soundsDownload.set(position, 0);
            SettingsAzan.soundsDownloadPresent.set(position, true);
            progress.setProgress(SettingsAzan.soundsDownload.get(position));
            progress.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.set_azan_download_stop);
        }
    }

    @Override
    protected String doInBackground(String... f_url) {
        Log.d("mediaURLLL",f_url[0]);
        int count;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            long lenghtOfFile = SettingsAzan.allSoundsAzanOffline.get(position).getFileSize();
            Log.d("lenghtOfFile", Long.toString(lenghtOfFile));
            // input stream to read file - with 8k buffer
            input = new BufferedInputStream(url.openStream(), 8192);
            // Output stream to write file
            output = new FileOutputStream(path);
            byte data[] = new byte[1024];
            long total = 0;
            // Reads 1 KB chunks and publishes the percentage before writing each one, so a cancel
            // stops the loop after that chunk is written and leaves a partial file at path.
            while ((count = input.read(data)) != -1) {
                total += count;
                Log.d("totalCOunt", Long.toString(total));
                // publishing the progress....
                // After this onProgressUpdate will be called
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                // writing data to file
                output.write(data, 0, count);
                if (isCancelled()){
                    break;
                }
            }
            // flushing output
            output.flush();
            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
        } finally {
            // The streams may already be closed above; closeQuietly skips nulls and swallows
            // IOException, so a second close or a stream that never opened does not throw.
            closeQuietly(output);
            closeQuietly(input);
        }
        return null;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // A cleared present flag means this download was stopped elsewhere, so the task cancels
        // and the row returns to its download icon.
        if (!SettingsAzan.soundsDownloadPresent.get(position)) {
            cancel(true);
            this.progress.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.set_azan_test_download);
            Log.d("downloaded","failedddddddd");
        } else {
            // Stores the latest percentage in the shared list; at exactly 100 the present flag is
            // cleared to mark the download as no longer running.
            SettingsAzan.soundsDownload.set(position, Integer.parseInt(progress[0]));
            Log.d("downloading", progress[0]);
            if(Integer.parseInt(progress[0])==100){
                SettingsAzan.soundsDownloadPresent.set(position, false);
            }

        }
    }

    @Override
    protected void onPostExecute(String file_url) {
        // Success is read only from the shared percentage: size and path are saved under the
        // item's objectId with "_AzanSize" and "_Path" suffixes, and the whole tempOffline2 list
        // is rewritten under "azanListDownloaded".
        if (SettingsAzan.soundsDownload.get(position) == 100) {
            SettingsAzan.allSoundsAzanOffline.get(position).incrementDownloads();
            progress.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.GONE);
            radioButton.setEnabled(true);
            Log.d("downloaded",path);
            p.setLoong(SettingsAzan.allSoundsAzanOffline.get(position).getFileSize(), SettingsAzan.allSoundsAzanOffline.get(position).getObjectId()+"_AzanSize");
            Log.d(SettingsAzan.allSoundsAzanOffline.get(position).getObjectId(), Long.toString(p.getLoong(SettingsAzan.allSoundsAzanOffline.get(position).getObjectId()+"_AzanSize",0)));
            p.setString(path, SettingsAzan.allSoundsAzanOffline.get(position).getObjectId()+"_Path");
            SettingsAzan.tempOffline2.add(SettingsAzan.allSoundsAzanOffline.get(position));
            saveListAzans(SettingsAzan.tempOffline2,"azanListDownloaded");
            incrementDownload();
        }
        else if (SettingsAzan.soundsDownload.get(position) != 100 && !UTils.isOnline(context)) {
            SettingsAzan.soundsDownloadPresent.set(position, false);
            SettingsAzan.soundsDownload.set(position, 0);
            progress.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.set_azan_test_download);
            Toast.makeText(context, context.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            Log.d("downloaded","noNetwork");
        }
        else {
            SettingsAzan.soundsDownloadPresent.set(position, false);
            SettingsAzan.soundsDownload.set(position, 0);
            progress.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.set_azan_test_download);
            Toast.makeText(context, context.getResources().getString(R.string.failedDownloading), Toast.LENGTH_LONG).show();
            Log.d("downloaded","Faileeeed");
        }
    }

    /**
     * Fetches the MuslimNow_Azans row with this item's objectId and increments and saves its
     * download count asynchronously; the local item was already incremented in onPostExecute, and
     * a failed lookup is printed and reported through SettingsAzan.app.
     */
    public void incrementDownload(){
        ParseQuery<Azans_Parse> query = ParseQuery.getQuery("MuslimNow_Azans");
        query.whereEqualTo("objectId", SettingsAzan.allSoundsAzanOffline.get(position).getObjectId());
        query.getFirstInBackground(new GetCallback<Azans_Parse>() {
            public void done(Azans_Parse object, ParseException e) {
                if(e == null){
                    object.incrementDownloads();
                    object.saveInBackground();
                    Log.d("increment","increeeeeeeeeeee");
                }
                else {
                    e.printStackTrace();
                    SettingsAzan.app.reportException(e);
                }
            }
        });
    }

    /**
     * The TypeToken keeps the element type for Gson; the JSON array text replaces any previous
     * value stored under saveName.
     */
    public void saveListAzans(List<Azans_Local> toSaveList, String saveName) {
        Type listOfTestObject = new TypeToken<List<Azans_Local>>() {}.getType();
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(toSaveList, listOfTestObject);
        JsonArray jsonArray = element.getAsJsonArray();
        Log.d("json",jsonArray.toString());
        p.setString(jsonArray.toString(), saveName);
    }

    /**
     * Reads the downloaded list back; a stored string of exactly two characters, such as an empty
     * JSON array, is replaced by the default list resource before parsing.
     */
    public List<Azans_Local> getTempOfflineArray() {
        Type listOfTestObject = new TypeToken<List<Azans_Local>>(){}.getType();
        Gson gson = new Gson();
        String json = p.getString("azanListDownloaded",context.getResources().getString(R.string.defaultListJson));
        if((json.length()==2))
            json =context.getResources().getString(R.string.defaultListJson);
        Log.d("azanJsonDownloaded", json);
        return gson.fromJson(json, listOfTestObject);
    }

}
