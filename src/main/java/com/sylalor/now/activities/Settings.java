/*
 * Settings screen that shows the stored preferences in toggles and spinners and writes them back
 * whenever the activity pauses. loadsettings runs after the views are bound and again on every
 * resume, while saveSettings runs on every pause, so the MuslimNowParameters store and the widgets
 * stay in step. Picking a language saves the index and relaunches the app, and picking a sunrise
 * sound plays a preview. Turning on the general silent toggle may send the user to the system Do
 * Not Disturb access screen. The result of that screen is checked in onActivityResult.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.adsmob.InterstitialAdManager;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

@EActivity(R.layout.settings_layout)
public class Settings extends Activity {
@ViewById(R.id.txtCountry)
TextView txtCountry;
@ViewById(R.id.tglEnapleSunrise)
ToggleButton tglEnapleSunrise;
@ViewById(R.id.tglVoulmeButtonToMute)
ToggleButton tglVoulmeButtonToMute;
@ViewById(R.id.tglFlipToMute)
ToggleButton tglFlipToMute;
@ViewById(R.id.tglEnapleQyamlil)
ToggleButton tglEnapleQyamlil;
@ViewById(R.id.tglDLS)
ToggleButton tglDLS;
@ViewById(R.id.tglGeneralSilent)
ToggleButton tglGeneralSilent;
@ViewById(R.id.spnSunriseOptions)
Spinner spnSunriseOptions;
@ViewById(R.id.spnLanguages)
Spinner spnLanguages;
@ViewById(R.id.btnChangeLocation)
Button btnChangeLocation;
@ViewById(R.id.btnChangeAzanSettings)
Button btnChangeAzanSettings;
@ViewById(R.id.imBack)
ImageView imBack;
@ViewById(R.id.spnQyamOptions)
Spinner spnQyamOptions;
@ViewById(R.id.spnCalculationMethod)
Spinner spnCalculationMethod;
@ViewById(R.id.spnHights)
Spinner spnHights;
@ViewById(R.id.scrlContent)
ScrollView scrlContent;
@ViewById(R.id.rlSunRiseSettings)
RelativeLayout rlSunRiseSettings;
@ViewById(R.id.spnMAzhab)
Spinner spnMAzhab;
@ViewById(R.id.btnUpdateApp)
Button btnUpdateApp;
@ViewById(R.id.spnTimeZone)
Spinner spnTimeZone;
@ViewById(R.id.tglNoticationAllDay)
ToggleButton tglNoticationAllDay;
@ViewById(R.id.txtAppVersionAbtuApp)
TextView txtAppVersion;
/**
 * Preference store shared by loadsettings, saveSettings, the language listener and
 * onActivityResult; it is created in onCreate before any of them run.
 */
MuslimNowParameters parameters;
MuslimNowApp app;
/**
 * Request code passed to startActivityForResult for the notification policy screen and matched
 * again in onActivityResult.
 */
int ON_DO_NOT_DISTURB_CALLBACK_CODE = 10;

/**
 * The stored language is applied to the resources here, so strings and layouts read after this
 * point use the chosen locale.
 */
@ Override protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
  parameters = new MuslimNowParameters(this);
  // Reset so the first selection callback that the language spinner fires after setup is ignored
  // rather than relaunching the app.
  firstLanguageInflation = true;
  // The saved language index picks an entry from the languages_tag array, and index 0 is used when
  // nothing is stored.
  changeLocale(this, getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)]);
  Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
  app = (MuslimNowApp) getApplication();
  app.reportScreen("Settings Screen");
  InterstitialAdManager.showAd(this);
 }
 private boolean firstLanguageInflation = true;

 /**
  * A tag with a hyphen is split into language and region, and the first character of the region
  * part is dropped, so "pt-rBR" becomes Locale("pt", "BR"). A tag without a hyphen becomes a
  * language-only locale, and a null or empty tag falls back to the device default.
  */
 public void changeLocale(Activity activity, String lang) {
  Resources res = activity.getResources();
  Configuration config = res.getConfiguration();
  if (lang != null && lang.length() != 0) {
   if (lang.indexOf('-') != -1) {
    String[] latin = lang.split("-");
    config.locale = new Locale(latin[0], latin[1].substring(1));
   } else {
    config.locale = new Locale(lang);
   }
  } else {
   config.locale = Locale.getDefault();
  }
  // Writes the changed configuration back into this activity's Resources in place.
  res.updateConfiguration(config, null);
 }

 @ Click(R.id.btnChangeAzanSettings) void btnChangeAzanSettings() {
  startActivity(new Intent(this, SettingsAzan_.class));
 }

 @ Click(R.id.btnChangeLocation) void btnChangeLocation() {
  startActivity(new Intent(this, LocationSettingsActivity_.class));
 }
 @ Click(R.id.imBack) void imBack() {
  // Leaving this way still runs onPause, so saveSettings stores the current widget state.
  super.onBackPressed();
 }
 @ Click(R.id.btnUpdateApp) void btnUpdateApp() {
  navigateToApp(getPackageName());
 }
 /**
  * Reads the version name of this app's own installed package, which is shown in the about
  * section.
  */
 public String getAppVersion() {
  PackageManager manager = getPackageManager();
  PackageInfo info = null;
  try {
   info = manager.getPackageInfo(getPackageName(), 0);
  } catch (PackageManager.NameNotFoundException e) {
   e.printStackTrace();
      app.reportException(e);
  }
  String version = info.versionName;
  return version;
 }
 /**
  * Settings are loaded before the listeners are attached. Programmatic selections made during
  * loading therefore reach the listeners only through the spinners' later, asynchronous selection
  * callbacks, which the firstLanguageInflation and playSound flags absorb.
  */
 @ AfterViews void afterViews() {
  loadsettings();
//  set when select language
  spnLanguages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
   @ Override public void onItemSelected(AdapterView<?> parent,
    View view, int position, long id) {
    // From the second callback on, a selection stores the new index and restarts the app from its
    // launch intent. CLEAR_TASK clears the existing task, so every screen is rebuilt in the new
    // locale.
    if (!firstLanguageInflation) {
     Toast.makeText(Settings.this, R.string.changelocale, Toast.LENGTH_SHORT).show();
     parameters.setInt(position, "language");
     Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
     i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
     finish();
     startActivity(i);
    }
    firstLanguageInflation = false;
   }
   @ Override public void onNothingSelected(AdapterView<?> arg0) {}
  });
  //  play music when selecting new sound
  spnSunriseOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
   @ Override public void onItemSelected(AdapterView<?> arg0, View arg1,
       int position, long arg3) {
    // playSound starts false, so the first selection callback after setup sets the flag without
    // playing anything. Every later user choice plays a preview.
    if (playSound) playSelection(position);
    playSound = true;
   }

   @ Override public void onNothingSelected(AdapterView<?> arg0) {}

  });

  // The one-second delay lets the layout finish before reading rlSunRiseSettings.getTop(), which
  // is the distance scrolled to bring the sunrise block into view.
  if (getIntent().getBooleanExtra("Scroll_to_Sunrise", false)) {
   scrlContent.postDelayed(new Runnable() {
    @ Override public void run() {
     scrlContent.smoothScrollBy(0, rlSunRiseSettings.getTop());
    }
   }, 1000);
  }
  txtAppVersion.setText(getAppVersion());
  // Only switching the toggle on asks for permission. Switching it off, including the programmatic
  // unchecks elsewhere in this activity, does nothing here.
  tglGeneralSilent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
   @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
     requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp();
    }
   }
  });
 }

 /**
  * On API N and above, without notification policy access, a dialog the user cannot dismiss by
  * tapping outside asks them to choose. OK opens the system access screen and No unchecks the
  * toggle again. When access is already granted or the API is older, nothing happens and the
  * toggle stays on.
  */
 private void requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp() {
  // Need Notification Policy Access permission
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
   // If Notification Policy Access not granted for this package already
   final AlertDialog.Builder alert = new AlertDialog.Builder(this);
   alert.setCancelable(false);
   alert.setMessage(R.string.silencePermissionMessage);
   alert.setPositiveButton(R.string.okok, new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
     // Intent to launch Settings for "Notification Policy Access"
     Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
     // Start it with request code
     startActivityForResult(intent, ON_DO_NOT_DISTURB_CALLBACK_CODE);
    }
   });
   alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
     // reset toggle button
     tglGeneralSilent.setChecked(false);
    }
   });
   alert.show();
  }
 }
 /**
  * When the user comes back from the access screen and access is still missing, the toggle is
  * unchecked and false is stored at once. The stored value is then correct even before the next
  * onPause.
  */
 @ Override public void onActivityResult(int requestCode,
   int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);

  if (requestCode == ON_DO_NOT_DISTURB_CALLBACK_CODE) {
   if (!((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
    tglGeneralSilent.setChecked(false);
    parameters.setBoolean(false, "tglGeneralSilent");
   }
  } 
 }
 
 /**
  * The market: scheme is tried first. If startActivity throws, for example because no app handles
  * that scheme, the same details page is opened over https instead and the exception is reported.
  */
 private void navigateToApp(java.lang.String pkgName) {
  Intent intent = new Intent(Intent.ACTION_VIEW);
  try {
   intent.setData(Uri.parse("market://details?id=" + pkgName));
   startActivity(intent);
  } catch (Exception ex) {
   intent.setData(Uri.parse("https://market.android.com/details?id=" + pkgName));
   startActivity(intent);
      app.reportException(ex);
  }
 }
 /**
  * Reloading on resume picks up values changed in screens opened from here, such as the location
  * shown in txtCountry.
  */
 @ Override protected void onResume() {
  super.onResume();
  loadsettings();
 }
 @ Override protected void onPause() {
  super.onPause();
  saveSettings();
 }
 @ Override protected void onStart() {
  super.onStart();
  // Stops any sound preview left playing when the screen becomes visible again.
  Music.stop_2(this);
 }
 /**
  * Each widget is stored under a fixed key that loadsettings reads back, so renaming a key here
  * requires the same change there.
  */
 private void saveSettings() {
  parameters.setString("" + txtCountry.getText(), "country");
  parameters.setBoolean(tglEnapleSunrise.isChecked(), "sunRiseEnable");
  parameters.setBoolean(tglFlipToMute.isChecked(), "tglFlipToMute");
  parameters.setBoolean(tglVoulmeButtonToMute.isChecked(), "tglVoulmeButtonToMute");
  parameters.setBoolean(tglEnapleQyamlil.isChecked(), "qyamEnapled");
  parameters.setBoolean(tglDLS.isChecked(), "tglDLSEnable");
  parameters.setBoolean(tglGeneralSilent.isChecked(), "tglGeneralSilent");
  parameters.setBoolean(tglNoticationAllDay.isChecked(), "notificationService");

  parameters.setInt(spnSunriseOptions.getSelectedItemPosition(), "sunsireOptions");
  parameters.setInt(spnQyamOptions.getSelectedItemPosition(), "qyam");
  parameters.setInt(spnLanguages.getSelectedItemPosition(), "language");
  parameters.setInt(spnCalculationMethod.getSelectedItemPosition(), "calcmethod");
  parameters.setInt(spnHights.getSelectedItemPosition(), "hights");
  parameters.setInt(spnMAzhab.getSelectedItemPosition(), "mazhab");
  // Spinner positions map to half-hour offsets from -12: position 0 gives -12.0, position 24 gives
  // 0.0 and position 33 gives 4.5.
  parameters.setFloat((spnTimeZone.getSelectedItemPosition() - 24) / (float) 2, "timeZone");
 }
 private void loadsettings() {
  tglDLS.setChecked(parameters.getBoolean("tglDLSEnable",
     false));
  // Language index 0 shows the country and city from the AR-suffixed keys. Any other index uses
  // the plain keys, and both versions end with a trailing space.
  txtCountry.setText((
     parameters.getInt("language",
      0) == 0) ? parameters.getString("CountryNameAR") + ", " + parameters.getString("cityNameAR") + " " : parameters.getString("CountryName") + ", " + parameters.getString("cityName") + " ");
  tglEnapleQyamlil.setChecked(parameters.getBoolean("qyamEnapled", true));
  tglNoticationAllDay.setChecked(parameters.getBoolean("notificationService", false));

  tglEnapleSunrise.setChecked(parameters.getBoolean("sunRiseEnable", true));
  tglFlipToMute.setChecked(parameters.getBoolean("tglFlipToMute", false));
  tglVoulmeButtonToMute.setChecked(parameters.getBoolean("tglVoulmeButtonToMute", false));
  tglGeneralSilent.setChecked(parameters.getBoolean("tglGeneralSilent", false));

  // onResume loads again, so these two are set only when they differ: each setSelection can reach
  // their listeners, which play a preview or restart the app.
  if (spnSunriseOptions.getSelectedItemPosition() != parameters.getInt("sunsireOptions", 0))
   spnSunriseOptions.setSelection(parameters.getInt("sunsireOptions", 0));
  if (spnLanguages.getSelectedItemPosition() != parameters.getInt("language", 0))
   spnLanguages.setSelection(parameters.getInt("language", 0));
  spnCalculationMethod.setSelection(parameters.getInt("calcmethod"));
  spnHights.setSelection(parameters.getInt("hights"));
  spnMAzhab.setSelection(parameters.getInt("mazhab"));
  spnQyamOptions.setSelection(parameters.getInt("qyam"));
  float k = parameters.getFloat("timeZone");
  // Inverse of the mapping in saveSettings: 4.5 becomes 9 + 24 = 33, and -3.5 becomes -7 + 24 =
  // 17.
  spnTimeZone.setSelection((int) (k * 2) + 24);
 }
 /**
  * Starts false so the sunrise spinner's first selection callback after setup stays silent.
  */
 private boolean playSound = false;

 /**
  * Positions 0 to 6 each stop the current preview and then start their own sound. Any other
  * position does nothing, so a preview that is already playing keeps playing.
  */
 private void playSelection(int position) {
  switch (position) {
   case 0:

    Music.stop_2(this);
    Music.play2(this, R.raw.bird1, false);

    break;
   case 1:

    Music.stop_2(this);
    Music.play2(this, R.raw.bird2, false);

    break;

   case 2:

    Music.stop_2(this);
    Music.play2(this, R.raw.noti_intro_azan, false);

    break;

   case 3:

    Music.stop_2(this);
    Music.play2(this, R.raw.noti_yarab, false);

    break;
   case 4:

    Music.stop_2(this);
    Music.play2(this, R.raw.noti_yarab_road, false);

    break;
   case 5:

    Music.stop_2(this);
    Music.play2(this, R.raw.noti_light, false);

    break;

   case 6:

    Music.stop_2(this);
    Music.play2(this, R.raw.noti_nocknock, false);

    break;

  }

 }
}
