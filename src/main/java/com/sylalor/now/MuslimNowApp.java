/*
 * Application class that sets up process-wide services at startup and gives the rest of the app
 * one place to send analytics. onCreate runs in a fixed order: a throwaway WebView, the reporter,
 * the parameter store, the locale chosen from the saved language index, Parse with its model
 * subclasses, the ad networks, a first-launch install date and finally Fresco. The report methods
 * pass calls on to a Reporter and create it lazily if it does not exist yet.
 */
package com.sylalor.now;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionParseClass;
import com.sylalor.now.debugSystem.Reporter;
import com.sylalor.now.generalUTILS.AdsUtils;
import com.sylalor.now.mAzanSettings.model.Azans_Parse;
import com.sylalor.now.model.CardItem;
import com.sylalor.now.model.MuslimNow_Books;
import com.sylalor.now.model.MuslimNow_YTPlaylists;
import com.sylalor.now.model.MuslimNow_YTTracks;
import com.sylalor.now.model.MuslimNow_points;
import com.sylalor.now.model.MuslimNow_wallpaper;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.facebook.ParseFacebookUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MuslimNowApp extends MultiDexApplication {

    public WebView quranWebView;
    MuslimNowParameters p;

    Reporter mReporter;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MuslimNowApp", "Application oncreate");
        try {
            // A WebView is created and destroyed right away; any exception is printed and ignored
            // so that the rest of startup still runs.
            WebView wv = new WebView(this);
            wv.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mReporter = new Reporter(this);
        p = new MuslimNowParameters(this);
        // The saved "language" int indexes languages_tag, where the default 0 picks the first
        // entry; a stored index past the end of the array would throw here.
        String[] languages = getResources().getStringArray(R.array.languages_tag);
        int index = p.getInt("language", 0);
        changeLocale(languages[index]);

        initParse();
        AdsUtils.initializeAdNetworks(this);

        String dateNow = p.getString("install_date", "");
        // An empty stored value means no date was ever saved, so the date is written only on the
        // first launch and kept from then on.
        if (dateNow.matches("")) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy");
            Log.d("dateNoww", sdf.format(cal.getTime()));
            // setString takes the value first and the key second; the date is stored as month
            // name, day and four-digit year.
            p.setString(sdf.format(cal.getTime()), "install_date");
        }
        initFresco();

    }

    /**
     * Every model subclass is registered before Parse.initialize, as Parse expects, and
     * ParseFacebookUtils is set up only after Parse is initialized.
     */
    private void initParse() {
        ParseObject.registerSubclass(MuslimNow_YTTracks.class);
        ParseObject.registerSubclass(MuslimNow_YTPlaylists.class);
        ParseObject.registerSubclass(MuslimNow_Books.class);
        ParseObject.registerSubclass(Azans_Parse.class);
        ParseObject.registerSubclass(CardItem.class);
        ParseObject.registerSubclass(ExceptionParseClass.class);
        ParseObject.registerSubclass(MuslimNow_points.class);
        ParseObject.registerSubclass(MuslimNow_wallpaper.class);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_PARSE_APP_ID")
                .server(System.getProperty("muslimnow.parse.server", "https://backend.app.example/parse/"))
                .build());

        ParseFacebookUtils.initialize(this);
    }

    void initFresco() {
        // Downsampling and network resize and rotate let Fresco decode large remote images at a
        // smaller size, and progressive JPEGs can show before they are fully loaded.
        Fresco.initialize(
                this,
                ImagePipelineConfig.newBuilder(this)
                        .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                        .setResizeAndRotateEnabledForNetwork(true)
                        .setDownsampleEnabled(true)
                        .build()
        );
    }

    /**
     * For example, "pt-rBR" splits into "pt" and "rBR", and dropping the first character gives
     * Locale("pt","BR"); "ar" becomes Locale("ar"); null or empty uses the device default. A tag
     * that ends in a hyphen leaves no second part and would throw.
     */
    public void changeLocale(String lang_tag) {
        Resources res = getBaseContext().getResources();
        // Change locale settings in the app.
        android.content.res.Configuration conf = res.getConfiguration();
        if (lang_tag == null || lang_tag.length() == 0) {
            conf.locale = Locale.getDefault();
        } else if (lang_tag.indexOf('-') != -1) {
            // Tags like "pt-rBR": drop the leading 'r' of the region part
            String[] parts = lang_tag.split("-");
            conf.locale = new Locale(parts[0], parts[1].substring(1));

        } else {
            conf.locale = new Locale(lang_tag);
        }
        // The new configuration is applied to the base context's resources, so strings loaded
        // afterwards use the chosen language.
        res.updateConfiguration(conf, null);
    }

    /*
    Analytics
     */

    public void reportException(Exception e) {
        // Each report method creates the Reporter if needed, so a call that arrives before
        // onCreate has set it still gets reported.
        if (mReporter == null) mReporter = new Reporter(this);
        mReporter.reportException(e);
    }

    public void reportFatalException(String e) {
        if (mReporter == null) mReporter = new Reporter(this);
        mReporter.reportFatalException(e);
    }

    public void reportEvent(String category, String action, String label) {
        if (mReporter == null) mReporter = new Reporter(this);
        mReporter.reportEvent(category, action, label);
    }

    public void reportSocial(String network, String action, String target) {
        if (mReporter == null) mReporter = new Reporter(this);
        mReporter.reportSocial(network, action, target);
    }

    public void reportScreen(String screenName) {
        if (mReporter == null) mReporter = new Reporter(this);
        mReporter.reportScreen(screenName);
    }


}
