/*
 * Runs one book download as an AsyncTask. onPreExecute checks connectivity and seeds the shared
 * maps. doInBackground streams the first URL argument into path and polls the stop flag on each
 * chunk. onProgressUpdate copies the percent into BooksTempValues on the UI thread. onPostExecute
 * either records the finished file in MuslimNowParameters or deletes what was written. The book's
 * downloadPresent entry is both the run flag and the stop switch, so onPreExecute must set it
 * before the loop reads it.
 */
package com.sylalor.now.BooksUtils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_Books;
import com.sylalor.now.model.MuslimNow_BooksLocal;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Downloads one book to path. Progress (percent of the book's fileSize) goes to
 * BooksTempValues.downloadProgress under the book's objectId; clearing downloadPresent stops it.
 * On success it saves "<id>_Path", "<id>_BookSize" (the file's length), adds the book to
 * "bookListDownloaded" and counts the download on the server.
 */
public class BookDownloadAsync extends AsyncTask<String, Integer, Boolean> {
    MuslimNow_BooksLocal book;
    Activity context;
    String path;
    MuslimNowParameters p;

    public BookDownloadAsync(MuslimNow_BooksLocal book, Activity context, String path) {
        this.book = book;
        this.context = context;
        this.path = path;
        p = new MuslimNowParameters(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When offline the task is cancelled here, so no progress or run entry is put for this
        // book.
        if (!UTils.isOnline(context)) {
            cancel(true);
            Toast.makeText(context, context.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
        } else {
            BooksTempValues.downloadProgress.put(book.getObjectId(), 0);
            BooksTempValues.downloadPresent.put(book.getObjectId(), true);
        }
    }

    @Override
    protected Boolean doInBackground(String... f_url) {
        long total = 0;
        InputStream input = null;
        OutputStream output = null;
        try {
            URLConnection connection = new URL(f_url[0]).openConnection();
            connection.connect();
            // The book's stored fileSize wins; the Content-Length header is used only when
            // fileSize is 0 or less. If that header is unknown the length is -1, and no progress
            // is published at all.
            long length = book.getFileSize() > 0 ? book.getFileSize() : connection.getContentLength();
            input = new BufferedInputStream(connection.getInputStream(), 8192);
            output = new FileOutputStream(path);
            byte[] data = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                // Checked before every 1 KB chunk, so clearing the flag stops the copy within one
                // read. The Boolean is unboxed, which relies on onPreExecute having put the entry.
                if (!BooksTempValues.downloadPresent.get(book.getObjectId())) {
                    break;
                }
                total += count;
                output.write(data, 0, count);
                if (length > 0) {
                    // total is a long, so total * 100 cannot overflow. Example: 250000 of 1000000
                    // bytes gives 25. Math.min caps the value at 100 when more bytes arrive than
                    // fileSize promised.
                    publishProgress((int) Math.min(100, total * 100 / length));
                }
            }
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            Log.e("BookDownloadAsync", String.valueOf(e.getMessage()));
            return false;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }
        // A user stop clears the flag, so the result is false even when bytes were written. An
        // empty body (total 0) is also reported as a failure.
        return BooksTempValues.downloadPresent.get(book.getObjectId()) && total > 0;
    }

    /**
     * Tolerates streams that were never opened and ignores close errors, so the finally block
     * cannot replace the result with an exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        BooksTempValues.downloadProgress.put(book.getObjectId(), progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            BooksTempValues.downloadProgress.put(book.getObjectId(), 100);
            // Other screens find the book by these per-book keys: "<objectId>_Path" and
            // "<objectId>_BookSize".
            p.setString(path, book.getObjectId() + "_Path");
            // The size stored is the length of the file actually on disk, not the fileSize from
            // the server.
            p.setLoong(new File(path).length(), book.getObjectId() + "_BookSize");
            saveDownloaded();
            incrementDownload();
            BooksTempValues.offlineUpdate = true;
        } else {
            BooksTempValues.downloadProgress.put(book.getObjectId(), 0);
            // Removes the partial or empty file left by a stop or a failure.
            new File(path).delete();
            // A stop by the user is not a failure.
            if (BooksTempValues.downloadPresent.get(book.getObjectId())) {
                // The toast names a lost connection when there is one, and a generic failure
                // otherwise.
                int message = UTils.isOnline(context) ? R.string.failedDownloading : R.string.noInternet;
                Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_LONG).show();
            }
        }
        // Reset after either outcome, which ends the run flag and marks the book as not
        // downloading.
        BooksTempValues.downloadPresent.put(book.getObjectId(), false);
    }

    // Adds the book to the "my library" list, replacing an older entry of the same book.
    private void saveDownloaded() {
        Type listType = new TypeToken<List<MuslimNow_BooksLocal>>() {}.getType();
        Gson gson = new Gson();
        List<MuslimNow_BooksLocal> list = gson.fromJson(p.getString("bookListDownloaded", "[]"), listType);
        // Walks backwards so that remove(i) does not shift an unvisited entry into the removed
        // slot. This way every duplicate of the book is dropped.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getObjectId().equals(book.getObjectId())) {
                list.remove(i);
            }
        }
        // The fresh copy always ends up last, whatever position an older entry had.
        list.add(book);
        p.setString(gson.toJson(list, listType), "bookListDownloaded");
    }

    private void incrementDownload() {
        // Looks up the server row by objectId and raises its download count. A failed lookup is
        // only printed, and the local save above is kept.
        ParseQuery<MuslimNow_Books> query = ParseQuery.getQuery("MuslimNow_Books");
        query.whereEqualTo("objectId", book.getObjectId());
        query.getFirstInBackground(new GetCallback<MuslimNow_Books>() {
            public void done(MuslimNow_Books object, ParseException e) {
                if (e == null) {
                    object.incrementDownloads();
                    object.saveInBackground();
                } else {
                    e.printStackTrace();
                }
            }
        });
    }
}
