/*
 * Types into the search screen's field, presses search and reads the header that counts matching
 * ayat and suras. The tests use this to check Arabic search, the fallback to a translation, and
 * that tapping a result opens the reader.
 */
package com.sylalor.now.QuranNow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylalor.now.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuranSearchTest {
    Application app;
    SearchResult s;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        QuranTestDb.install(app);
        s = Robolectric.buildActivity(SearchResult.class, new Intent()).setup().get();
    }

    /**
     * Each call replaces the field text and runs a new search, so one screen can be searched
     * several times.
     */
    String search(String text) {
        ((EditText) s.findViewById(R.id.editText)).setText(text);
        s.findViewById(R.id.imageButton).performClick();
        return ((TextView) s.findViewById(R.id.search_header_text)).getText().toString();
    }

    @Test
    public void arabicSearchGroupsBySuraAndOpensTheAyah() {
        assertEquals("Ayat: 2 in 1 suras", search("أحد"));
        ExpandableListView list = s.getExpandableListView();
        assertEquals("الإخلاص", list.getExpandableListAdapter().getGroup(0));
        // Child 1 of group 0 is the second match in that sura; tapping it opens the reader at the
        // zero-based sura 111 and ayah position 3.
        s.onChildClick(list, null, 0, 1, 0);
        Intent in = shadowOf(s).getNextStartedActivity();
        assertEquals(111, in.getIntExtra("surah", -1));
        assertEquals(3, in.getIntExtra("surahPostion", -1));
    }

    @Test
    public void noArabicMatchSearchesTheDefaultTranslation() {
        // "jinn" matches no Arabic text, so the search falls back to the default translation and
        // finds one ayah; "zzz" matches neither and shows the no-result text.
        assertEquals("Ayat: 1 in 1 suras", search("jinn"));
        assertEquals(app.getString(R.string.noresult), search("zzz"));
    }
}
