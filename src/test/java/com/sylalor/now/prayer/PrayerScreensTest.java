/*
 * Runs the prayer screens end to end under Robolectric. It covers the azan screen and the ways it
 * closes or silences the phone, the ongoing next-prayer notification, and the three home-screen
 * widgets. It also covers the settings, azan-sound and location screens and the setup wizard. Each
 * test writes preferences through p before building a screen, then reads back stored values,
 * started activities, notifications or widget views. Before each test the clock moves to near noon
 * through PrayerAlarmsTest, and clockBefore or the Maghrib test then move it to just before a
 * chosen prayer. Afterwards the zone is restored and the static azan-sound dialog that
 * openAzanSounds reads is cleared.
 */
package com.sylalor.now.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylalor.now.Await;
import com.sylalor.now.MuslimNowReciever;
import com.sylalor.now.R;
import com.sylalor.now.TestDevice;
import com.sylalor.now.Services.ServicePrayerNotification;
import com.sylalor.now.activities.AlarmPrayerTime;
import com.sylalor.now.activities.LocationGPS_;
import com.sylalor.now.activities.LocationSettingsActivity_;
import com.sylalor.now.activities.MainScreen_;
import com.sylalor.now.activities.SettingsAzan;
import com.sylalor.now.activities.SettingsAzan_;
import com.sylalor.now.activities.SettingsWizard_;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.SilenceUtil;
import com.sylalor.now.business.PrayerTimeCalculator;
import com.sylalor.now.mAzanSettings.AzanSoundPlaylistDialog;
import com.sylalor.now.model.AzanSettings;
import com.sylalor.now.widgets.AppWidgetNextMuslimHorizontal;
import com.sylalor.now.widgets.AppWidgetNextMuslimVertical;
import com.sylalor.now.widgets.AppWidgetThree;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The prayer screens, the ongoing notification and the widgets. */
@RunWith(RobolectricTestRunner.class)
public class PrayerScreensTest {

    Application app = RuntimeEnvironment.getApplication();
    MuslimNowParameters p = new MuslimNowParameters(app);

    @Before
    public void middayClock() {
        PrayerAlarmsTest.middayClock();
    }

    @After
    public void restoreClock() {
        PrayerAlarmsTest.restoreClock();
        // The dialog lives in a static field, so one left by a test would otherwise be found by
        // the next.
        SettingsAzan.azanSoundPlaylistDialog = null;
    }

    /**
     * Runs every task queued on the main looper, so posted screen work completes before the next
     * check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives the two asr azan sounds lengths so the player can prepare them: asrnow lasts 1000 ms
     * and mashary 200000 ms, so a 2-second idle outlasts asrnow while mashary is still playing.
     */
    static void asrAzanSounds() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.sylalor.now/" + R.raw.asrnow), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.sylalor.now/" + R.raw.mashary), new ShadowMediaPlayer.MediaInfo(200000, 0));
    }

    @Test
    public void azanScreenShowsThePrayerAndTheCity() {
        p.setInt(1, "language");
        p.setString("Cairo", "cityName");
        p.setString("Egypt", "CountryName");
        TestDevice.online();
        asrAzanSounds();
        // Code 4 is the asr azan.
        Activity a = Robolectric.buildActivity(AlarmPrayerTime.class,
                new Intent(app, AlarmPrayerTime.class).putExtra("MuslimNowReceiverkey", 4)).setup().get();
        assertEquals(a.getString(R.string._asr_prayer), text(a.getWindow().getDecorView(), R.id.txtAzanTitle));
        String info = text(a.getWindow().getDecorView(), R.id.txtAlarmInfo);
        // The message argument prints the whole info text if the check fails.
        assertTrue(info, info.contains("Cairo") && info.contains("Egypt"));
        // Two seconds of looper time let the 1-second asrnow sound end, after which the player
        // holds mashary.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(R.raw.mashary, shadowOf(Music.mp1).getSourceResId());
    }

    /**
     * Returns the saved intent of the first scheduled alarm whose intent has this action, or null
     * when none does; the tests feed it back to the receiver as if that alarm had fired.
     */
    Intent alarmOf(String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) return shadowOf(a.operation).getSavedIntent();
        return null;
    }

    @Test
    public void closingASilentAzanSilencesThePhoneLaterAndRingsAgainAfter() {
        // Granting notification-policy access lets the ringer mode be changed in this test.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        ArrayList<AzanSettings> s = p.getAzanSettings();
        // Entry 2 holds the settings for code 4, the asr azan opened below.
        s.get(2).isSilentEnabled = true;
        p.setAzanSettings(s);
        p.setBoolean(true, "tglGeneralSilent");
        TestDevice.online();
        asrAzanSounds();
        Activity a = Robolectric.buildActivity(AlarmPrayerTime.class,
                new Intent(app, AlarmPrayerTime.class).putExtra("MuslimNowReceiverkey", 4)).setup().get();
        a.findViewById(R.id.btnClose).performClick();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Closing the screen leaves the ringer normal for now; the silencing comes from an alarm
        // it arms.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Firing the armed delayed-silence alarm puts the phone into silent mode.
        new MuslimNowReciever().onReceive(app, alarmOf("com.sylalor.now.business.ACTION_NOT_SILENT_AFTER_N_MINUTES"));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Then the armed ACTION_NOT_SILENT alarm restores the normal ringer and posts the
        // silenced_stop text under id 14.
        new MuslimNowReciever().onReceive(app, alarmOf(SilenceUtil.ACTION_NOT_SILENT));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(app.getString(R.string.silenced_stop), PrayerAlarmsTest.notificationText());
    }

    @Test
    public void volumeKeyClosesTheAzanScreenLeftInTheBackground() {
        p.setBoolean(true, "tglVoulmeButtonToMute");
        TestDevice.online();
        asrAzanSounds();
        Activity a = Robolectric.buildActivity(AlarmPrayerTime.class,
                new Intent(app, AlarmPrayerTime.class).putExtra("MuslimNowReceiverkey", 4)).setup().get();
        // Advances two seconds of looper time, past asrnow's 1000 ms, before the volume-key
        // broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The volume-changed broadcast goes to the receiver, not the screen, and still has to
        // close the screen once the looper runs.
        new MuslimNowReciever().onReceive(app, new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCallClosesTheAzan() {
        TestDevice.online();
        asrAzanSounds();
        Activity a = Robolectric.buildActivity(AlarmPrayerTime.class,
                new Intent(app, AlarmPrayerTime.class).putExtra("MuslimNowReceiverkey", 4)).setup().get();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_RINGTONE);
        // Ringtone mode, as during a ringing call, sends no event; two seconds of looper time must
        // be enough for the screen to notice it and finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
    }

    @Test
    public void ongoingNotificationShowsTheNextPrayer() {
        p.setBoolean(true, "notificationService");
        PrayerAlarmsTest.prayerIn(3, 90); // asr in an hour and a half
        // With the notification service enabled, ACTION_USER_PRESENT makes the receiver start
        // ServicePrayerNotification.
        new MuslimNowReciever().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServicePrayerNotification.class.getName(), started.getComponent().getClassName());

        // Created and started with the intent the receiver used, as the system would do.
        ServiceController<ServicePrayerNotification> service = Robolectric.buildService(ServicePrayerNotification.class, started).create().startCommand(0, 1);
        // Sent synchronously, so the notification is updated before it is read below.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent(ServicePrayerNotification.RECEIVE_UPDATE_NOTIFICATION).putExtra("updatenotification", true));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12345);
        // Inflates the notification's RemoteViews to read the prayer name drawn in it.
        View shown = n.contentView.apply(app, null);
        assertEquals(app.getString(R.string._asr_notificatio_ar), text(shown, R.id.txtSalahName));
        // The service stores a positive value under this key when it runs.
        assertTrue(p.getLoong("LastServicePrayerNotificationJop", 0) > 0);
        p.setBoolean(false, "notificationService");
        service.destroy();
    }

    @Test
    public void widgetsDrawThePrayerTimes() {
        p.setFloat(30.04f, "lat");
        p.setFloat(31.24f, "loong");
        // Cairo at UTC+2, so the widgets have a full set of prayer times to draw.
        p.setFloat(2f, "timeZone");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int h = widgets.createWidgets(AppWidgetNextMuslimHorizontal.class, R.layout.app_widget_next_prayer_horizontal, 1)[0];
        int v = widgets.createWidgets(AppWidgetNextMuslimVertical.class, R.layout.app_widget_next_prayer_vertical, 1)[0];
        int t = widgets.createWidgets(AppWidgetThree.class, R.layout.app_widget_three, 1)[0];
        // Each widget's image view holds a BitmapDrawable, the picture the widget drew.
        assertTrue(((ImageView) widgets.getViewFor(h).findViewById(R.id.imgEsha)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) widgets.getViewFor(v).findViewById(R.id.imgCell)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) widgets.getViewFor(t).findViewById(R.id.imBar)).getDrawable() instanceof BitmapDrawable);
        // Tapping the third widget's root opens the main screen.
        widgets.getViewFor(t).findViewById(R.id.parent_layout).performClick();
        assertEquals(MainScreen_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sets the clock 10 minutes before the given prayer of today, at the latitude stored. */
    void clockBefore(PrayerTimeCalculator ptc, int prayer) {
        ptc.setTimeFormat(ptc.Time24);
        // Times at the stored latitude, longitude 31.24 and zone 2, in 24-hour "HH:mm" form.
        String t = ptc.getPrayerTimes(Calendar.getInstance(), p.getFloat("lat"), 31.24f, 2).get(prayer);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes to add to UTC so local time sits 10 minutes before the prayer: for 19:40 and a
        // UTC clock of 09:15, 1180 - 10 - 555 = 615, a zone of +10:15 that reads 19:30.
        int offset = Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3, 5)) - 10 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "before"));
        // Left in 12-hour form for timeOn, which compares against what the widget shows.
        ptc.setTimeFormat(ptc.Time12);
    }

    /**
     * Time of the prayer the given number of days from today, cut to its first five characters
     * plus a space, the form the widget text takes.
     */
    String timeOn(PrayerTimeCalculator ptc, int prayer, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return ptc.getPrayerTimes(day, p.getFloat("lat"), 31.24f, 2).get(prayer).substring(0, 5) + " ";
    }

    @Test
    public void widgetThreeShowsYesterdaysIshaBeforeFajrAndTomorrowsFajrBeforeIsha() {
        p.setFloat(31.24f, "loong");
        p.setFloat(2f, "timeZone");
        PrayerTimeCalculator ptc = new PrayerTimeCalculator(); // Egypt, Shafii: the app's defaults
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int t = widgets.createWidgets(AppWidgetThree.class, R.layout.app_widget_three, 1)[0];
        AppWidgetThree widget = (AppWidgetThree) widgets.getAppWidgetProviderFor(t);
        // {clock before, prayer shown, its day, where}
        for (int[] c : new int[][]{{0, 6, -1, R.id.time_previous}, {6, 0, 1, R.id.time_next}}) {
            String right, wrong;
            float lat = 0;
            do { // a latitude where that prayer's time differs between yesterday and tomorrow
                // Tries 5, 10, ... up to 45 degrees; if both days still agree at 45, the loop
                // stops there anyway.
                lat += 5;
                p.setFloat(lat, "lat");
                clockBefore(ptc, c[0]);
                right = timeOn(ptc, c[1], c[2]);
                wrong = timeOn(ptc, c[1], -c[2]);
            } while (right.equals(wrong) && lat < 45);
            // Called directly so the widget redraws with the clock and latitude just set.
            widget.onUpdate(app, AppWidgetManager.getInstance(app), new int[]{t});
            // rowView holds the view the widget last drew, read here by reflection.
            assertEquals(right, text(ReflectionHelpers.getField(widget, "rowView"), c[3]));
        }
    }

    @Test
    public void horizontalWidgetShowsMaghribNotSunset() {
        p.setInt(1, "language");
        p.setInt(6, "calcmethod"); // Tehran: Maghrib comes after sunset
        p.setFloat(30.04f, "lat");
        p.setFloat(31.24f, "loong");
        p.setFloat(2f, "timeZone");
        PrayerTimeCalculator ptc = new PrayerTimeCalculator();
        ptc.setCalcMethod(ptc.Tehran);
        // Maghrib, entry 5, for Cairo at zone 2 in 24-hour form under Tehran's method.
        String maghrib = ptc.getPrayerTimes(Calendar.getInstance(), 30.04f, 31.24f, 2).get(5);
        // the clock 5 minutes before Maghrib, so its cell is drawn last, as the next prayer
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Same offset arithmetic as clockBefore, but five minutes before Maghrib instead of ten.
        int offset = Integer.parseInt(maghrib.substring(0, 2)) * 60 + Integer.parseInt(maghrib.substring(3, 5)) - 5 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "before maghrib"));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int h = widgets.createWidgets(AppWidgetNextMuslimHorizontal.class, R.layout.app_widget_next_prayer_horizontal, 1)[0];
        View cell = ReflectionHelpers.getField(widgets.getAppWidgetProviderFor(h), "rowView");
        ptc.setTimeFormat(ptc.Time12);
        // In 12-hour form, the cell must show Maghrib's time, not sunset's.
        assertEquals(ptc.getPrayerTimes(Calendar.getInstance(), 30.04f, 31.24f, 2).get(5).substring(0, 5) + " ", text(cell, R.id.txtPrayerTime));
    }

    @Test
    public void settingsStoreTheChoices() {
        ActivityController<Settings_> c = Robolectric.buildActivity(Settings_.class).setup();
        Settings_ s = c.get();
        ((Spinner) s.findViewById(R.id.spnCalculationMethod)).setSelection(3);
        ((Spinner) s.findViewById(R.id.spnMAzhab)).setSelection(1);
        ((Spinner) s.findViewById(R.id.spnTimeZone)).setSelection(29);
        ((ToggleButton) s.findViewById(R.id.tglDLS)).setChecked(true);
        // Lets the spinners' selection callbacks run before the screen is paused.
        idle();
        // The choices are checked only after pause, when the screen has stored them.
        c.pause();
        assertEquals(3, p.getInt("calcmethod"));
        assertEquals(1, p.getInt("mazhab"));
        // Time-zone position 29 is stored as 2.5 hours.
        assertEquals(2.5f, p.getFloat("timeZone"), 0f);
        assertTrue(p.getBoolean("tglDLSEnable", false));
    }

    @Test
    public void settingsKeepAPlacePickedFromThem() {
        ActivityController<Settings_> c = Robolectric.buildActivity(Settings_.class).setup();
        // A zone written while the screen is paused must survive the next resume and pause, so the
        // screen may not write back its older spinner value.
        c.pause();
        p.setFloat(-3f, "timeZone"); // as the location search stores a city at -3
        c.resume().pause();
        assertEquals(-3f, p.getFloat("timeZone"), 0f);
    }

    @Test
    public void azanSettingsSaveEachPrayer() {
        Settings_ s = Robolectric.buildActivity(Settings_.class).setup().get();
        s.findViewById(R.id.btnChangeAzanSettings).performClick();
        Intent open = shadowOf(s).getNextStartedActivity();
        ActivityController<SettingsAzan_> c = Robolectric.buildActivity(SettingsAzan_.class, open).setup();
        TabHost tabs = c.get().findViewById(android.R.id.tabhost);
        // Tab 3 edits AzanSettings entry 3, the one read back below.
        tabs.setCurrentTab(3);
        idle();
        View maghrib = tabs.getCurrentView();
        ((ToggleButton) maghrib.findViewById(R.id.tglAzan)).setChecked(false);
        ((Spinner) maghrib.findViewById(R.id.spnBeforeAzanSound)).setSelection(9);
        // Pausing stores the tab's changes.
        c.pause();
        assertFalse(p.getAzanSettings().get(3).isAzanEnabled);
        assertEquals(9, p.getAzanSettings().get(3).beforeAzanSound);
        // Entry 2 keeps its azan enabled, so only the edited tab changed.
        assertTrue(p.getAzanSettings().get(2).isAzanEnabled);
    }

    @Test
    public void builtInAzanChosenForAnotherPrayerStays() {
        p.setInt(1, "language");
        ActivityController<SettingsAzan_> c = Robolectric.buildActivity(SettingsAzan_.class).setup();
        TabHost tabs = c.get().findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        idle();
        // Opens the sound list for tab 3; the dialog is then reachable through SettingsAzan's
        // static field.
        tabs.getCurrentView().findViewById(R.id.relativeAzanSounds).performClick();
        idle();
        ListView offline = SettingsAzan.azanSoundPlaylistDialog.getDialog().findViewById(R.id.listOfAzansOffline);
        offline.getAdapter().getView(1, null, offline).findViewById(R.id.singleRelative).performClick(); // Fajr Azan 2010
        idle();
        // The row picked belongs to another prayer, yet tab 3 shows its title and entry 3 stores
        // its key, defaultFagr.
        assertEquals("Fajr Azan 2010 - Mashary Rashed", text(tabs.getCurrentView(), R.id.textAzanSounds));
        assertEquals("defaultFagr", p.getAzanSettings().get(3).azanSound);
    }

    AzanSoundPlaylistDialog openAzanSounds(ActivityController<SettingsAzan_> c) {
        TabHost tabs = c.get().findViewById(android.R.id.tabhost);
        // Robolectric's TabHost keeps its tabs off the TabWidget, whose first one the screen focuses
        // after 500 ms.
        tabs.getTabWidget().addView(new View(app));
        // The click opens the sound dialog, and the looper run lets it reach the static field
        // returned.
        tabs.getCurrentView().findViewById(R.id.relativeAzanSounds).performClick();
        idle();
        return SettingsAzan.azanSoundPlaylistDialog;
    }

    @Test
    public void rotationWithTheAzanSoundsOpenKeepsTheSettings() {
        ActivityController<SettingsAzan_> c = Robolectric.buildActivity(SettingsAzan_.class).setup();
        openAzanSounds(c);
        // Recreates the screen, as a rotation does, while the dialog is open.
        c.recreate();
        idle();
        // The recreated screen keeps no dialog fragment under that tag.
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("set Azan Dialog"));
    }

    @Test
    public void theNewBadgeStopsBlinkingOnceTheAzanSoundsClose() {
        AzanSoundPlaylistDialog d = openAzanSounds(Robolectric.buildActivity(SettingsAzan_.class).setup());
        ImageView badge = d.getDialog().findViewById(R.id.imNew);
        d.dismiss();
        // After 600 ms the badge's image is recorded; 500 ms more must leave the same resource, so
        // the badge no longer alternates.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        int shown = shadowOf(badge.getDrawable()).getCreatedFromResId();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(shown, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aMuezzinRequestSentJustBeforeTheAzanSoundsCloseIsConfirmed() {
        TestDevice.online();
        AzanSoundPlaylistDialog d = openAzanSounds(Robolectric.buildActivity(SettingsAzan_.class).setup());
        // Opens the request form; the second button sends what was typed.
        d.getDialog().findViewById(R.id.relativeOtlobBtn).performClick();
        ((EditText) d.getDialog().findViewById(R.id.editOtlob)).setText("Muezzin of the old mosque");
        d.getDialog().findViewById(R.id.relativeOtlobBtn2).performClick();
        // Dismissed right after sending, before the request can finish.
        d.dismiss();
        // The success toast must still appear after the dialog has gone.
        Await.until(() -> app.getString(R.string.orderSuccess).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void locationSearchStoresThePickedCity() throws Exception {
        p.setInt(1, "language");
        LocationSettingsActivity_ a = Robolectric.buildActivity(LocationSettingsActivity_.class,
                new Intent(app, LocationSettingsActivity_.class).putExtra("manual", true)).setup().get();
        ((TextView) a.findViewById(R.id.edtSerach)).setText("Cai");
        a.findViewById(R.id.btnSearch).performClick();
        ListView list = a.findViewById(R.id.lstLocations);
        // The results arrive later, so this polls up to 50 times at 100 ms, about 5 seconds,
        // running the looper each time, until the list has an adapter.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        View row = list.getAdapter().getView(0, null, list);
        // Picking the first result stores its city, zone and position.
        row.findViewById(R.id.rlContainer).performClick();
        assertEquals("Cairo", p.getString("cityName"));
        assertEquals(2f, p.getFloat("timeZone"), 0f);
        // Latitude and longitude are checked to within one degree.
        assertEquals(30f, p.getFloat("lat"), 1f);
        assertEquals(31f, p.getFloat("loong"), 1f);
        // The finish button leads to the main screen.
        a.findViewById(R.id.imFinish).performClick();
        assertEquals(MainScreen_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAddedPlaceIsOfferedWithItsZone() throws Exception {
        p.setInt(1, "language");
        LocationSettingsActivity_ a = Robolectric.buildActivity(LocationSettingsActivity_.class,
                new Intent(app, LocationSettingsActivity_.class).putExtra("manual", true)).setup().get();
        // The add-place screen is opened while the search screen exists, and the place it saves
        // must show up in that screen's later search.
        Activity add = Robolectric.buildActivity(LocationGPS_.class).setup().get();
        ((TextView) add.findViewById(R.id.edtLat)).setText("47.6");
        ((TextView) add.findViewById(R.id.edtLng)).setText("-52.7");
        ((TextView) add.findViewById(R.id.edtCountryEn)).setText("Canada");
        ((TextView) add.findViewById(R.id.edtCityEnglish)).setText("Newtown");
        ((Spinner) add.findViewById(R.id.spnTimeZone)).setSelection(17); // -3:30
        add.findViewById(R.id.btnAdd).performClick();
        ((TextView) a.findViewById(R.id.edtSerach)).setText("Newt");
        a.findViewById(R.id.btnSearch).performClick();
        ListView list = a.findViewById(R.id.lstLocations);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.rlContainer).performClick();
        // The -3:30 zone from spinner position 17 comes back as -3.5 hours.
        assertEquals(-3.5f, p.getFloat("timeZone"), 0f);
    }

    @Test
    public void aDeniedLocationPermissionIsNotAskedAgainWhenTheScreenResumes() {
        ActivityController<LocationGPS_> c = Robolectric.buildActivity(LocationGPS_.class).setup();
        // Setting the screen up asks for the location permission once.
        ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        assertNotNull(asked);
        c.pause();
        // The denial arrives while the screen is paused, as it would with the system prompt in
        // front.
        c.get().onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        c.resume();
        // The same request object means that resuming asked for nothing new.
        assertSame(asked, shadowOf(c.get()).getLastRequestedPermission());
    }

    @Test
    public void anAddedPlaceIsStillFoundByALaterScreen() {
        Activity add = Robolectric.buildActivity(LocationGPS_.class).setup().get();
        ((TextView) add.findViewById(R.id.edtLat)).setText("47.6");
        ((TextView) add.findViewById(R.id.edtLng)).setText("-52.7");
        ((TextView) add.findViewById(R.id.edtCountryEn)).setText("Canada");
        ((TextView) add.findViewById(R.id.edtCityEnglish)).setText("Newtown");
        add.findViewById(R.id.btnAdd).performClick();
        // A fresh LocationDB instance finds the place by its prefix, so the addition was stored
        // and not only held by the screen.
        assertEquals("Newtown", new com.sylalor.now.db.LocationDB(app).getLocations("Newt")[0].enCity);
    }

    @Test
    public void setupWizardRunsThroughToTheMainScreen() {
        p.setInt(1, "language");
        // The main screen opens the wizard before any setup is stored.
        Activity main = Robolectric.buildActivity(MainScreen_.class).setup().get();
        Intent wizard = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsWizard_.class.getName(), wizard.getComponent().getClassName());
        // page is static, so it is reset to make this run start on the first page.
        SettingsWizard_.page = 0;
        SettingsWizard_ w = Robolectric.buildActivity(SettingsWizard_.class, wizard).setup().get();
        View next = w.findViewById(R.id.imWiNextt);
        next.performClick();
        next.performClick(); // no location yet: stays on page 1
        idle();
        // The blocked step shows the location_First toast.
        assertEquals(w.getString(R.string.location_First), ShadowToast.getTextOfLatestToast());
        // Storing a latitude is enough to let the wizard move past the location page.
        p.setFloat(30.04f, "lat");
        // Nine more steps reach the end, where the wizard records WizardFilled, opens the main
        // screen and finishes.
        for (int i = 0; i < 9; i++) {
            next.performClick();
            idle();
        }
        assertTrue(p.getBoolean("WizardFilled", false));
        assertEquals(MainScreen_.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());
    }
}
