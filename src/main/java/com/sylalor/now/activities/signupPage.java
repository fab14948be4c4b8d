/*
 * Collects sign-up details and creates the account: first and last name, email, password and its
 * repeat, an optional birthday and gender, and a required profile picture. The picture comes from
 * the gallery after a storage permission check and is decoded into bitmapImage. signup validates
 * the form. createImageFile then uploads the picture, and only after that upload succeeds does
 * createAccount sign the user up with the file attached. On success the new account receives its
 * sign-up and daily point awards and the main screen opens; any failure hides the progress view
 * and re-enables the button.
 */
package com.sylalor.now.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_signup_page)
public class signupPage extends Activity {


    @ViewById
    TextView txtActivityTitle;

    @ViewById
    ImageView imBack;

    /**
     * Shown while the upload and sign-up run, and hidden again on each success or failure path.
     */
    @ViewById
    RelativeLayout rlProgress;

    /**
     * Every value from these fields is trimmed before it is checked or sent.
     */
    @ViewById
    EditText firstName, secondName, emailAddress, password, rePassword;

    @Click
    void imBack() {
        super.onBackPressed();
    }

    @ViewById
    Button dateBtn, signup;

    @ViewById
    TextView showDate;

    private int day;
    private int month;
    private int year;

    @Click
    void dateBtn() {
        // Starts at today, so the picker opens on the current date.
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


                // monthOfYear counts from 0, hence the +1: picking 5 March 2001 arrives as (2001,
                // 2, 5) and shows "5/3/2001".
                showDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);


                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Only year, month and day are set, so birthDay carries the current time of day;
                // it stays null until a date is picked.
                birthDay = myCalendar.getTime();

            }

        };
        new DatePickerDialog(signupPage.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Empty until a gender is chosen, and sent as typeUser even when empty.
     */
    String typeUser = "";
    @ViewById
    RadioButton maleGender, femaleGender;
    @ViewById
    RadioGroup genderLayout;
    Date birthDay;

    MuslimNowParameters parameters = null;


    /**
     * Set in createImageFile just before its upload; createAccount attaches it to the user, which
     * is why the upload has to finish first.
     */
    ParseFile imageFile;
    /**
     * The decoded gallery picture that gets uploaded; null until a picture is picked.
     */
    Bitmap bitmapImage;
    String Image;

    MuslimNowApp app;

    @ViewById
    ImageView def_userPic;

    /**
     * Request codes that route the permission callback and the gallery result back to the matching
     * handler.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    public static final int SELECT_PHOTO = 2;

    /**
     * Below Android M the permission is granted at install, so the picker opens directly. On M and
     * above the picker opens only from onRequestPermissionsResult after a grant. An already
     * granted permission is requested again, and the callback then reports it as granted. The
     * rationale branch also requests the permission.
     */
    @Click
    void def_userPic() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("premission", "2");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Log.d("premission", "3");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    Log.d("premission", "4");
                    // No explanation needed; request the permission
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                Log.d("premission", "5");
            }
        } else {
            Intent photo = new Intent(Intent.ACTION_PICK);
            photo.setType("image/*");
            startActivityForResult(photo, SELECT_PHOTO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only one permission is requested, so only the first result is read.
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent photo = new Intent(Intent.ACTION_PICK);
                    photo.setType("image/*");
                    startActivityForResult(photo, SELECT_PHOTO);
                } else {
                    Toast.makeText(this, R.string.needPermission, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the manifest's application class is MuslimNowApp; otherwise this cast throws.
        app = (MuslimNowApp) getApplication();


        // Replaces the process-wide handler for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // Set here because afterViews reads the saved language from it.
        parameters = new MuslimNowParameters(this);
    }


    @AfterViews
    void afterViews() {
        // Each view gets the typeface for the saved language; with nothing saved, language 0 is
        // used.
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        firstName.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        secondName.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        emailAddress.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        password.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        rePassword.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        maleGender.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        femaleGender.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        signup.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));

        genderLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any id other than the two buttons, including a cleared group, resets the type to
                // empty.
                if (checkedId == R.id.maleGender) {
                    typeUser = "male";
                } else if (checkedId == R.id.femaleGender) {
                    typeUser = "female";
                } else {
                    typeUser = "";
                }

            }
        });
    }


    /**
     * Filled only by defultImageToString.
     */
    String defultImage = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        try {
            // Any other request code, a cancelled pick or a missing intent lands in the else
            // branch and shows the not-picked message.
            if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && null != imageReturnedIntent) {
                // Get the Image from data
                Uri callerUri = imageReturnedIntent.getData();
                // The picked URI is resolved to a file path through the MediaStore DATA column,
                // and the file is decoded from that path.
                String[] filepath = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(callerUri, filepath, null, null, null);
                // Move to first row
                cursor.moveToFirst();
                // Get the column index of MediaStore.Images.Media.DATA
                int columnIndex = cursor.getColumnIndex(filepath[0]);
                // Gets the String value in the column
                String imgDecodableString = cursor.getString(columnIndex);
                cursor.close();
                // The file is decoded three times: once kept for upload, once encoded to a Base64
                // string in Image, and once rounded for the preview.
                bitmapImage = BitmapFactory.decodeFile(imgDecodableString);
                Image = BitmapToString(BitmapFactory.decodeFile(imgDecodableString));
                // Reached only after the picture was decoded and encoded without error; an
                // exception in any earlier step, such as decodeFile returning null, goes to the
                // catch and leaves checkImage unchanged.
                checkImage = true;
                def_userPic.setImageBitmap(getRoundedShape(BitmapFactory.decodeFile(imgDecodableString)));
            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    public void createImageFile(Bitmap scaleBitmapImage) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the bytes.
        scaleBitmapImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        // Create the ParseFile
        imageFile = new ParseFile("userpic.png", b);
        // Upload the image into Parse Cloud
        imageFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    createAccount();
                } else {
                    Toast.makeText(signupPage.this, R.string.failedDownloading, Toast.LENGTH_SHORT).show();
                    rlProgress.setVisibility(View.GONE);
                    signup.setEnabled(true);
                }
            }
        });
    }

    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        // Same circle crop as profileUser's getRoundedShape: the output keeps the input size, and
        // the image survives only inside a centered circle whose radius is half the shorter side.
        // A 120 by 160 picture gets radius 60 and transparent bands above and below.
        int targetWidth = scaleBitmapImage.getWidth();
        int targetHeight = scaleBitmapImage.getHeight();
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage.getHeight());

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawCircle(scaleBitmapImage.getWidth() / 2, scaleBitmapImage.getHeight() / 2, Math.min((float) scaleBitmapImage.getWidth(), (float) scaleBitmapImage.getHeight()) / 2.0F, paint);
        Log.d("w_h", scaleBitmapImage.getWidth() + " , " + scaleBitmapImage.getWidth() + " , " + Math.min((float) scaleBitmapImage.getWidth(), (float) scaleBitmapImage.getHeight()) / 2.0F);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaleBitmapImage, rect, rect, paint);

        return targetBitmap;
    }

    @Click
    void signup() {


        {
            // Checks run in order and stop at the first failure: picture chosen, names, email and
            // password filled after trimming, passwords equal, then email format.
            if (!checkImage) {
                Toast.makeText(this, R.string.ensureMessage, Toast.LENGTH_SHORT).show();

            } else if (firstName.getText().toString().trim() == null || firstName.getText().toString().trim().isEmpty() || secondName.getText().toString().trim() == null || secondName.getText().toString().trim().isEmpty() ||
                    emailAddress.getText().toString().trim() == null || emailAddress.getText().toString().trim().isEmpty() ||
                    password.getText().toString().trim() == null || password.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, R.string.ensureMessage, Toast.LENGTH_SHORT).show();
            } else if (!password.getText().toString().trim().equals(rePassword.getText().toString().trim())) {
                Toast.makeText(this, getResources().getString(R.string.re_password), Toast.LENGTH_SHORT).show();
                password.setText("");
                rePassword.setText("");
            } else if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress.getText().toString().trim()).matches()) {
                Toast.makeText(this, R.string.ensureEmail, Toast.LENGTH_SHORT).show();

            } else {
                rlProgress.setVisibility(View.VISIBLE);
                // Disabled so that a second tap cannot start another upload while this one runs.
                signup.setEnabled(false);
                // bitmapImage is the picture decoded in onActivityResult; everything after this
                // happens in the upload callback.
                createImageFile(bitmapImage);
            }
        }
    }


    /**
     * Becomes true only in onActivityResult after a picture is decoded; signup refuses to proceed
     * while it is false.
     */
    boolean checkImage = false;

    /**
     * The trimmed email serves as both username and email. birthDay is null if no date was picked,
     * and the birthday is then left out.
     * The wallet starts at 0, and rewards are added afterwards through UTils.savePoint.
     */
    void createAccount() {
        ParseUser user = new ParseUser();
        user.setUsername(emailAddress.getText().toString().trim());
        user.setPassword(password.getText().toString().trim());
        user.setEmail(emailAddress.getText().toString().trim());
        user.put("name", firstName.getText().toString().trim() + " " + secondName.getText().toString().trim());
        // imageFile was saved by createImageFile before this method runs.
        user.put("image", imageFile);
        user.put("Points_Wallet", 0);
        if (birthDay != null) user.put("birthday", birthDay);
        user.put("typeUser", typeUser);


        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // A successful signUpInBackground makes the new user the current user, so
                    // getCurrentUser below returns this account.
                    Toast.makeText(signupPage.this, "sign up ture", Toast.LENGTH_SHORT).show();
                    rlProgress.setVisibility(View.GONE);
                    signup.setEnabled(true);
                    startActivity(new Intent(signupPage.this, MainScreen_.class));
                    // Sign-up award of 1000 points first. Then today's day of week and day of
                    // month are stored, then the daily award of 100 is saved. On a Wednesday the
                    // 14th the stored values are 4 and 14, since DAY_OF_WEEK counts Sunday as 1.
                    UTils.savePoint(ParseUser.getCurrentUser().getObjectId(), "create_account", 1000,true);
                    Calendar c = Calendar.getInstance();
                    int day0fWeek = c.get(Calendar.DAY_OF_WEEK);
                    int day0fMonth = c.get(Calendar.DAY_OF_MONTH);
                    parameters.setInt(day0fWeek, "lastOpenDayOFWeek");
                    parameters.setInt(day0fMonth, "lastOpenDayOfMonth");
                    UTils.savePoint(ParseUser.getCurrentUser().getObjectId(), "award_every_day", 100, true);

                    // Called after startActivity, so the sign-up screen closes and the main screen
                    // stays.
                    finish();
                    // Hooray! Let them use the app now.
                } else {
                    // Failure unlocks the form; the exception details go only to the log.
                    rlProgress.setVisibility(View.GONE);
                    signup.setEnabled(true);
                    Toast.makeText(signupPage.this, "sign up false", Toast.LENGTH_SHORT).show();
                    Log.d("error", e.toString());
                    // Sign up didn't succeed. Look at the ParseException
                    // to figure out what went wrong
                }
            }
        });
    }


    void defultImageToString() {
        // Works only while the preview holds a BitmapDrawable; any other drawable type makes this
        // cast throw. The result is a Base64 PNG string in defultImage.
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) def_userPic.getDrawable());
        Bitmap userPic = bitmapDrawable.getBitmap();
        ByteArrayOutputStream ByteStream = new ByteArrayOutputStream();
        userPic.compress(Bitmap.CompressFormat.PNG, 100, ByteStream);
        byte[] b = ByteStream.toByteArray();
        defultImage = Base64.encodeToString(b, Base64.DEFAULT);
    }

    String BitmapToString(Bitmap userPic) {
        ByteArrayOutputStream ByteStream = new ByteArrayOutputStream();
        userPic.compress(Bitmap.CompressFormat.PNG, 100, ByteStream);
        byte[] b = ByteStream.toByteArray();
        // Base64.DEFAULT wraps its output, so the string contains newline characters.
        String imageString = Base64.encodeToString(b, Base64.DEFAULT);

        return imageString;
    }
}
