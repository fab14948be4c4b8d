/*
 * Switches one screen between list views built from LocationDB and a bookmark fragment, and opens
 * QuranView at a chosen place. Each list builder fills its rows and click listener through show,
 * which hides the bookmark container; showBookmarks does the reverse. onResume uses that
 * container's visibility to decide whether to rebuild the sura list. Suras and ayahs come from the
 * database 1-based and are turned into the 0-based extras the reader expects.
 */
package com.sylalor.now.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.sylalor.now.QuranNow.DataBase.LocationDB;
import com.sylalor.now.QuranNow.Modle.Juz;
import com.sylalor.now.QuranNow.Modle.Parti;
import com.sylalor.now.QuranNow.Modle.Sura;
import com.sylalor.now.QuranNow.NameTab;
import com.sylalor.now.QuranNow.QuranView;
import com.sylalor.now.QuranNow.SearchResult;
import com.sylalor.now.QuranNow.SettingActivity;
import com.sylalor.now.QuranNow.util.QuranPref;
import com.sylalor.now.R;
import com.sylalor.now.debugSystem.ExceptionHandler;

import java.util.ArrayList;

/**
 * Quran index: suras, juz and quarters of the downloaded database, bookmarks, search, settings and
 * "continue" at the last place read (prefs "surah" and "ayah", both 0-based, saved by QuranView).
 */
public class hollyQuran extends FragmentActivity {
    LocationDB db;
    QuranPref pref;
    ListView quranList;
    View bookmarksContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This handler is installed for every thread of the process, not just this screen, and it
        // is replaced on each onCreate.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.quran_index);
        db = new LocationDB(getApplicationContext());
        pref = new QuranPref(getApplicationContext());
        quranList = (ListView) findViewById(R.id.quranList);
        bookmarksContainer = findViewById(R.id.bookmarksContainer);
        findViewById(R.id.txtSuras).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { showSuras(); }
        });
        findViewById(R.id.txtJuz).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { showJuz(); }
        });
        findViewById(R.id.txtQuarters).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { showQuarters(); }
        });
        findViewById(R.id.txtBookmarks).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { showBookmarks(); }
        });
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            // With nothing saved, both values default to 0, so the reader opens at the first ayah
            // of the first sura.
            public void onClick(View v) { openSura(pref.getInt("surah", 0), pref.getInt("ayah", 0)); }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { startActivity(new Intent(hollyQuran.this, SearchResult.class)); }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { startActivity(new Intent(hollyQuran.this, SettingActivity.class)); }
        });
    }

    /**
     * A juz or quarters list that was open is replaced by the sura list on return; only the
     * bookmark view is kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // bookmarks and the chapter-name setting may have changed in the reader
        if (bookmarksContainer.getVisibility() != View.VISIBLE)
            showSuras();
    }

    /** Opens the reader: sura and ayah are 0-based, as QuranView reads its extras. */
    void openSura(int sura, int ayah) {
        // The ayah goes under the key "surahPostion", spelled exactly as here.
        startActivity(new Intent(this, QuranView.class).putExtra("surah", sura).putExtra("surahPostion", ayah));
    }

    void showSuras() {
        final Sura[] suras = db.getAllSurData();
        boolean arabic = pref.getBoolean("arabic_chapter", true);
        ArrayList<String> rows = new ArrayList<>();
        // A row reads like "2. name (286)", with " *" and the bookmarked ayah added when the sura
        // has a bookmark, e.g. "2. name (286) *255". The "arabic_chapter" setting, on by default,
        // picks the Arabic or the transliterated name.
        for (Sura s : suras)
            rows.add(s.getId() + ". " + (arabic ? s.getArName() : s.getEnTrName()) + " (" + s.getAyahCount() + ")"
                    + (s.isBookmarked ? " *" + s.bookmarkAyah : ""));
        show(rows, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match the suras array, whose ids are 1-based, so the row for id 1
                // opens sura index 0 at its first ayah.
                openSura(suras[position].getId() - 1, 0);
            }
        });
    }

    void showJuz() {
        final Juz[] juz = db.getAllJuz();
        ArrayList<String> rows = new ArrayList<>();
        for (Juz j : juz)
            rows.add(getString(R.string.juz) + " " + j.getId() + ": " + db.getSuraName(j.getSura()) + " " + j.getAyah());
        show(rows, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A juz's start sura and ayah are both 1-based here: a juz starting at sura 2,
                // ayah 142 opens sura index 1, ayah index 141.
                openSura(juz[position].getSura() - 1, juz[position].getAyah() - 1);
            }
        });
    }

    void showQuarters() {
        final Parti[] partis = db.getAllPartis();
        ArrayList<String> rows = new ArrayList<>();
        for (Parti p : partis)
            rows.add(getString(R.string.quarter) + " " + p.getPublicQuarter() + ": " + db.getSuraName(p.getStartSurah()) + " " + p.getStartAyah());
        show(rows, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This uses the same 1-based to 0-based shift as the juz list, taken from the
                // quarter's start.
                openSura(partis[position].getStartSurah() - 1, partis[position].getStartAyah() - 1);
            }
        });
    }

    /**
     * Hiding bookmarksContainer here is what lets onResume tell a list view apart from the
     * bookmark view.
     */
    void show(ArrayList<String> rows, AdapterView.OnItemClickListener listener) {
        bookmarksContainer.setVisibility(View.GONE);
        quranList.setVisibility(View.VISIBLE);
        quranList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        quranList.setOnItemClickListener(listener);
    }

    void showBookmarks() {
        quranList.setVisibility(View.GONE);
        // Because the container is visible, onResume leaves the fragment in place instead of
        // rebuilding the sura list.
        bookmarksContainer.setVisibility(View.VISIBLE);
        // NameTab expands the group of this sura (1-based): the last one read
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bookmarksContainer, new NameTab(pref.getInt("surah", 0) + 1)).commit();
    }
}
