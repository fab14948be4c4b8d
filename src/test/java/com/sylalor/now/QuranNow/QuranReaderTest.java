/*
 * Drives the sura index and the reader screen against a small Quran database that is built from
 * SQL before each test. The tests check moving between suras, translation rows, bookmarks, tajweed
 * colouring, and that the screen state survives being recreated. Both screens and the tests share
 * QuranPref keys: "surah" and "ayah" hold where to continue reading, and "translation" and
 * "translation langauge" control the second text row. Sura numbers passed in the "surah" extra are
 * zero-based, so 111 means sura 112.
 */
package com.sylalor.now.QuranNow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.QuranNow.DataBase.LocationDB;
import com.sylalor.now.QuranNow.util.QuranPref;
import com.sylalor.now.R;
import com.sylalor.now.activities.hollyQuran;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuranReaderTest {
    Application app;
    QuranPref pref;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The database file and its path preference are made before any activity is built, because
        // the screens open this database.
        QuranTestDb.install(app);
        pref = new QuranPref(app);
    }

    QuranView open(int sura0, int ayah0) {
        return Robolectric.buildActivity(QuranView.class, new Intent(app, QuranView.class)
                .putExtra("surah", sura0).putExtra("surahPostion", ayah0)).setup().get();
    }

    String row(QuranView v, int position, int id) {
        // Idling the main looper lets the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition can return null and this line throws.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = v.findViewById(R.id.recycler_view);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void indexListsSurasAndOpensTheTappedOne() {
        hollyQuran index = Robolectric.buildActivity(hollyQuran.class, new Intent()).setup().get();
        ListView list = index.findViewById(R.id.quranList);
        // The test database holds six suras. The row label uses the one-based number, while the
        // intent carries the zero-based index, 111.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("112. الإخلاص (4)", list.getAdapter().getItem(3));
        shadowOf(list).performItemClick(3);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(QuranView.class.getName(), next.getComponent().getClassName());
        assertEquals(111, next.getIntExtra("surah", -1));

        // The Juz tab replaces the list items. The continue button passes the "surah" and "ayah"
        // preferences through unchanged as the two extras.
        index.findViewById(R.id.txtJuz).performClick();
        assertEquals("Juz 1: الفاتحة 1", list.getAdapter().getItem(0));
        pref.setInt(112, "surah");
        pref.setInt(2, "ayah");
        index.findViewById(R.id.btnContinue).performClick();
        next = shadowOf(index).getNextStartedActivity();
        assertEquals(112, next.getIntExtra("surah", -1));
        assertEquals(2, next.getIntExtra("surahPostion", -1));
    }

    @Test
    public void readerShowsAyaatWithTranslationAndGoesToNextSura() {
        pref.setBoolean(true, "translation");
        QuranView v = open(111, 0);
        assertEquals(app.getString(R.string.bismillah), row(v, 1, R.id.bismillah_text));
        assertEquals(" قُلْ هُوَ اللَّهُ أَحَدٌ", row(v, 1, R.id.ayah_text1));
        assertEquals("Say: He is Allah, the One!", row(v, 1, R.id.ayah_n_text));
        // The next button moves from 112 to 113, shown as "113 ". Pressing back stores the
        // zero-based 112 under "surah", so continue would reopen this sura.
        v.findViewById(R.id.next_sura).performClick();
        assertEquals("113 ", ((TextView) v.findViewById(R.id.txt_next)).getText().toString());
        assertEquals("مِنْ شَرِّ مَا خَلَقَ", row(v, 3, R.id.ayah_text1));
        v.onBackPressed();
        assertEquals(112, pref.getInt("surah"));
    }

    @Test
    public void previousOnTheFirstSuraStaysThere() {
        QuranView v = open(0, 0);
        // On the first sura the previous button changes nothing: the label stays "1 " and the rows
        // of sura 1 remain.
        v.findViewById(R.id.pervious_sura).performClick();
        assertEquals("1 ", ((TextView) v.findViewById(R.id.txt_next)).getText().toString());
        assertEquals("الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ", row(v, 3, R.id.ayah_text1));
    }

    @Test
    public void rotationKeepsTheSuraOnScreen() {
        ActivityController<QuranView> c = Robolectric.buildActivity(QuranView.class, new Intent(app, QuranView.class)
                .putExtra("surah", 112).putExtra("surahPostion", 0)).setup();
        // recreate() destroys and rebuilds the activity as a rotation would, and the rebuilt
        // activity must still show sura 113.
        c.recreate();
        assertEquals("مِنْ شَرِّ مَا خَلَقَ", row(c.get(), 3, R.id.ayah_text1));
    }

    @Test
    public void rotationWithTheBookmarksOpenKeepsTheIndex() {
        ActivityController<hollyQuran> c = Robolectric.buildActivity(hollyQuran.class, new Intent()).setup();
        c.get().findViewById(R.id.txtBookmarks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating while the bookmarks tab is open must still leave the index list filled with
        // all six suras.
        c.recreate();
        assertEquals(6, ((ListView) c.get().findViewById(R.id.quranList)).getAdapter().getCount());
    }

    @Test
    public void longPressBookmarksTheAyahAndBookmarksTabListsIt() {
        QuranView v = open(112, 0);
        // Calling row first idles the looper so that row 3 is bound before the long press; the
        // bookmark stored for that row has ayahNumber 2.
        row(v, 3, R.id.ayah_text1);
        RecyclerView list = v.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        assertEquals(2, new LocationDB(app).getBookMarks()[0].ayahNumber);
        // A newly opened reader reads the bookmark back and paints the marked ayah in the bookmark
        // colour.
        v = open(112, 0);
        row(v, 3, R.id.ayah_text1);
        assertEquals(app.getColor(R.color.bookmark), ((TextView) ((RecyclerView) v.findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ayah_text1)).getCurrentTextColor());

        pref.setInt(112, "surah");
        hollyQuran index = Robolectric.buildActivity(hollyQuran.class, new Intent()).setup().get();
        // The bookmarks tab groups bookmarks under sura names and lists each bookmarked ayah as a
        // child of its sura.
        index.findViewById(R.id.txtBookmarks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ExpandableListView books = index.findViewById(R.id.expandableListView);
        assertEquals("الفلق", books.getExpandableListAdapter().getGroup(0));
        assertEquals("مِنْ شَرِّ مَا خَلَقَ", ((com.sylalor.now.QuranNow.Modle.Ayah) books.getExpandableListAdapter().getChild(0, 0)).getText());
    }

    @Test
    public void tajweedColoursTheAyahText() {
        // With tajweed colouring on, the ayah text is a Spanned that carries foreground colour
        // spans, and the first ayah's text does not include the bismillah.
        pref.setBoolean(true, "color_tajweed");
        QuranView v = open(111, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = v.findViewById(R.id.recycler_view);
        CharSequence t = ((TextView) list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ayah_text1)).getText();
        assertTrue(((android.text.Spanned) t).getSpans(0, t.length(), android.text.style.ForegroundColorSpan.class).length > 0);
        assertFalse(row(v, 1, R.id.ayah_text1).contains(app.getString(R.string.bismillah)));
    }

    @Test
    public void aTranslationChosenInSettingsShowsOnReturn() throws Exception {
        pref.setBoolean(true, "translation");
        // The yusuf table is created before the reader opens; the "translation langauge" value
        // names the table that fills the translation row.
        new LocationDB(app).addNewTable("eng_yusuf_Quran");
        pref.setString("eng_yusuf_Quran", "translation langauge");
        ActivityController<QuranView> c = Robolectric.buildActivity(QuranView.class, new Intent(app, QuranView.class)
                .putExtra("surah", 112).putExtra("surahPostion", 0)).setup();
        assertEquals("Say: I seek refuge with the Lord of the Dawn", row(c.get(), 1, R.id.ayah_n_text));
        // The preference is changed while the activity is stopped, and the translation shown must
        // change after the restart, so the choice is read again on return and not only at
        // creation.
        c.pause().stop();
        pref.setString("EN_Quran", "translation langauge"); // as SettingActivity stores "English"
        c.restart().start().resume();
        assertEquals("Say: I seek refuge in the Lord of the Daybreak", row(c.get(), 1, R.id.ayah_n_text));
    }
}
