/*
 * Searches and extends a bundled SQLite table of locations, each row holding Arabic and English
 * country and city names, latitude, longitude, a "±HH:MM" time-zone text and a country code.
 * Building a MyDatabaseHelper first copies the locations.sqlite asset into place when the file is
 * missing. After that, getLocations and addLocation each open their own connection by file name
 * into the shared db field and close it before returning.
 */
package com.sylalor.now.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class LocationDB {
    MyDatabaseHelper dbHelper;
    String TAG = "LocationDB";
    SQLiteDatabase db;
    /**
     * Must match the file name MyDatabaseHelper uses, since this class opens and deletes the
     * database by this name directly.
     */
    String dbName = "locations.sqlite";
    Context context;
    protected Cursor cursor;

    public LocationDB(Context c) {
        dbHelper = new MyDatabaseHelper(c);
        context = c;

    }
    public boolean deleteDb(){
    return  context.deleteDatabase(dbName);
    }


    /**
     * Prefix-matches cName against both city columns and both country columns: "Cai" becomes
     * "Cai%", bound to all four placeholders. Returns null when nothing matches or when the table
     * lacks time_zone or country_code; otherwise it returns one LocationTemplate per row, in
     * cursor order.
     */
    public LocationTemplate[] getLocations(String cName) {

        String h = "select * from locations WHERE en_city LIKE ? OR ar_country LIKE ? OR en_country LIKE ? OR ar_city LIKE ? ;";
        String pattern = cName + "%";

        LocationTemplate q[] = null;
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);

        Log.d(TAG, "db.isOpen -> " + db.isOpen());
        cursor = db.rawQuery(h, new String[]{pattern, pattern, pattern, pattern});

        if (cursor.getCount() != 0) {
            q = new LocationTemplate[cursor.getCount()];
            if (cursor.moveToFirst()) {

                int c = 0;
                while (c < cursor.getCount()) {
                    LocationTemplate locationTemplate = new LocationTemplate();
                    q[c] = locationTemplate;
                    q[c].arCountry = cursor.getString(cursor.getColumnIndex("ar_country"));
                    q[c].arCity = cursor.getString(cursor.getColumnIndex("ar_city"));
                    q[c].enCountry = cursor.getString(cursor.getColumnIndex("en_country"));
                    q[c].enCity = cursor.getString(cursor.getColumnIndex("en_city"));
                    q[c].lat = cursor.getFloat(cursor.getColumnIndex("lat"));
                    q[c].loong = cursor.getFloat(cursor.getColumnIndex("loong"));
                    int columnIndex = cursor.getColumnIndex("time_zone");
                    // A missing column is missing for every row, so the partly filled array is
                    // dropped and both handles are closed before returning null.
                    if (columnIndex != -1) {
                        q[c].time_zone_str = cursor.getString(columnIndex);
                    } else {
                        Log.i("LocationDB","Updating DB :: time_zone not found");
                        cursor.close();
                        db.close();
                        return null;
                    }

                    columnIndex = cursor.getColumnIndex("country_code");
                    if (columnIndex != -1) {
                        q[c].county_code_string = cursor.getString(columnIndex);
                    } else {
                        Log.i("LocationDB","Updating DB country_code not found");
                        cursor.close();
                        db.close();
                        return null;
                    }
                    cursor.moveToNext();
                    c++;
                }
            }
        }
        cursor.close();
        db.close();
        return q;
    }

    /**
     * timeZone is in hours and is stored as text "±HH:MM", as the bundled cities are. For example,
     * 2.5 gives 150 minutes, so 2 hours and 30 minutes, so "+02:30". Zero gives "+00:00".
     */
    public void addLocation(String arCountry, String enCountry, String arCity, String enCity, float lat, float loong, float timeZone) {
        String query = null;
        float comTimeZone = timeZone * 60;
        int hours = (int) (comTimeZone / 60);
        int mins = (int) (comTimeZone % 60);
        String h = timeZone < 0 ? "-" : "+";
        // A negative zone shows its sign only at the front: -3.5 gives -210 minutes, hours -3 and
        // minutes -30, so Math.abs yields "-03:30".
        String z = h + String.format("%02d:%02d", Math.abs(hours), Math.abs(mins));
        String insert = "INSERT INTO locations (ar_country,en_city,lat,loong,en_country,ar_city,time_zone)";
        String values = "VALUES (?, ?, " + lat + ", " + loong + " ,?, ?, ? " +
                ");";

        query = insert + values;
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        // The arguments follow the placeholder order ar_country, en_city, en_country, ar_city,
        // time_zone; lat and loong are written into the SQL text itself, and country_code is left
        // unset.
        db.execSQL(query, new Object[]{arCountry, enCity, enCountry, arCity, z});
        db.close();
    }
}
