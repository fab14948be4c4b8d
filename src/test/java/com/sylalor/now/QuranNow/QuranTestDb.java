/*
 * Builds the Quran database by feeding the SQL file to the sqlite3 command-line tool, then records
 * the file's path under "QuranDB_path", where the app looks for the database.
 */
package com.sylalor.now.QuranNow;

import android.content.Context;

import com.sylalor.now.business.MuslimNowParameters;

import java.io.File;

/** Builds quran_now.sqlite from stubs/data/quran_now.sql (as the server does) and leaves it where the download would. */
public class QuranTestDb {
    public static void install(Context context) throws Exception {
        File db = new File(context.getFilesDir(), "Prayer Now/QuranDB/quran_now.sqlite");
        db.getParentFile().mkdirs();
        Process p = new ProcessBuilder("sqlite3", db.getPath())
                .redirectInput(new File("stubs/data/quran_now.sql")).redirectErrorStream(true).start();
        // A non-zero exit status, for example from bad SQL, throws so that the test stops before
        // any screen opens. Error output is merged into standard output.
        if (p.waitFor() != 0)
            throw new IllegalStateException("sqlite3 failed");
        new MuslimNowParameters(context).setString(db.getPath(), "QuranDB_path");
    }
}
