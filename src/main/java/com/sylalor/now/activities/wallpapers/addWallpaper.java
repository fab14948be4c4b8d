/*
 * Lets a signed-in user pick an image from the device and publish it as a wallpaper with a title
 * and category. Tapping the image asks for storage read access, and the permission result (or,
 * below API 23, the tap itself) opens the system picker. onActivityResult then decodes the chosen
 * image into myImage and sets checkImage. The submit button compresses that bitmap to PNG and
 * saves it as a ParseFile, and only once that save succeeds does it create the wallpaper record
 * pointing at it. A successful record save appends a local summary to a JSON list kept in
 * preferences, and either failed save restores checkImage so the user can retry.
 */
package com.sylalor.now.activities.wallpapers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.R;
import com.sylalor.now.activities.loginPage_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_wallpaper;
import com.sylalor.now.model.wallpaperItemLocal;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_wallpaper)
public class addWallpaper extends Activity {
    @ViewById
    ImageView secletedImg, imBack;
    /**
     * Holds the last successfully decoded pick; addWallaperBtn reads it only while checkImage is
     * true.
     */
    Bitmap myImage;
    @ViewById
    EditText wallpaperTitle;
    @ViewById
    Spinner spnCategoryWallpaper;
    /**
     * Set by createImageFile and read by uploadWallpaper, so the record links to the file saved
     * just before it.
     */
    ParseFile imageFile;
    @ViewById
    RelativeLayout rlAddWallpaper, rlProgress;
    @ViewById
    TextView txtAddImage, txtActivityTitle;
    @ViewById
    Button addWallaperBtn;
    /**
     * Created in onCreate, which runs before afterViews reads it to choose fonts.
     */
    MuslimNowParameters preferences;
    /**
     * One reused instance, filled after each successful upload and appended to the stored list.
     */
    wallpaperItemLocal item = new wallpaperItemLocal();

    /**
     * Checks run in order: connectivity, then a signed-in user, then a picked image with a
     * non-blank title, and each failure shows its own toast and uploads nothing. Clearing
     * checkImage as soon as the upload starts makes a second tap show the no-image toast instead
     * of starting a duplicate upload. This lasts until a failed save restores the flag or a new
     * image is picked.
     */
    @Click
    void addWallaperBtn() {
        if (UTils.isOnline(this)) {
            if (ParseUser.getCurrentUser() != null) {
                if (checkImage && wallpaperTitle.getText().toString().trim().length() > 0) {
                    rlProgress.setVisibility(View.VISIBLE);
                    createImageFile(myImage);
                    checkImage = false;
                } else {
                    Toast.makeText(this, R.string.noImageMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.loginMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.ytNoInternet, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On API 23 and above the picker opens only from onRequestPermissionsResult. The rationale
     * branch also requests the permission.
     */
    @SuppressLint("NewApi")
    @Click
    void secletedImg() {
        Log.d("premission", "1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Log.d("premission", "2");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Log.d("premission", "3");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    Log.d("premission", "4");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            } else {
                // Already granted: the request result opens the picker in onRequestPermissionsResult
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                Log.d("premission", "5");
            }
        } else {
            // Below API 23 storage access is granted at install time, so the picker opens
            // directly.
            Intent imgintent = new Intent(Intent.ACTION_PICK);
            imgintent.setType("image/*");
            startActivityForResult(imgintent, SELECT_PHOTO);
        }

    }

    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    public static final int SELECT_PHOTO = 0x02;
    /**
     * True only while a decoded image is ready and no upload is in flight. It is set by
     * onActivityResult and by either failed save callback, and cleared when an upload starts.
     */
    boolean checkImage = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty grantResults array means the request was interrupted, so it is handled
                // like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent imgintent = new Intent(Intent.ACTION_PICK);
                    imgintent.setType("image/*");
                    startActivityForResult(imgintent, SELECT_PHOTO);
                } else {
                    Toast.makeText(this, R.string.needPermission, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Click
    void imBack() {
        super.onBackPressed();
    }

    /**
     * Request code matched in onRequestPermissionsResult to open the picker.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new MuslimNowParameters(this);
        // The two arrays are read together by index: the spinner shows category2, and the upload
        // stores the categoryEnglish entry at the same selected position, so both resources need
        // the same order and length.
        categoryEnglish = getResources().getStringArray(R.array.wallpaper_categoryByEnglish);
        category2 = getResources().getStringArray(R.array.wallpaper_category);
    }

    String[] categoryEnglish, category2;

    @AfterViews
    void afterViews() {
        changeFont();

        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, category2);
        spnCategoryWallpaper.setAdapter(adapter);
        // Guests get a prompt to sign in; declining only closes the dialog, and addWallaperBtn
        // still refuses uploads until a user exists.
        if (ParseUser.getCurrentUser() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.loginMessage);
            builder.setPositiveButton(R.string.login_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(addWallpaper.this, loginPage_.class));
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case SELECT_PHOTO:
                // A cancelled pick leaves the previous image and checkImage unchanged.
                if (resultCode == RESULT_OK) {
                    try {
                        final Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        final Bitmap selectedImage;
                        try {
                            // The finally below closes the stream even if decoding throws,
                            // including the OutOfMemoryError caught further down.
                            selectedImage = BitmapFactory.decodeStream(imageStream);
                        } finally {
                            imageStream.close();
                        }

                        secletedImg.setImageBitmap(selectedImage);
                        // Hiding the add-image overlay reveals the preview behind it.
                        rlAddWallpaper.setVisibility(View.GONE);
                        checkImage = true;
                        myImage = selectedImage;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(this, "Memory Error", Toast.LENGTH_SHORT).show();
                    }

                }
        }
    }

    public void createImageFile(final Bitmap myImage) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the whole bitmap is encoded
        // into memory before the upload.
        myImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        imageFile = new ParseFile("userpic.png", byte_arr);
        imageFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // Category and title are read when the file save completes rather than when
                    // the button was tapped, so edits made during the upload are what get stored.
                    uploadWallpaper(categoryEnglish[spnCategoryWallpaper.getSelectedItemPosition()], wallpaperTitle.getText().toString().trim());
                } else {
                    Log.d("error", e.toString());
                    // Hiding the progress overlay and restoring checkImage lets the user retry
                    // with the same bitmap.
                    rlProgress.setVisibility(View.GONE);
                    checkImage = true;
                    Toast.makeText(addWallpaper.this, "Upload Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void changeFont() {
        // Each call picks a typeface for the stored language setting, using 0 when none is saved.
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, preferences.getInt("language", 0)));
        wallpaperTitle.setTypeface(UTils.changeLocaleFonts(this, preferences.getInt("language", 0)));
        addWallaperBtn.setTypeface(UTils.changeLocaleFonts(this, preferences.getInt("language", 0)));
        txtAddImage.setTypeface(UTils.changeLocaleFonts(this, preferences.getInt("language", 0)));
    }

    void uploadWallpaper(String description, String title) {
        final MuslimNow_wallpaper wallpaperParse = new MuslimNow_wallpaper();
        wallpaperParse.setImage(imageFile);
        wallpaperParse.setDescription(description);
        // Counters start at zero; the view count is written here but is not copied into the local
        // summary below.
        wallpaperParse.setLikeCount((long) 0);
        wallpaperParse.setShareCount((long) 0);
        wallpaperParse.setViewCount((long) 0);
        wallpaperParse.setDownloadCount((long) 0);
        // The author is stored as the user's object id string, which galleryFragment compares
        // against to build the Uploaded tab.
        wallpaperParse.put("author", ParseUser.getCurrentUser().getObjectId());
        wallpaperParse.put("title", title);
        wallpaperParse.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Log.d("error", e.toString());
                    rlProgress.setVisibility(View.GONE);
                    checkImage = true;
                    Toast.makeText(addWallpaper.this, "Upload Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This runs only after a successful save.
                rlProgress.setVisibility(View.GONE);
                secletedImg.setImageBitmap(null);
                rlAddWallpaper.setVisibility(View.VISIBLE);
                preferences.setBoolean(true, "addWallpaper");
                // finish only schedules the activity's end, so the lines after it still run and
                // record the upload locally.
                finish();
                item.setObjectId(wallpaperParse.getObjectId());
                item.setDescriptionl(wallpaperParse.getDescription());
                item.setImageUrl(wallpaperParse.getImage().getUrl());
                item.setLikeCount(wallpaperParse.getLikeCount());
                item.setShareCount(wallpaperParse.getShareCount());
                item.setDownloadCount(wallpaperParse.getDownloadCount());
                // Read, append, write: the whole stored list is replaced on every upload, and an
                // empty store starts from "[]".
                List<wallpaperItemLocal> wallpaperList = getUploadedWallpapersList();
                wallpaperList.add(item);
                saveUploadedListWallpapers(wallpaperList, "uploadedWallpaper");
            }
        });
    }

    /**
     * Serialises the list as a JSON array with Gson and stores it as one string under the given
     * key, overwriting any earlier value.
     */
    public void saveUploadedListWallpapers(List<wallpaperItemLocal> wallpaperList, String wallpapersListName) {
        Type listType = new TypeToken<List<wallpaperItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        JsonArray array = gson.toJsonTree(wallpaperList, listType).getAsJsonArray();
        Log.d("json", array.toString());
        preferences.setString(array.toString(), wallpapersListName);
    }

    /**
     * Returns the list stored under "uploadedWallpaper"; when nothing is stored, the default "[]"
     * parses to an empty list.
     */
    public List<wallpaperItemLocal> getUploadedWallpapersList() {
        Type listType = new TypeToken<List<wallpaperItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        String json = preferences.getString("uploadedWallpaper", "[]");
        Log.d("uploadedWallpaper", json);
        return gson.fromJson(json, listType);
    }
}
