/*
 * Shows the signed-in user's profile: wallet points, name, email, a picture cut to a circle and a
 * total of points spent, with controls to log out and to open the used-points screen. onCreate
 * applies the saved language to the resources before the layout is built and installs a crash
 * handler. afterViews then sets fonts and, only when a user is signed in, fills the fields. The
 * spent total starts at 0 and is replaced when a background query over the user's point records
 * returns. Every picture path goes through getRoundedShape before display.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_points;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(com.sylalor.now.R.layout.activity_profile_user)
public class profileUser extends Activity {

    @ViewById
    ImageView imBack;

    @Click
    void imBack() {
        super.onBackPressed();
    }


    @ViewById
    TextView logoutBtn;

    @ViewById
    RelativeLayout rlLogout;

    @Click
    void rlLogout() {
        // After logOut, ParseUser.getCurrentUser returns null, which is the case afterViews checks
        // for.
        ParseUser.logOut();
        super.onBackPressed();
        finish();
    }

    MuslimNowParameters parameters;
    @ViewById
    TextView savedPoints, savedpointText, usedPoints, usedpointsText, emailText, emailView, userName;

    @ViewById
    ImageView userPic;

    @ViewById
    LinearLayout layUsedPoints;

    @Click
    void layUsedPoints(){
        startActivity(new Intent(profileUser.this,usedPoints_.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameters = new MuslimNowParameters(this);
        // The saved language number indexes languages_tag, so it must stay within that array's
        // range; the tag is applied before the layout is built so the views load in that language.
        changeLocale(this, getResources().getStringArray(com.sylalor.now.R.array.languages_tag)[parameters.getInt("language", 0)]);

        // The handler is set for the whole process, not just this activity, and each creation of
        // this screen installs a new one.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

    }

    @AfterViews
    void afterViews() {
        // Fonts are set before the signed-in check, so they apply even when no user is present.
        changeLocaleFonts();
        if (ParseUser.getCurrentUser() == null) {
            return;
        }
        UTils.updateCurrentUser();
        savedPoints.setText(ParseUser.getCurrentUser().getInt("Points_Wallet") + "");
        userName.setText((CharSequence) ParseUser.getCurrentUser().get("name"));
        // Placeholder until countUsedPoint's query returns and writes the real total.
        usedPoints.setText(0 + "");
        emailView.setText(ParseUser.getCurrentUser().getEmail());


        if (ParseUser.getCurrentUser() != null) {

            // An uploaded file in "image" takes precedence; otherwise the URL string in "picture"
            // is loaded. Either result is rounded before it is shown.
            if (ParseUser.getCurrentUser().getParseFile("image") != null) {
                Glide.with(this).asBitmap().load(ParseUser.getCurrentUser().getParseFile("image").getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        userPic.setImageBitmap(getRoundedShape(resource));
                    }
                });
            } else {
                Glide.with(this).asBitmap().load(ParseUser.getCurrentUser().getString("picture")).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        userPic.setImageBitmap(getRoundedShape(resource));
                    }
                });
            }
        }

        countUsedPoint();
    }

    void countUsedPoint() {
        ParseQuery<MuslimNow_points> query = ParseQuery.getQuery(MuslimNow_points.class);
        // Matches point records by the user's object id, stored as a string in userid.
        query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());
        query.findInBackground(new FindCallback<MuslimNow_points>() {
            @Override
            public void done(List<MuslimNow_points> scoreList, ParseException e) {
                // On success each record's used_points text is checked; only values starting with
                // '-' count as spent, and the number after the sign is added. Records "-50", "+20"
                // and "-30" give 80.
                if (e == null) {
                    int usedPointCounter = 0;
                    for (int i = 0; i < scoreList.size(); i++) {
                        String actionPoint = scoreList.get(i).getString("used_points");
                        actionPoint.charAt(0);
                        if (actionPoint.charAt(0) == '-') {
                            usedPointCounter += Integer.parseInt(actionPoint.substring(1));
                        }

                    }
                    usedPoints.setText("" + usedPointCounter);
                } else {
                    // On failure the error text is shown to the user and the spent total stays at
                    // 0.
                    Log.d("getPoints", "ture");
                    e.printStackTrace();
                    Toast.makeText(profileUser.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        // Draws a filled circle, then draws the source over it with SRC_IN, so only pixels inside
        // the circle keep the image and the rest stay transparent. The output keeps the input
        // size; the circle is centered and its radius is half the shorter side, so a 200 by 100
        // image gets center (100, 50) and radius 50, and its left and right ends are cut away.
        int targetWidth = scaleBitmapImage.getWidth();
        int targetHeight = scaleBitmapImage.getHeight();
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage.getHeight());

        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent, which is what remains outside the circle.
        canvas.drawARGB(0,0,0,0);

        canvas.drawCircle( scaleBitmapImage.getWidth()/2, scaleBitmapImage.getHeight()/2, Math.min( (float) scaleBitmapImage.getWidth(), (float) scaleBitmapImage.getHeight())/2.0F, paint);
        Log.d("w_h",scaleBitmapImage.getWidth()+" , "+scaleBitmapImage.getWidth()+" , "+ Math.min( (float) scaleBitmapImage.getWidth(), (float) scaleBitmapImage.getHeight())/2.0F);

        // SRC_IN keeps each source pixel only where the destination already has the circle's
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaleBitmapImage, rect, rect, paint);

        return targetBitmap;
    }

    /**
     * Change locale.
     *
     * @param context the context
     * @param language the language
     */
    public void changeLocale(Activity context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        // A tag with a hyphen is split into language and region, and the region's first character
        // is dropped: "pt-rBR" becomes language pt and region BR. A tag without a hyphen sets the
        // language alone, and a null or empty tag falls back to the device default.
        if (language != null && language.length() != 0) {
            if (language.indexOf('-') != -1) {
                String[] parts = language.split("-");
                config.locale = new Locale(parts[0], parts[1].substring(1));
            } else
                config.locale = new Locale(language);
        } else
            config.locale = Locale.getDefault();

        // Changes the resources' configuration in place; passing null for the metrics keeps the
        // current display metrics.
        resources.updateConfiguration(config, null);
    }
    public void changeLocaleFonts() {
        Typeface font = null;
        if (parameters.getInt("language", 0) == 0) {
            font = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            font = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");

        }

        logoutBtn.setTypeface(font);
        savedPoints.setTypeface(font);
        savedpointText.setTypeface(font);
        usedPoints.setTypeface(font);
        usedpointsText.setTypeface(font);
        emailText.setTypeface(font);
        emailView.setTypeface(font);
        userName.setTypeface(font);

    }

    @Click
    void userPic() {
    }

    /**
     * Downloads an image from the first URL off the main thread and shows it rounded on the main
     * thread; a failed download is logged and yields null.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();

                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            userPic.setImageBitmap(getRoundedShape(result));

        }
    }
}
