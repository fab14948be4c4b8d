package com.sylalor.now.mQuranNative;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Streams one media file of Listen to Quran to path, publishing its percentage; a body without a
 * length counts as done once read.
 */
abstract class MediaDownloadAsync extends AsyncTask<String, String, String> {
    String path;

    /** The address to download, from the task's arguments or its own data. */
    abstract String mediaUrl(String... f_url);

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            URL url = new URL(mediaUrl(f_url));
            URLConnection connection = url.openConnection();
            connection.connect();
            long lenghtOfFile = connection.getContentLength();
            try (InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                 OutputStream output = new FileOutputStream(path)) {
                byte data[] = new byte[1024];
                long total = 0;
                int last = -1;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    int percent = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
                    if (percent != last) {
                        last = percent;
                        publishProgress("" + percent);
                    }
                    if (isCancelled()) {
                        break;
                    }
                }
                output.flush();
                output.close();
                input.close();
            } finally {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
            // without a length the whole body counts as done
            if (lenghtOfFile <= 0 && !isCancelled()) {
                publishProgress("100");
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "" + e.getMessage());
        }
        return null;
    }

}
