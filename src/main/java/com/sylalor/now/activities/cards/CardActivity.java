/*
 * Shows one greeting card image with an editable text box over it, lets the user change the text
 * colour and size, and shares a snapshot of image and text. The caller sets the static card field
 * before launch. onCreate loads the image with Glide and styles the text from the card's defaults.
 * onResume then polls until the image view has a drawable and places the text box by scaling the
 * card's 640x480 reference coordinates to the view size. Opening and sharing each update a counter
 * on the matching Parse record when online.
 */
package com.sylalor.now.activities.cards;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.adapters.AdapterListFonts;
import com.sylalor.now.business.ScreenShareManager;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.CardItem;
import com.sylalor.now.model.CardItemLocal;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class CardActivity extends Activity {

    /**
     * Card to display. It must be non-null when onCreate runs, since onCreate, the scaling methods
     * and the counters all read it without a check.
     */
    public static CardItemLocal card;

    EditText edtMessage;

    ImageView imBack, imgSettings;
    ImageView imColor, imShare, imText, imgCard;
    String path = Environment.getExternalStorageDirectory() + "/Muslim Now/temp";

    RelativeLayout imageWithTextLayout;
    ProgressBar prgImage;

    CardItem recentItem;

    /**
     * Size of imgCard in pixels, set by the polling runnable in onResume. Both stay 0 until then,
     * so any earlier setText call gives the text box zero size and margins.
     */
    int bitmapWidth, bitmapHeight;


    private String TAG = "CardActivity";
    private LineColorPicker colorPicker;
    /**
     * Runs the layout polling posted in onResume. onPause clears all its pending callbacks, so
     * polling stops while the activity is not in front.
     */
    private final Handler imageHandler = new Handler();

    MuslimNowApp myapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(CardActivity.this));
        setContentView(R.layout.activity_card);

        myapp = (MuslimNowApp) getApplication();
        myapp.reportScreen("Card Screen");

        // Opening the card counts as a like: count code 0 makes incrementCount call incrementLikes
        // on the server record.
        if (UTils.isOnline(CardActivity.this)) {
            incrementCount(card, 0);
        }

        imBack = (ImageView) findViewById(R.id.imBack);
        imBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CardActivity.super.onBackPressed();
            }
        });

        imgSettings = (ImageView) findViewById(R.id.imgSettings);
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CardActivity.this, Settings_.class));
            }
        });
        imageWithTextLayout = (RelativeLayout) findViewById(R.id.lay_image);
        edtMessage = (EditText) findViewById(R.id.editmassage);
        imgCard = (ImageView) findViewById(R.id.imageCard);
        prgImage = (ProgressBar) findViewById(R.id.prgImage);
        if (colorPicker == null)
            colorPicker = (LineColorPicker) findViewById(R.id.picker);

        // thumbnail(0.1f) shows a tenth-resolution preview first, so imgCard can get a drawable
        // before the full image arrives. The polling in onResume waits only for any drawable.
        Glide.with(this).load(card.getImageURL()).thumbnail(0.1f).into(imgCard);


        // The default colour is stored without the leading '#', so FF0000 becomes #FF0000. If
        // parsing fails, the text falls back to black, the hint keeps its layout colour and the
        // error is reported.
        try {
            edtMessage.setTextColor(Color.parseColor("#" + card.getDefaultColor()));
            edtMessage.setHintTextColor(Color.parseColor("#" + card.getDefaultColor()));
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            edtMessage.setTextColor(Color.BLACK);
            myapp.reportException(e);
        }
        // Multiplies the stored default size by 10*30/100, i.e. three times: a default of 10 gives
        // 30, applied in sp by the one-argument setTextSize.
        edtMessage.setTextSize(card.getDefaultFontSize() * 10 * 30 / 100);

        MuslimNowApp application = (MuslimNowApp) getApplication();
        application.reportScreen("Card Viewer Screen");

        imColor = (ImageView) findViewById(R.id.imColor);
        imColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openColorPicker();
            }
        });

        imShare = (ImageView) findViewById(R.id.imShare);
        imShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // From Android M on, storage permissions are checked at run time. If either read
                // or write is missing, only write is requested, with request code 0, and sharing
                // resumes in onRequestPermissionsResult once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // check permissions
                    if (!(UTils.permissionCheck(CardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && UTils.permissionCheck(CardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)))
                        UTils.permissionGrant(CardActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);

                    else {
                        share();

                    }
                } else {
                    share();

                }

            }
        });


        imText = (ImageView) findViewById(R.id.imText);
        imText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                openTextPicker();

            }
        });
        // Runs while bitmapWidth and bitmapHeight are still 0. The real placement happens when the
        // onResume polling calls setText again.
        setText();

    }

    /**
     * Uses the scaled X and Y as left and top margins and the scaled text size as height and
     * width, so bitmapWidth and bitmapHeight must be set first.
     */
    private void setText() {

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) edtMessage.getLayoutParams();
        params.setMargins((int) getXScaling(), (int) getYScaling(), 0, 0);
        edtMessage.setLayoutParams(params);

        edtMessage.setHeight((int) getHeighthScaling());
        edtMessage.setWidth((int) getwidthScaling());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Wait until the card image is loaded before placing the text
        final Handler h = imageHandler;
        // First check is 100 ms after resuming, then every 500 ms until imgCard has a drawable,
        // with the spinner shown and the text hidden meanwhile. It then records the view's size,
        // not the bitmap's, and lays out the text box.
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                Drawable _d = imgCard.getDrawable();
                if (_d == null) {
                    edtMessage.setVisibility(View.GONE);
                    prgImage.setVisibility(View.VISIBLE);
                    h.postDelayed(this, 500);
                } else {
                    Rect rc = _d.getBounds();
                    rc.width();
                    rc.height();
                    bitmapWidth = imgCard.getWidth();
                    bitmapHeight = imgCard.getHeight();
                    setText();
                    edtMessage.setVisibility(View.VISIBLE);
                    prgImage.setVisibility(View.GONE);
                }
            }
        }, 100);

        if (!UTils.isOnline(CardActivity.this))
            Toast.makeText(CardActivity.this, R.string.strCheckinternetconnection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only request code 0, used by the share button, is handled. On denial, the dialog's first
        // button asks for write permission again and the second just closes it.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    share();
                } else {
                    UTils.show2OptionsDialoge(this, getString(R.string.needPermission),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    UTils.permissionGrant(
                                            CardActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            0);
                                }
                            },
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }, getString(R.string.try_again),
                            getString(R.string.cancel));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the edit box's background and cursor, and the box itself when empty, so they stay out
     * of the snapshot. It then renders imageWithTextLayout to a bitmap, shares it, counts the
     * share, and finally restores the cursor and visibility.
     */
    private void share() {
        edtMessage.setBackgroundResource(android.R.color.transparent);
        edtMessage.setCursorVisible(false);

        if (edtMessage.getText().toString().length() == 0)
            edtMessage.setVisibility(View.INVISIBLE);
        ScreenShareManager ssm = new ScreenShareManager(CardActivity.this);
        ssm.shareBitmap(saveimage(imageWithTextLayout), "card");
        shareCard();

        ((MuslimNowApp) getApplication()).reportEvent("UI", "Click", "Send Card");

        edtMessage.setCursorVisible(true);
        edtMessage.setVisibility(View.VISIBLE);
    }

    private void shareCard() {
        if (UTils.isOnline(CardActivity.this))
            incrementCount(card, 1);
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, since Bitmap.createBitmap throws IllegalArgumentException for a zero width or
     * height.
     */
    private Bitmap saveimage(View view) {

        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Shows a title-less dialog of percentages from 5 to 100 in steps of 5. Picking one sets the
     * message size in pixels to that percentage of the text size of the adapter's imageItem view.
     */
    private void openTextPicker() {

        final Dialog dialog = new Dialog(CardActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.font_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        ListView lstFonts = (ListView) dialog.findViewById(R.id.lstFonts);
        final ArrayList<Integer> fonts = new ArrayList<Integer>();

        fonts.add(5);
        fonts.add(10);
        fonts.add(15);
        fonts.add(20);
        fonts.add(25);
        fonts.add(30);
        fonts.add(35);
        fonts.add(40);
        fonts.add(45);
        fonts.add(50);
        fonts.add(55);
        fonts.add(60);
        fonts.add(65);
        fonts.add(70);
        fonts.add(75);
        fonts.add(80);
        fonts.add(85);
        fonts.add(90);
        fonts.add(95);
        fonts.add(100);
        final AdapterListFonts adb = new AdapterListFonts(CardActivity.this,
                R.layout.item_font_picker, fonts);
        lstFonts.setAdapter(adb);
        dialog.show();
        lstFonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                // A 40 px reference size with the 50 entry gives 40*50/100 = 20 px. The arithmetic
                // is float, so nothing is rounded.
                float f = (((adb.imageItem.getTextSize()) * fonts.get(position)) / 100);
                edtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);

                dialog.cancel();
            }
        });

    }

    /**
     * Reloads the CardsColors palette and preselects its first entry on every call, then toggles
     * the picker: it fades out if shown and fades in otherwise. Choosing a colour applies it to
     * the message text and fades the picker out.
     */
    private void openColorPicker() {

        colorPicker.setColors(getResources().getIntArray(R.array.CardsColors));
        colorPicker.setSelectedColorPosition(0);
        colorPicker
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int c) {
                        Log.d("CardActivity", "Selected color "
                                + Integer.toHexString(c));
                        edtMessage.setTextColor(c);
                        setVisibilty(colorPicker, false);
                    }
                });

        if (colorPicker.isShown())
            setVisibilty(colorPicker, false);
        else
            setVisibilty(colorPicker, true);

        colorPicker.getColor();

    }

    /**
     * Fades over 400 ms, and setFillAfter keeps the final alpha. Fading out sets the view GONE
     * only when the animation ends, so the fade stays visible. Fading in makes the view VISIBLE
     * first, because a hidden view would not show the animation.
     */
    void setVisibilty(final View view, boolean Vis) {

        if (!Vis) {
            AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
            a.setDuration(400);
            a.setFillAfter(true);
            view.startAnimation(a);
            a.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    view.setVisibility(View.GONE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
            AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
            a.setDuration(400);
            a.setFillAfter(true);
            view.startAnimation(a);
            a.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    /**
     * Card text geometry is stored for a 640x480 reference image: X and width scale by
     * bitmapWidth/640, Y and height by bitmapHeight/480. For example, a text width of 320 on a
     * 1080 px wide view gives 320*1080/640 = 540.
     */
    public double getwidthScaling() {
        double width = card.getTextWidth() * bitmapWidth / 640;
        Log.d("scaling", "widht" + card.getTextWidth());
        Log.d("scaling", "textwidth after scaling = " + width);
        return width;
    }

    public double getHeighthScaling() {
        double height = card.getTextHeight() * bitmapHeight / 480;
        Log.d("scaling", "height" + card.getTextHeight());
        Log.d("scaling", "textheight after scaling = " + height);
        return height;
    }

    public double getYScaling() {
        double y = card.getTextY() * bitmapHeight / 480;
        Log.d("scaling", "y" + card.getTextY());
        Log.d("scaling", "text y after scaling = " + y);
        return y;
    }

    public double getXScaling() {
        double x = card.getTextX() * bitmapWidth / 640;
        Log.d("scaling", "x" + card.getTextX());
        Log.d("scaling", "text x after scaling = " + x);
        return x;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests that the soft keyboard be shown whenever the window takes focus, so the message
        // can be typed at once.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }


    @Override
    protected void onPause() {
        super.onPause();
        imageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {


        // Back first closes an open colour picker; only a second press leaves the screen.
        if (colorPicker.isShown())
            colorPicker.setVisibility(View.GONE);
        else
            super.onBackPressed();


    }

    /**
     * Fetches the first MuslimNow_Card record with this objectId in the background. Count 1
     * increments shares, 0 increments likes, and any other value changes nothing but still saves.
     * The callback's card is the fetched server record, which shadows the static field. A failed
     * query is printed and reported, and the save runs with no callback.
     */
    public void incrementCount(CardItemLocal card, final int count) {

        ParseQuery<CardItem> query = ParseQuery.getQuery("MuslimNow_Card");
        query.whereEqualTo("objectId", card.getObjectId());
        query.getFirstInBackground(new GetCallback<CardItem>() {

            @Override
            public void done(CardItem card, ParseException e) {
                if (e == null) {
                    switch (count) {
                        case 1:
                            card.incrementShares();
                            break;
                        case 0:
                            card.incrementLikes();
                            break;
                        default:
                            break;
                    }

                    card.saveInBackground();
                    Log.d("increment", "increeeeeeeeeeee");
                } else {
                    e.printStackTrace();
                    myapp.reportException(e);
                }
            }
        });
    }

}
