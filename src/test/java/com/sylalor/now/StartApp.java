/*
 * Boots the app under Robolectric and prints what it starts: the locale, whether Parse, MoPub and
 * Fresco answer, the install date, and where the launcher sends a first start. Once the wizard
 * flag is set, it also prints the main screen's buttons and tile texts. The Parse server address
 * comes from the "muslimnow.parse.server" system property, and the count query goes to that server
 * live. The second launch reuses the same intent, so only the stored "WizardFilled" flag changes
 * what the launcher shows.
 */
package com.sylalor.now;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mopub.common.MoPub;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.sylalor.now.business.MuslimNowParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots the app under Robolectric as Android does (the Application,
 * then the launcher intent) and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MuslimNowApp app = (MuslimNowApp) RuntimeEnvironment.getApplication();
        MuslimNowParameters p = new MuslimNowParameters(app);
        System.out.println("Application: " + app.getClass().getName() + " created");
        System.out.println("Locale: " + app.getBaseContext().getResources().getConfiguration().locale);
        // count() is a blocking query that throws ParseException if the server cannot answer,
        // which ends the run here.
        System.out.println("Parse server " + System.getProperty("muslimnow.parse.server") + " answers: "
                + ParseQuery.getQuery("GeneralFiles").count() + " GeneralFiles records");
        System.out.println("Ad networks initialised: " + MoPub.isSdkInitialized());
        System.out.println("Fresco initialised: " + Fresco.hasBeenInitialized());
        System.out.println("Install date: " + p.getString("install_date"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = launch(launch);
        System.out.println("First start, launcher " + launch.getComponent().getShortClassName() + " opens: "
                + shadowOf(first).getNextStartedActivity().getComponent().getShortClassName());

        p.setBoolean(true, "WizardFilled");
        Activity main = launch(launch);
        System.out.println("Once the wizard is done, " + main.getTitle() + " shows:");
        print((ViewGroup) main.findViewById(android.R.id.content));
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent launch) throws ClassNotFoundException {
        // The launcher class is looked up by name, so the run follows whatever activity the
        // manifest declares.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(c, launch).setup().get();
    }

    private void print(ViewGroup group) {
        // A RecyclerView creates its rows only when it is laid out, so it is measured and placed
        // at 1080 by 5000 px first; otherwise no tiles would print.
        if (group instanceof RecyclerView) {
            group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            group.layout(0, 0, 1080, 5000);
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Button is tested before TextView because Button extends TextView. Nested groups are
            // walked recursively, and views of any other kind are skipped.
            if (v instanceof Button) System.out.println("  [" + ((Button) v).getText() + "]");
            else if (v instanceof TextView) System.out.println("  tile: " + ((TextView) v).getText());
            else if (v instanceof ViewGroup) print((ViewGroup) v);
        }
    }
}
