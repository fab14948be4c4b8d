/*
 * Reads and updates one SQLite file holding Arabic verse text, translation tables, chapter
 * metadata, juz and quarter divisions and bookmarks, and turns the rows into model objects. Each
 * query method opens the file by name through the stored Context, reads the cursor row by row into
 * an array, then closes cursor and connection before returning. Connection and cursor sit in
 * shared fields that each call overwrites, so a method closes its own before calling another query
 * method. getArAyaat chains three helpers that annotate one array in place: juz and quarter
 * starts, then prostration flags, then bookmark flags.
 */
package com.sylalor.now.QuranNow.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sylalor.now.QuranNow.Modle.Ayah;
import com.sylalor.now.QuranNow.Modle.Juz;
import com.sylalor.now.QuranNow.Modle.Parti;
import com.sylalor.now.QuranNow.Modle.Sajda;
import com.sylalor.now.QuranNow.Modle.Sura;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationDB {
    public MyDatabaseHelper d;
     /**
      * Connection reused by every method; each open replaces the previous reference, so it must
      * already be closed by then. insertFromFile does not open it and expects it to be open on
      * entry.
      */
     SQLiteDatabase db ;
    /**
     * Shared cursor reassigned by each query; isTableExists uses a local cursor instead.
     */
    protected Cursor cursor;
    /**
     * File name passed to openOrCreateDatabase everywhere; deleteDb repeats the same literal, so a
     * rename must change both.
     */
    String dbName = "quran_now.sqlite";
    Context cont;
    /**
     * Filled by getSujud and read right away by addSujod.
     */
    Sajda[] sajda;
    /**
     * Holds the last array built by getBookMarkAyaat.
     */
    private Ayah[] bookMarkAyaat;
    private Parti[] allPartis;
    /**
     * Set by getAllJuz and returned as is when a later query yields no rows, so that call returns
     * the previous result, or null before any load.
     */
    private Juz[] allJuz;
    private Map<Sura,List<Ayah>> itemsMap;
    /**
     * The Context is kept because every method opens the database through it rather than through
     * the helper.
     */
    public LocationDB(Context cont){
        d = new MyDatabaseHelper(cont);
        this.cont = cont;
    }
    /**
     * Removes the database file through the Context and returns whether the removal succeeded.
     */
    public boolean deleteDb(){
        return cont.deleteDatabase("quran_now.sqlite");
    }
    /**
     * Loads every Arabic verse of one chapter, in query order, then annotates the array with
     * division starts, prostration marks and bookmark flags.
     */
    public Ayah[] getArAyaat(int suraNo){
        String sql = "select * from AR_Quran WHERE ChapterID = "+suraNo+" ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        Ayah[] result = null;
        // With no rows the result stays null.
        if (cursor.getCount() != 0) {
            result = new Ayah[cursor.getCount()];
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Each row maps to Ayah(index, text, verse number, chapter number); later
                    // helpers index this array by verse number minus one, so it must hold the
                    // whole chapter from verse 1.
                    result[i] = new Ayah(cursor.getInt(cursor.getColumnIndex("index")),
                            cursor.getString(cursor.getColumnIndex("AyahText")),
                            cursor.getInt(cursor.getColumnIndex("VerseIdBegin")),
                            cursor.getInt(cursor.getColumnIndex("ChapterID")));
                    cursor.moveToNext();
                }

            }
        }
        // Closed here because the helpers below reopen the database and overwrite both shared
        // fields.
        cursor.close();
        db.close();
        // Juz and quarter data go in first, then prostrations, then bookmarks; each helper mutates
        // and returns the same array.
        result = addAllBookMark(addSujod(addJuzAndPartiData(result)));
        return result;
    }
    /**
     * Marks verses that have a bookmark by comparing each bookmark's chapter and verse with every
     * verse, so bookmarks from other chapters simply find no match.
     */
    private Ayah[] addAllBookMark(Ayah[] ayaat){
        bookmarkItem[] books = getBookMarks();
        for (int b = 0; b < books.length; b++) {
            for (int a = 0; a < ayaat.length; a++) {
                if(books[b].surahNumber==ayaat[a].getSurah()&&books[b].ayahNumber==ayaat[a].getVerseID()){
                    ayaat[a].isBookMarked = true;
                    // Stops scanning after the first match, as a chapter and verse pair identifies
                    // one verse.
                    break;
                }
            }
        }
        return ayaat;

    }
    /**
     * Substring search over the quran_text table, returning matches without division, prostration
     * or bookmark annotations and an empty array when nothing matches.
     */
    public Ayah[] arSearch(String query){
        Ayah[] result = {};
        String sql = "SELECT * FROM \"quran_text\" WHERE text LIKE ?";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        // The query is bound as a parameter, wrapped in % so it matches anywhere in the text.
        cursor = db.rawQuery(sql, new String[]{"%" + query + "%"});
        if (cursor.getCount() != 0) {
            result = new Ayah[cursor.getCount()];
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    result[i] = new Ayah(cursor.getInt(cursor.getColumnIndex("index")),
                            cursor.getString(cursor.getColumnIndex("text")),
                            cursor.getInt(cursor.getColumnIndex("aya")),
                            cursor.getInt(cursor.getColumnIndex("sura")));

                    cursor.moveToNext();
                }

            }

        }
        cursor.close();
        db.close();
        return result;
    }
    /**
     * Searches one translation table, named by trName, for the query as a separate word; returns
     * an empty array on no match.
     */
    public Ayah[] trSearch(String query,String trName){
        Ayah[] result = {};
        // The table name is concatenated into the SQL, so trName must name an existing table with
        // AyahText, VerseIdBegin and ChapterID columns.
        String sql = "SELECT * FROM " + trName + "  WHERE AyahText LIKE ?";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        // The spaces inside the wildcards require a space on both sides: query "light" matches
        // "the light of" but neither "lighthouse" nor text starting with "light".
        cursor = db.rawQuery(sql, new String[]{"% " + query + " %"});
        if (cursor.getCount() != 0) {
            result = new Ayah[cursor.getCount()];
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    result[i] = new Ayah(cursor.getInt(cursor.getColumnIndex("index")),
                            cursor.getString(cursor.getColumnIndex("AyahText")),
                            cursor.getInt(cursor.getColumnIndex("VerseIdBegin")),
                            cursor.getInt(cursor.getColumnIndex("ChapterID")));

                    cursor.moveToNext();
                }

            }

        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Returns one Arabic chapter name per run of consecutive verses from the same chapter;
     * chapters 2, 2, 3, 2 give names for 2, 3 and 2. Each change of chapter costs one getSura
     * query.
     */
    public ArrayList<String> getSurList(Ayah[] ayaat){
        ArrayList<String> result = new ArrayList<>();
        int sur=-1;
        for (int i = 0; i <ayaat.length ; i++) {
            if(ayaat[i].getSurah()!=sur){
                result.add(getSura(ayaat[i].surah).getArName());
                sur = ayaat[i].surah;
            }

        }
        return result;
    }

    /**
     * Groups consecutive verses by chapter into an insertion-ordered map keyed by Arabic chapter
     * name. getSura runs once per verse, plus once more for the previous verse from the second on.
     */
    public LinkedHashMap<String,ArrayList<Ayah>> getitemsMap(Ayah[] ayaat){
        LinkedHashMap<String,ArrayList<Ayah>> itemsMap = null;
        // An empty input returns null rather than an empty map.
        if (ayaat.length <= 0) {
            return null;
        }
        else {
            int pastSura = ayaat[0].surah;
            ArrayList<Ayah> currentList = new ArrayList<>();
            itemsMap = new LinkedHashMap<>();
            String prev = null,current= null;
            for (int i = 0; i <ayaat.length ; i++) {
                current = getSura(ayaat[i].surah).getArName();
                if(i!=0){
                    prev=getSura(ayaat[i-1].surah).getArName();
                }
                if(ayaat[i].surah==pastSura)
                    currentList.add(ayaat[i]);
            else{
                // A chapter change closes the previous group under the previous verse's name and
                // starts a new list with the current verse.
                itemsMap.put(prev,currentList);
                currentList = new ArrayList<>();
                currentList.add(ayaat[i]);
                // pastSura advances only when the next verse shares the current chapter. Tracing
                // chapters 2, 2, 3, 3: at index 2 the group for 2 is stored, and pastSura becomes
                // 3, so index 3 joins the new list.
                if(i+1<ayaat.length&&ayaat[i+1].getSurah()==ayaat[i].getSurah()){
                    pastSura = ayaat[i+1].surah;
                }
            }
        }
            // The last open group is stored after the loop; because keys are names, a chapter that
            // appears in two separate runs ends up with only the later list.
            itemsMap.put(current,currentList);
        }
        return itemsMap;
    }
    private void loadChild(Ayah[] ayaat){
        ArrayList<Ayah> child = new ArrayList<>();
        for (int i = 0; i < ayaat.length ; i++) {
            child.add(ayaat[i]);
        }
    }

    /**
     * Flags prostration verses when the array's first verse belongs to a chapter in the fixed
     * table; chapter 22 has two entries, so both its verses are flagged.
     */
    private Ayah[] addSujod(Ayah[] ayaat){
        sajda = getSujud();
        for (int i = 0; i < 15; i++) {
            // The bound 15 matches the array size built by getSujud, and the flag is set at
            // position verse number minus one.
            if(ayaat[0].getSurah()==sajda[i].sura)
                ayaat[sajda[i].aya-1].isSajda=true;
        }
        return ayaat;
    }

    /**
     * Builds a fixed table of fifteen chapter and verse positions, stores it in the sajda field
     * and returns it; each call allocates fresh objects.
     */
    public Sajda[] getSujud(){
        sajda = new Sajda[15];
        for (int i = 0; i < 15; i++) {
            sajda[i]=new Sajda();
        }
        sajda[0].sura = 7;
        sajda[0].aya=206;
        sajda[1].sura = 13;
        sajda[1].aya=15;
        sajda[2].sura = 16;
        sajda[2].aya=50;
        sajda[3].sura = 17;
        sajda[3].aya=109;
        sajda[4].sura = 19;
        sajda[4].aya=58;
        sajda[5].sura = 22;
        sajda[5].aya=18;
        sajda[6].sura = 22;
        sajda[6].aya=77;
        sajda[7].sura = 25;
        sajda[7].aya=60;
        sajda[8].sura = 27;
        sajda[8].aya=26;
        sajda[9].sura = 32;
        sajda[9].aya=15;
        sajda[10].sura = 38;
        sajda[10].aya=24;
        sajda[11].sura = 41;
        sajda[11].aya=38;
        sajda[12].sura = 53;
        sajda[12].aya=62;
        sajda[13].sura = 84;
        sajda[13].aya=21;
        sajda[14].sura = 96;
        sajda[14].aya=19;
        return sajda;
    }
    /**
     * Uses the first verse's chapter to look up juz starts and then quarter starts in that
     * chapter, writing them into the verse at position start verse minus one.
     */
    private Ayah[] addJuzAndPartiData(Ayah[] ayaat){
        String sql = "select * from Juz WHERE sura = "+ayaat[0].getSurah()+";";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    int start = cursor.getInt(cursor.getColumnIndex("ayah"));
                    // A juz row with ayah 1 marks the first array element, so the array must start
                    // at verse 1.
                    ayaat[start-1].juz = cursor.getInt(cursor.getColumnIndex("id"));
                    ayaat[start-1].isJuzStart = true;
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();
        db.close();

        // A second query against the parti table runs on a freshly reopened connection.
        sql = "select * from parti WHERE start_surah = "+ayaat[0].getSurah()+";";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    int start = cursor.getInt(cursor.getColumnIndex("start_ayah"));
                    ayaat[start-1].isQuarterPartiStart = true;
                    // This runs after the juz loop, so for a verse that begins both, the juz value
                    // from the parti row is the one kept.
                    ayaat[start-1].juz =cursor.getInt(cursor.getColumnIndex("juz"));
                    ayaat[start-1].quarterToParti = cursor.getInt(cursor.getColumnIndex("quarter_to_parti"));
                    ayaat[start-1].partiToJuz = cursor.getInt(cursor.getColumnIndex("parti_to_juz"));

                    cursor.moveToNext();
                }

            }
        }
        cursor.close();
        db.close();

        return ayaat;
    }
    /**
     * Loads one chapter from the translation table trName, with no annotations; returns null when
     * no rows match.
     */
    public Ayah[] getTrAyaat(int suraNo,String trName){
        String sql = "select * from "+trName+ " WHERE ChapterID = "+suraNo+" ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        Ayah[] result = null;
        if (cursor.getCount() != 0) {
            result = new Ayah[cursor.getCount()];
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    result[i] = new Ayah(cursor.getInt(cursor.getColumnIndex("index")),
                            cursor.getString(cursor.getColumnIndex("AyahText")),
                            cursor.getInt(cursor.getColumnIndex("VerseIdBegin")),
                            cursor.getInt(cursor.getColumnIndex("ChapterID")));
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Reports whether sqlite_master lists a table of the given name, using a bound parameter for
     * the name.
     */
    public boolean isTableExists(String frName){

        // DISTINCT folds several schema rows that share one table name, such as its indexes, into
        // one.
        String selectQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{frName});
        if(cursor != null) {
            if(cursor.getCount() > 0) {
                cursor.close();
                db.close();
                return true;
            }
             cursor.close();
            db.close();
        }

        return false;
    }
    /**
     * Reads all bookmarks newest first; returns an empty array when none exist.
     */
    public bookmarkItem[] getBookMarksByDate(){
        bookmarkItem[] result = {};
        String sql = "select * from bookmark ORDER BY time_stamp DESC;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            result = new bookmarkItem[cursor.getCount()];
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    result[i] = new bookmarkItem();
                    result[i].surahNumber = cursor.getInt(cursor.getColumnIndex("surah"));
                    result[i].ayahNumber= cursor.getInt(cursor.getColumnIndex("ayah"));
                    // time_stamp holds the milliseconds value written by addBookMark.
                    result[i].timeStamp= cursor.getLong(cursor.getColumnIndex("time_stamp"));

                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        db.close();
        return result;
    }
    /**
     * Reads all bookmarks ordered by chapter then verse; getAllSurData depends on this order to
     * pick the lowest bookmarked verse of a chapter.
     */
    public bookmarkItem[] getBookMarks(){
        bookmarkItem[] result = {};
        String sql = "select * from bookmark ORDER BY surah,ayah ASC;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            result = new bookmarkItem[cursor.getCount()];
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    result[i] = new bookmarkItem();
                    result[i].surahNumber = cursor.getInt(cursor.getColumnIndex("surah"));
                    result[i].ayahNumber= cursor.getInt(cursor.getColumnIndex("ayah"));
                    result[i].timeStamp= cursor.getLong(cursor.getColumnIndex("time_stamp"));

                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        db.close();
        return result;
    }


    /**
     * Deletes every bookmark row for this chapter and verse, so duplicate rows for one verse all
     * go at once.
     */
    public void unMark(int sura,int ayah){
        String  query = "DELETE from bookmark where surah ="+sura+" AND ayah ="+ayah+";";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        db.execSQL(query);
        db.close();
    }
    /**
     * Removes all bookmark rows but keeps the table.
     */
    public void unMarkAll(){
        String  query = "DELETE  from bookmark;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        db.execSQL(query);
        db.close();
    }
    /**
     * Inserts a bookmark stamped with the current time in milliseconds; no existing-row check is
     * made, so marking a verse twice stores two rows.
     */
    public void addBookMark(int sura,int ayah){
        Date now= new Date();
        String query = "INSERT  INTO bookmark (surah, ayah,time_stamp) VALUES(' " + sura+ "','" + ayah+"','"+now.getTime()+"')";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        db.execSQL(query);
        db.close();
    }


    /**
     * Loads every chapter row, then marks chapters that have bookmarks. Returns null when the
     * chapters table is empty.
     */
    public Sura[] getAllSurData(){
        String sql = "select * from chapters ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        Sura[] result = null;
        if (cursor.getCount() != 0) {
            result = new Sura[cursor.getCount()];
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    result[i] = new Sura(cursor.getInt(cursor.getColumnIndex("sura")),
                            cursor.getString(cursor.getColumnIndex("name_arabic")),
                            cursor.getString(cursor.getColumnIndex("name_transliteration")),
                            cursor.getInt(cursor.getColumnIndex("ayas_count")),
                            cursor.getInt(cursor.getColumnIndex("first_aya_id")),
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getInt(cursor.getColumnIndex("revelation_order")),
                            cursor.getInt(cursor.getColumnIndex("rukus")),
                            cursor.getInt(cursor.getColumnIndex("bismillah"))
                            );
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();
        db.close();
        // Runs after the chapter cursor is closed, since getBookMarks reuses the shared fields.
        bookmarkItem[] books = getBookMarks();
        for (int b = 0; b < books.length; b++) {
            for (int a = 0; a < result.length; a++) {
                if(books[b].surahNumber==result[a].getId()){
                    // The first bookmark seen for a chapter sets isBookmarked and bookmarkAyah;
                    // any later one sets multyMarked. With bookmarks (2,5) and (2,10), chapter 2
                    // gets bookmarkAyah 5 and multyMarked true.
                    if(result[a].isBookmarked){
                        result[a].multyMarked = true;
                    }
                    else {
                        result[a].isBookmarked=true;
                        result[a].bookmarkAyah=books[b].ayahNumber;
                    }

                }
            }
        }
        return result;
    }
    /**
     * Loads every juz start (id, chapter, verse) into the allJuz field and returns that field.
     */
    public Juz[] getAllJuz(){
        String sql = "select * from Juz ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            allJuz = new Juz[cursor.getCount()];
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    allJuz[i] = new Juz(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("sura")),
                            cursor.getInt(cursor.getColumnIndex("ayah"))
                    );
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();
        db.close();
        return allJuz;
    }
    /**
     * Loads every quarter row into the allPartis field and returns it; with no rows the previous
     * value, or null, is returned.
     */
    public Parti[] getAllPartis(){
        String sql = "select * from parti ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            allPartis = new Parti[cursor.getCount()];
            if(cursor.moveToFirst()){
                for (int i = 0; i < cursor.getCount(); i++) {
                    // The second argument is the 1-based position of the row in query order rather
                    // than a column value.
                    allPartis[i] = new Parti(cursor.getInt(cursor.getColumnIndex("juz")),
                            i+1,
                            cursor.getInt(cursor.getColumnIndex("parti_to_juz")),
                            cursor.getInt(cursor.getColumnIndex("public_parti")),
                            cursor.getInt(cursor.getColumnIndex("quarter_to_parti")),
                            cursor.getInt(cursor.getColumnIndex("public_quarter")),
                            cursor.getInt(cursor.getColumnIndex("start_surah")),
                            cursor.getInt(cursor.getColumnIndex("start_ayah"))
                    );
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        db.close();
        return allPartis;
    }
    /**
     * Finds the quarter whose public_quarter equals partiNo; with no match a default Parti is
     * returned.
     */
    public Parti getParrti(int partiNo){
        Parti result = new Parti(),result2 = new Parti();
        String sql = "select * from parti WHERE public_quarter = "+partiNo+" ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            if(cursor.moveToFirst()){
                    result = new Parti(cursor.getInt(cursor.getColumnIndex("juz")),
                            partiNo,
                            cursor.getInt(cursor.getColumnIndex("parti_to_juz")),
                            cursor.getInt(cursor.getColumnIndex("public_parti")),
                            cursor.getInt(cursor.getColumnIndex("quarter_to_parti")),
                            cursor.getInt(cursor.getColumnIndex("public_quarter")),
                            cursor.getInt(cursor.getColumnIndex("start_surah")),
                            cursor.getInt(cursor.getColumnIndex("start_ayah"))
                    );
                    cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return result;
    }
    /**
     * Loads one chapter row by number, or a default Sura when none matches; getSurList and
     * getitemsMap call it per verse.
     */
    public Sura getSura(int id){
        Sura result = new Sura();
        String sql = "select * from chapters WHERE sura = "+id+" ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);

        if (cursor.getCount() != 0) {
            if(cursor.moveToFirst()){
                    result = new Sura(cursor.getInt(cursor.getColumnIndex("sura")),
                            cursor.getString(cursor.getColumnIndex("name_arabic")),
                            cursor.getString(cursor.getColumnIndex("name_transliteration")),
                            cursor.getInt(cursor.getColumnIndex("ayas_count")),
                            cursor.getInt(cursor.getColumnIndex("first_aya_id")),
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getInt(cursor.getColumnIndex("revelation_order")),
                            cursor.getInt(cursor.getColumnIndex("rukus")),
                            cursor.getInt(cursor.getColumnIndex("bismillah"))
                    );
                    cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Reads only the Arabic name of one chapter; the initial result is kept when no row matches.
     */
    public String getSuraName(int id){
        String result = "";
        String sql = "select * from chapters WHERE sura = "+id+" ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            if(cursor.moveToFirst()){
                result = cursor.getString(cursor.getColumnIndex("name_arabic"));
            }
        }
        cursor.close();
        db.close();
        return result;
    }
    /**
     * Loads one juz start by id, or a default Juz when the id is absent.
     */
    public Juz getJuz(int id){
        Juz result = new Juz();
        String sql = "select * from Juz WHERE id = "+id+" ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            allJuz = new Juz[cursor.getCount()];
            if(cursor.moveToFirst()){
                result = new Juz(cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getInt(cursor.getColumnIndex("sura")),
                cursor.getInt(cursor.getColumnIndex("ayah")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Creates a translation table named code and fills it from the asset file sqlFile/code.sql, on
     * the same connection, before closing it.
     */
    public void addNewTable(String code)throws IOException {
        // The column layout matches what getTrAyaat and trSearch read; CREATE TABLE fails if the
        // table already exists.
        String sql =    "CREATE TABLE " + code+" (\"index\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , \"QuranID\" INTEGER NOT NULL , \"ChapterID\" INTEGER NOT NULL , \"VerseIdBegin\" INTEGER NOT NULL ,  \"AyahText\" TEXT);";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        db.execSQL(sql);

        execSqlFile(code + ".sql",db);
        db.close();
    }
    /**
     * Runs each line of a raw resource as one SQL statement and returns how many were executed.
     */
    public int insertFromFile(Context context, int resourseId) throws IOException {
// Reseting Counter
        int result = 0;

// Open the resource
        InputStream insertsStream = context.getResources().openRawResource(resourseId);
        BufferedReader insertReader = new BufferedReader(new InputStreamReader(insertsStream));

// Iterate through lines (assuming each insert has its own line and theres no other stuff)
        while (insertReader.ready()) {
            String insertStmt = insertReader.readLine();
            // Uses the shared db field, which this method never opens, so the caller must have an
            // open connection there.
            db.execSQL(insertStmt);
            result++;
        }
        insertReader.close();

// returning number of inserted rows
        return result;
    }

    /**
     * Statements come from SqlParser reading the asset under sqlFile/ and run in file order on the
     * connection the caller passes in.
     */
    protected void execSqlFile(String file, SQLiteDatabase db)
            throws SQLException, IOException {


        //   open the sql file and parse it, then execute all statements
        // if one has an error, the ones before are not rolled back!
        for (String statement : SqlParser.parseSqlFile(
                "sqlFile/"+file, cont.getAssets()))
            db.execSQL(statement);
    }
    /**
     * Looks up the Arabic verse for each bookmark, keeping the input order; an entry is null when
     * its verse row is missing. Each lookup opens and closes the database once.
     */
    public Ayah[] getBookMarkAyaat(bookmarkItem[] bookmark){
        bookMarkAyaat = new Ayah[bookmark.length];
        for (int i = 0; i < bookmark.length ; i++) {
            bookMarkAyaat[i]= getArAyah(bookmark[i].surahNumber,bookmark[i].ayahNumber);
        }

        return bookMarkAyaat;
    }
    /**
     * Inner class, so each instance belongs to a LocationDB object; fields are filled directly by
     * the bookmark readers.
     */
    public class bookmarkItem{
        public int surahNumber,ayahNumber;
        public long timeStamp;
    }
    /**
     * Returns the Arabic verse matching chapter and verse, or null when absent; only the first
     * matching row is read.
     */
    private Ayah getArAyah(int sura,int aya){
        Ayah result=null;
        String sql = "select * from AR_Quran WHERE ChapterID = '"+sura+"' AND  VerseIdBegin='"+aya+"' ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);

            if(cursor.getCount()>0){
                if(cursor.moveToFirst()){
                    result =new Ayah(cursor.getInt(cursor.getColumnIndex("index")),
                            cursor.getString(cursor.getColumnIndex("AyahText")),
                            cursor.getInt(cursor.getColumnIndex("VerseIdBegin")),
                            cursor.getInt(cursor.getColumnIndex("ChapterID")));
                }
        }
        cursor.close();
        db.close();
        return result;
    }
    /**
     * Copies every AyahText from quran_uthmani over AR_Quran, pairing the i-th row read with the
     * AR_Quran row whose index is i+1.
     */
    public void getNewData()throws IOException{
        String sql = "select * from "+"quran_uthmani"+ " ;";
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        cursor = db.rawQuery(sql, null);
        // All rows are read into memory first so the cursor and connection can close before the
        // updates run.
        Ayah[] temp = new Ayah[cursor.getCount()];
        if (cursor.getCount() > 0) {
            if(cursor.moveToFirst()){
                for (int i = 0; i <  cursor.getCount() ; i++) {
                    temp[i] = new Ayah(0, cursor.getString(cursor.getColumnIndex("AyahText")),cursor.getInt(cursor.getColumnIndex("VerseIdBegin")),cursor.getInt(cursor.getColumnIndex("ChapterID")) );
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();
        db.close();
        db = cont.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        for (int i = 0; i < temp.length ; i++) {
            // The pairing depends on both tables holding the same verse order and on AR_Quran
            // indexes running from 1 without gaps; each UPDATE runs as its own statement with the
            // text bound as a parameter.
            String updateUthmaniText = "UPDATE \""+"AR_Quran"+"\"  SET  " + "\"AyahText\"= ? Where \"index\" = "+(i+1);
            db.execSQL(updateUthmaniText, new Object[]{temp[i].text});
        }
        db.close();
    }
}
