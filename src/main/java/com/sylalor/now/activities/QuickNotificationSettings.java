/*
 * Shows two preferences as a toggle and a spinner and writes each one back as it changes. The
 * toggle stores "notificationService" and then stops or starts ServicePrayerNotification to match.
 * The spinner stores the Hijri day offset and then sends an in-process broadcast on
 * RECEIVE_UPDATE_NOTIFICATION with the "updatenotification" extra set to true. Both listeners
 * share the one MuslimNowParameters instance created in onCreate.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylalor.now.R;
import com.sylalor.now.Services.ServicePrayerNotification;
import com.sylalor.now.business.MuslimNowParameters;

/**
 * Opened from the ongoing notification: turns that notification on or off ("notificationService")
 * and shifts its Hijri date ("hegryCal", -2..+2 days).
 */
public class QuickNotificationSettings extends Activity {

    MuslimNowParameters p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_notification_settings);
        p = new MuslimNowParameters(this);
        ToggleButton tglNoticationAllDay = (ToggleButton) findViewById(R.id.tglNoticationAllDay);
        // The default is off, so on a first run, before anything is saved, the toggle shows off.
        tglNoticationAllDay.setChecked(p.getBoolean("notificationService", false));
        tglNoticationAllDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            p.setBoolean(isChecked, "notificationService");
            // From Android O on, starting needs startForegroundService because plain background
            // starts are restricted there; stopping is the same call on every version.
            Intent service = new Intent(this, ServicePrayerNotification.class);
            if (!isChecked)
                stopService(service);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(service);
            else
                startService(service);
        });
        Spinner spnHegryCal = (Spinner) findViewById(R.id.spnHegryCal);
        // Spinner positions 0..4 stand for offsets -2..+2, so the stored value is shifted by 2 and
        // clamped to that range. The default 1 selects position 3, and a stored 5 would still
        // select 4.
        spnHegryCal.setSelection(Math.max(0, Math.min(4, p.getInt("hegryCal", 1) + 2)), false);
        spnHegryCal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This undoes the shift used above: position 0 is stored as -2 and position 4 as
                // +2. The value is saved before the update broadcast goes out.
                p.setInt(position - 2, "hegryCal");
                Intent update = new Intent(ServicePrayerNotification.RECEIVE_UPDATE_NOTIFICATION);
                update.putExtra("updatenotification", true);
                LocalBroadcastManager.getInstance(QuickNotificationSettings.this).sendBroadcast(update);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
