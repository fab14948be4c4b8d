/*
 * Robolectric tests that drive the main screen: each test builds it through start(), which first
 * marks the setup wizard as filled so the screen stays open, then lays out its grid with grid()
 * and clicks tiles with tap(). The tests check the ten tile titles, which screen each tile and
 * button starts, that the share popup opens and closes, that showing the screen schedules a prayer
 * alarm and starts the notification service, that a first run hands off to the wizard, and that
 * the Quran reader and suhoor tools fetch their data before opening. Preferences written through
 * MuslimNowParameters carry state between steps, and waitForScreen polls for starts that come from
 * slower background work.
 */
package com.sylalor.now.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.MuslimNowReciever;
import com.sylalor.now.R;
import com.sylalor.now.Services.ServicePrayerNotification;
import com.sylalor.now.TestDevice;
import com.sylalor.now.activities.azkar.Azkar;
import com.sylalor.now.activities.books.BooksLibrary_;
import com.sylalor.now.activities.cards.Cards_;
import com.sylalor.now.activities.youtube.YouTubeLists_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.AlarmManagerX;
import com.sylalor.now.activities.wallpapers.wallpaper_;
import com.sylalor.now.pFajrAlarm.mainFajrAlarm_;
import com.sylalor.now.pFajrAlarm.settingFajrAlarm_;
import com.sylalor.now.ranking.RankingActivityFacebookJustLike_;
import com.sylalor.now.ranking.RankingActivityGooglePlus_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Sets WizardFilled before building, because without it the screen starts SettingsWizard_ and
     * finishes, as firstRunOpensTheWizard checks; setup() runs the whole create, start and resume
     * sequence so the grid is filled.
     */
    private MainScreen start() {
        new MuslimNowParameters(RuntimeEnvironment.getApplication()).setBoolean(true, "WizardFilled");
        return Robolectric.buildActivity(MainScreen_.class).setup().get();
    }

    private RecyclerView grid(MainScreen screen) {
        RecyclerView rv = screen.findViewById(R.id.rvMain);
        // Robolectric does not lay out views by itself, so the grid is measured and laid out at a
        // fixed 1080 by 5000 pixels; the first test asserts this is tall enough for all ten tiles
        // to be bound as children, so getChildAt(i) matches adapter position i.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /**
     * Clicks the item's rlMainItem view rather than the row, then drains the main looper so posted
     * work such as showing a dialog or starting an activity has run before the caller checks
     * results.
     */
    private void tap(RecyclerView rv, int position) {
        rv.getChildAt(position).findViewById(R.id.rlMainItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheTenTilesWithTheirTitles() {
        RecyclerView rv = grid(start());
        String[] titles = {"Azkar", "Holy Quran", "Ramadan", "Qibla", "Islamic videos", "Greeting cards", "Books", "Nearest mosque", "Fajr alarm", "About us"};
        assertEquals(10, rv.getChildCount());
        for (int i = 0; i < 10; i++)
            assertEquals(titles[i], ((TextView) rv.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
        // Only the first tile's indicator is checked for visibility.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.imIndicator).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTapOnEachTileStartsItsScreen() {
        TestDevice.online();
        MainScreen screen = start();
        RecyclerView rv = grid(screen);
        // Expected target classes in tile order; index i here must match the title at index i in
        // the previous test.
        Class<?>[] screens = {Azkar.class, listenQuran_.class, emsakiaRamadan_.class, Qibla_.class, YouTubeLists_.class, Cards_.class, BooksLibrary_.class, NeareastMosque.class, settingFajrAlarm_.class, AboutUs_.class};
        for (int i = 0; i < 10; i++) {
            tap(rv, i);
            if (i == 1 || i == 2) {
                // The Quran and Ramadan tiles open a dialog of their tools first.
                Dialog dialog = ShadowDialog.getLatestDialog();
                dialog.findViewById(i == 1 ? R.id.lisentQuran : R.id.emsakyaRamadan).performClick();
            }
            // getNextStartedActivity removes the intent it returns, so each pass consumes just the
            // start its own tap produced; a tile that started nothing leaves started null and the
            // next line throws.
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Building the target with the received intent checks that the screen can be created
            // and shown with the extras the main screen passed, not only that its class was named;
            // the cast needs the unchecked suppression on the method.
            assertTrue(Robolectric.buildActivity((Class<? extends Activity>) screens[i], started).setup().get().getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void theButtonsOpenWhatTheGridDoesNotHold() {
        TestDevice.online();
        MainScreen screen = start();
        // buttons and screens are parallel arrays: the button at index i must start the class at
        // the same index.
        int[] buttons = {R.id.btnSettings, R.id.btnWallpapers, R.id.btnAccount, R.id.btnPoints, R.id.btnFajrAlarm, R.id.btnRate, R.id.btnLikeUs};
        Class<?>[] screens = {Settings_.class, wallpaper_.class, loginPage_.class, pointSystem_.class, mainFajrAlarm_.class, RankingActivityGooglePlus_.class, RankingActivityFacebookJustLike_.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // Share opens a popup instead of an activity, and a second click on the same button must
        // dismiss it.
        screen.findViewById(R.id.btnShare).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        screen.findViewById(R.id.btnShare).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void eachShowArmsThePrayerAlarmsAndStartsTheOngoingNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the cached static makes AlarmManagerX look up this test's AlarmManager, so its
        // alarms show up in the shadow queried below.
        ReflectionHelpers.setStaticField(AlarmManagerX.class, "alarmManager", null); // it keeps the first test's
        // The notificationService preference is switched on before the screen is shown, because
        // the last assertion expects ServicePrayerNotification to have been started.
        new MuslimNowParameters(app).setBoolean(true, "notificationService");
        start();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes if any scheduled alarm's saved intent carries KEYMAIN 0; the default -1 keeps an
        // alarm without that extra from matching.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .anyMatch(a -> shadowOf(a.operation).getSavedIntent().getIntExtra(MuslimNowReciever.KEYMAIN, -1) == 0));
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> i.getComponent().getClassName().equals(ServicePrayerNotification.class.getName())));
    }

    @Test
    public void firstRunOpensTheWizard() {
        // Built without start(), so WizardFilled is unset: the screen must start SettingsWizard_
        // and finish itself.
        MainScreen screen = Robolectric.buildActivity(MainScreen_.class).setup().get();
        assertEquals(SettingsWizard_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private Intent waitForScreen(MainScreen screen) throws InterruptedException {
        Intent started = null;
        // Up to 300 rounds: each sleeps 50 ms of real time so background threads can progress,
        // then advances the paused main looper by 100 ms so their posted and delayed work runs;
        // after about 15 seconds of wall time it returns null.
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(screen).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Opens the Quran tile's dialog and picks the read option; the reader starts only after the
     * data check or download completes, so the intent is awaited instead of read at once.
     */
    private Intent readQuran() throws InterruptedException {
        TestDevice.online();
        MainScreen screen = start();
        tap(grid(screen), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.readQuran).performClick();
        return waitForScreen(screen);
    }

    @Test
    public void quranReadDownloadsExtractsAndOpensTheReader() throws Exception {
        Intent started = readQuran();
        assertEquals(hollyQuran.class.getName(), started.getComponent().getClassName());
        MuslimNowParameters p = new MuslimNowParameters(RuntimeEnvironment.getApplication());
        // After the download the stored version is 1 and QuranDB_path names an extracted file that
        // must exist.
        assertEquals(1, p.getInt("QuranDB_version", -1));
        assertTrue(new File(p.getString("QuranDB_path")).isFile());
        hollyQuran reader = Robolectric.buildActivity(hollyQuran.class, started).setup().get();
        assertNotNull(reader.findViewById(android.R.id.content));
    }

    @Test
    public void quranReadDownloadsAgainOnlyWhenTheServersVersionIsNew() throws Exception {
        MuslimNowParameters p = new MuslimNowParameters(RuntimeEnvironment.getApplication());
        // With version 1 already stored and a placeholder path, reading opens the reader and
        // leaves the path as "kept"; dropping the stored version to 0 makes the next read download
        // again, replace the path with a real file and store version 1.
        p.setInt(1, "QuranDB_version");
        p.setString("kept", "QuranDB_path");
        assertEquals(hollyQuran.class.getName(), readQuran().getComponent().getClassName());
        assertEquals("kept", p.getString("QuranDB_path"));
        p.setInt(0, "QuranDB_version");
        assertEquals(hollyQuran.class.getName(), readQuran().getComponent().getClassName());
        assertEquals(1, p.getInt("QuranDB_version", -1));
        assertTrue(new File(p.getString("QuranDB_path")).isFile());
    }

    @Test
    public void suhoorWakerDownloadsItsDataThenOpens() throws Exception {
        TestDevice.online();
        MainScreen screen = start();
        tap(grid(screen), 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.mes7aratyRamadan).performClick();
        Intent started = waitForScreen(screen);
        assertEquals(Mesa7raty_.class.getName(), started.getComponent().getClassName());
        MuslimNowParameters p = new MuslimNowParameters(RuntimeEnvironment.getApplication());
        // The suhoor data's version is stored as 1 once its download has finished, before the
        // Mesa7raty_ screen opens.
        assertEquals(1, p.getInt("Ms7araty_version", -1));
        assertTrue(Robolectric.buildActivity(Mesa7raty_.class, started).setup().get().getWindow().getDecorView().isShown());
    }
}
