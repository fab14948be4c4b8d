package com.sylalor.now;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mopub.common.MoPub;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.sylalor.now.business.MuslimNowParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command (README): boots the app under Robolectric as Android does and prints what it did. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ParseException {
        MuslimNowApp app = (MuslimNowApp) RuntimeEnvironment.getApplication();
        MuslimNowParameters p = new MuslimNowParameters(app);
        System.out.println("Application: " + app.getClass().getName() + " created");
        System.out.println("Locale: " + app.getBaseContext().getResources().getConfiguration().locale);
        System.out.println("Parse server " + System.getProperty("muslimnow.parse.server") + " answers: "
                + ParseQuery.getQuery("GeneralFiles").count() + " GeneralFiles records");
        System.out.println("Ad networks initialised: " + MoPub.isSdkInitialized());
        System.out.println("Fresco initialised: " + Fresco.hasBeenInitialized());
        System.out.println("Install date: " + p.getString("install_date"));
    }
}
