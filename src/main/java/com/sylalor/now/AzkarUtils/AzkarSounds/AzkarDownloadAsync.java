/*
 * Downloads one zekr sound file to a local path in the background and reports its progress in the
 * row's widgets. State is shared per list position through AzkarTempValues: soundsDownload holds
 * the last percent, and soundsDownloadPresent marks a download as in progress. Other code can
 * clear that flag to stop the download, which onProgressUpdate notices. When the task ends,
 * onPostExecute decides success only from whether the last recorded percent was 100. On success it
 * saves the file's size and path under keys built from the sound's file name.
 */
package com.sylalor.now.AzkarUtils.AzkarSounds;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sylalor.now.AzkarUtils.TempValues.AzkarTempValues;
import com.sylalor.now.R;
import com.sylalor.now.activities.azkar.Azkar;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AzkarDownloadAsync extends AsyncTask<String, String, String> {
    Context context;
    CheckBox imageSoundStream;
    ProgressBar progress;
    ImageView imageSoundDownload;
    int position;
    MuslimNowParameters p;
    String path;

    public AzkarDownloadAsync(ProgressBar progress, ImageView imageSoundDownload, CheckBox imageSoundStream, int position, Context context, String path) {

        this.progress = progress;
        this.imageSoundDownload = imageSoundDownload;
        this.imageSoundStream = imageSoundStream;
        this.position = position;
        this.context = context;
        // The parameters object is made now, so onPostExecute can save the size and path on the UI
        // thread.
        p = new MuslimNowParameters(context);
        this.path = path;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // If there is no network, the task is cancelled before any work starts and a toast is
        // shown. The shared download state is left as it was.
        if (!UTils.isOnline(context)) {
            super.onPreExecute();
            cancel(true);
            Toast.makeText(context, context.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            Log.d("downloaded", "failedddddddd1");
        } else {
            // Resets the percent to 0 and marks this position as downloading before the UI
            // switches to the stop icon and the visible progress bar.
            AzkarTempValues.soundsDownload.set(position, 0);
            AzkarTempValues.soundsDownloadPresent.set(position, true);
            progress.setProgress(AzkarTempValues.soundsDownload.get(position));
            progress.setVisibility(View.VISIBLE);
            imageSoundDownload.setImageResource(R.drawable.azkar_stop_download);
            imageSoundStream.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        InputStream input = null;
        OutputStream output = null;
        Log.d("mediaURLLL", f_url[0]);
        try {
            // f_url[0] is the only parameter used.
            URL url = new URL(f_url[0]);
            URLConnection connection = url.openConnection();
            connection.connect();

            // this will be useful so that you can show a tipical 0-100% progress bar
            long lenghtOfFile = Azkar.allSoundsAzkar.get(position).getSize();
            // The length used for percentages is the size stored for this sound in
            // Azkar.allSoundsAzkar, not a length read from the connection.
            Log.d("lenghtOfFile", Long.toString(lenghtOfFile));

            // download the file
            input = new BufferedInputStream(url.openStream(),
                    8192);

            // Output stream
            output = new FileOutputStream(path);

            // The file is read in 1024-byte chunks through an 8192-byte buffered stream.
            byte data[] = new byte[1024];

            long total = 0;

            // The percent is total*100/size in long arithmetic, then cast to int. For example,
            // 51200 of 204800 bytes gives 25.
            while ((count = input.read(data)) != -1) {
                total += count;
                Log.d("totalCOunt", Long.toString(total));
                // publishing the progress....
                // After this onProgressUpdate will be called
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                // writing data to file
                output.write(data, 0, count);

                // The check comes after each chunk is written, so a cancel leaves the bytes
                // written so far in the output file.
                if (isCancelled()) {
                    break;
                }
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // Any failure is only logged. The method still returns null, and the result is judged
            // later from the recorded percent.
            Log.e("Error: ", String.valueOf(e.getMessage()));
        } finally {
            // Closing again in finally also covers the exception path. A second close on an
            // already closed stream is ignored here.
            try { if (output != null) output.close(); } catch (Exception e) { }
            try { if (input != null) input.close(); } catch (Exception e) { }
        }

        // The return value is not used; onPostExecute reads the shared percent instead.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage

        if (AzkarTempValues.soundsDownloadPresent.get(position) == false) {
            // A cleared in-progress flag for this position means the download was stopped
            // elsewhere. The task cancels itself and puts back the download icon.
            cancel(true);
            this.progress.setVisibility(View.INVISIBLE);
            imageSoundDownload.setImageResource(R.drawable.azkar_download);
            Log.d("downloaded", "failedddddddd");

        } else {
            // Stores the latest percent for this position, so other code and onPostExecute can
            // read it.
            AzkarTempValues.soundsDownload.set(position, Integer.parseInt(progress[0]));
            Log.d("downloading", progress[0]);
            // Reaching exactly 100 clears the in-progress flag.
            if (Integer.parseInt(progress[0]) == 100) {

                AzkarTempValues.soundsDownloadPresent.set(position, false);
            }
        }
    }

    @Override
    protected void onPostExecute(String file_url) {
        // Success means the last recorded percent is exactly 100. Any other value falls through to
        // one of the two failure branches.
        if (AzkarTempValues.soundsDownload.get(position) == 100) {
            progress.setVisibility(View.INVISIBLE);
            imageSoundDownload.setImageResource(R.drawable.azkar_play);
            // Stops the players in Music before the row changes to its play state.
            Music.stop_1(context);
            Music.stop_2(context);
            Music.stopAzanOnline();
            imageSoundStream.setVisibility(View.GONE);
            Log.d("downloaded",path);
            // The size and the path are saved under the sound's file name plus the suffixes
            // _ZekrSize and _ZekrPath.
            p.setLoong(Azkar.allSoundsAzkar.get(position).getSize(),Azkar.allSoundsAzkar.get(position).getFileName()+"_ZekrSize");
            p.setString(path,Azkar.allSoundsAzkar.get(position).getFileName()+"_ZekrPath");


        }else if(AzkarTempValues.soundsDownload.get(position) != 100 && !UTils.isOnline(context)){
            // When offline, the row is reset to 0 percent and not in progress, and the noInternet
            // message is shown.
            AzkarTempValues.soundsDownloadPresent.set(position, false);
            AzkarTempValues.soundsDownload.set(position, 0);
            progress.setVisibility(View.INVISIBLE);
            imageSoundDownload.setImageResource(R.drawable.azkar_download);
            imageSoundStream.setVisibility(View.VISIBLE);
            Toast.makeText(context, context.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            Log.d("downloaded","noNetwork");
        }else {
            // Any other unfinished result, such as a caught exception while online, gets the same
            // reset but shows the failedDownloading message.
            AzkarTempValues.soundsDownloadPresent.set(position, false);
            AzkarTempValues.soundsDownload.set(position, 0);
            progress.setVisibility(View.INVISIBLE);
            imageSoundDownload.setImageResource(R.drawable.azkar_download);
            imageSoundStream.setVisibility(View.VISIBLE);
            Toast.makeText(context, context.getResources().getString(R.string.failedDownloading), Toast.LENGTH_LONG).show();
            Log.d("downloaded","Faileeeed");
        }
    }

}
