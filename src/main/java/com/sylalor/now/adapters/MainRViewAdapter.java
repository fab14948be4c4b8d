/*
 * Backs the home-screen grid: each MainScreenItem becomes a tile, and a tap on tile index 0–9
 * either opens a screen directly or opens a dialog. The Quran dialog and the two Ramadan data
 * popups (type 0 and type 1 in the per-type arrays) follow the same path. They query Parse's
 * GeneralFiles table for a named file record and compare its fileVersion with the version stored
 * in MuslimNowParameters. When a download is needed, they pick internal or external storage and
 * start an AsyncTask. A Handler then polls static TempValues progress and extraction flags until
 * it can open the target screen and cancel the dialog. Because that download state is static, a
 * popup reopened while a data download runs goes back to showing its progress.
 */
package com.sylalor.now.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.QuranNow.util.QuranDownloadAsync;
import com.sylalor.now.R;
import com.sylalor.now.activities.AboutUs_;
import com.sylalor.now.activities.Madfa3_;
import com.sylalor.now.activities.MainScreen;
import com.sylalor.now.activities.Mesa7raty_;
import com.sylalor.now.activities.NeareastMosque;
import com.sylalor.now.activities.Qibla_;
import com.sylalor.now.activities.azkar.Azkar;
import com.sylalor.now.activities.books.BooksLibrary_;
import com.sylalor.now.activities.cards.Cards_;
import com.sylalor.now.activities.emsakiaRamadan_;
import com.sylalor.now.activities.hollyQuran;
import com.sylalor.now.activities.listenQuran_;
import com.sylalor.now.activities.youtube.YouTubeLists_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.TempValues;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mMs7aratyUtils.DownloadManagerAsync;
import com.sylalor.now.model.MainScreenItem;
import com.sylalor.now.pFajrAlarm.settingFajrAlarm_;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.util.List;

public class MainRViewAdapter extends RecyclerView.Adapter<MainRViewAdapter.View_Holder> {

    /**
     * Tiles appear in list order, but tap handling in onBindViewHolder switches on the position,
     * so the list order must match the cases 0–9.
     */
    private List<MainScreenItem> allItems;
    Context con;
    Handler handlerQuran;
    Runnable runnableQuran;
    int locale;
    /**
     * Static, so each constructor call replaces the instance the dialogs and version checks read;
     * it holds the language choice and the stored data versions.
     */
    public static MuslimNowParameters p;
    /**
     * Used only to report Parse failures on the Quran download path.
     */
    public static MuslimNowApp app;
    /**
     * Per-type metadata copied from the Parse record in getData and read by getData2: index 0
     * leads to Mesa7raty_, index 1 to Madfa3_.
     */
    final String[] urlDownload = new String[2];
    final long[] fileSizeDownload = new long[2];
    final int[] fileVersionDownload = new int[2];
    /**
     * Scratch path fields overwritten by every getDB2 and getData2 call; they are not kept per
     * type.
     */
    String dir;
    String path;
    File dire;
    /**
     * Single-slot arrays hold the Quran database url, size and version; getDB1's callback writes
     * them and getDB2 reads them, so getDB2 must only run after that callback succeeds.
     */
    final String[] url = new String[1];
    final long[] fileSize = new long[1];
    final int[] fileVersion = new int[1];
    /**
     * Preference keys holding the installed version per type; the default of -1 means that data
     * set has never been downloaded.
     */
    String[] savedVersions = {"Ms7araty_version", "Madfa3_version"};
    /**
     * The handler and runnable for a type are created by initiateDataPopupWindow, and getData2
     * posts them later, so the popup must have been opened before a download starts.
     */
    DownloadManagerAsync[] downloadManagerAsync = new DownloadManagerAsync[2];
    Handler[] handlerDownload = new Handler[2];
    Runnable[] runnableDownload = new Runnable[2];
    /**
     * Parse record names looked up in GeneralFiles, one per type.
     */
    String[] title = {"Ms7aratyData", "Madfa3Data"};
    String[] extractPath = new String[2];
    /**
     * With subDirs set to "/", each zip is saved directly inside the "Prayer Now" folder, which is
     * also the extract path set in getData2.
     */
    String[] fileName = {"Ms7araty.zip", "Madfa3.zip"};
    String[] subDirs = {"/", "/"};


    /**
     * locale chooses the tile font in onBindViewHolder: 0 gives the GE SS Two font, any other
     * value gives GOTHICB.
     */
    public MainRViewAdapter(Context con, List<MainScreenItem> allItems, int locale) {
        this.allItems = allItems;
        this.con = con;
        this.locale = locale;
        p = new MuslimNowParameters(con);
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)
                con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so that RecyclerView itself adds the tile to the
        // parent.
        View view = inflater.inflate(R.layout.main_item_grid, parent, false);
        return new View_Holder(view);
    }

    @Override
    public void onBindViewHolder(final View_Holder holder, final int position) {
        final MainScreenItem item = allItems.get(position);

        Log.d("mainItem", allItems.get(position).getTitle());
        holder.rlMainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; a position above 9 falls through every
                // case and the tap does nothing.
                switch (position) {
                    case 0:
                        con.startActivity(new Intent(con, Azkar.class));
                        break;

                    case 1:
                        dialogQuran(con);
                        break;

                    case 2:
                        showRamadanDialog(con);
                        break;

                    case 3:
                        con.startActivity(new Intent(con, Qibla_.class));
                        break;

                    case 4:
                        con.startActivity(new Intent(con, YouTubeLists_.class));
                        break;

                    case 5:
                        con.startActivity(new Intent(con, Cards_.class));
                        break;

                    case 6:
                        con.startActivity(new Intent(con, BooksLibrary_.class));
                        break;

                    case 7:
                        con.startActivity(new Intent(con, NeareastMosque.class));
                        break;

                    case 8:
                        con.startActivity(new Intent(con, settingFajrAlarm_.class));
                        break;

                    case 9:
                        con.startActivity(new Intent(con, AboutUs_.class));
                        break;

                }
            }
        });

        holder.item_image.setImageResource(item.getImage());
        holder.item_text.setText(item.getTitle());

        // The new-feature dot stays visible until a boolean stored under the item's TAG in
        // MainScreen.p becomes true; a missing key counts as false.
        if (item.isNewFeature() && !MainScreen.p.getBoolean(item.getTAG(), false))
            holder.imIndicator.setVisibility(View.VISIBLE);
        else
            holder.imIndicator.setVisibility(View.GONE);

        // The typeface is loaded from assets again on every bind rather than cached.
        Typeface arabicFont;
        if (locale == 0) {
            arabicFont = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            arabicFont = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");
        }
        holder.item_text.setTypeface(arabicFont);
    }

    /**
     * Shows a three-choice Ramadan dialog: the emsakia tile opens its screen directly, while the
     * Madfa3 and Mesa7raty tiles dismiss the dialog and go through the data popup for type 1 or
     * type 0.
     */
    public void showRamadanDialog(final Context con) {
        final Dialog dialog = new Dialog(con);
        //  Remove the Dialog Title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A plain ColorDrawable leaves the window background transparent, so only the inflated
        // layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        //  Inflate the layout into the dialog
        dialog.setContentView(R.layout.ramadan_dialog);
        dialog.show();
        final TextView txtEmsakya = (TextView) dialog.findViewById(R.id.txtEmsakya);
        final TextView txtMadf13Ramadan = (TextView) dialog.findViewById(R.id.txtMadf13Ramadan);
        final TextView txtMes7aratyRamdan = (TextView) dialog.findViewById(R.id.txtMes7aratyRamdan);
        Typeface arabicFont;
        // A stored language of 0, which is also the default when nothing is saved, selects the
        // Arabic font; any other value selects GOTHICB.
        if (p.getInt("language", 0) == 0) {
            Log.d("lang_int", p.getInt("language", 0) + "");
            arabicFont = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            Log.d("lang_int1", p.getInt("language", 0) + "");
            arabicFont = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");
        }
        txtEmsakya.setTypeface(arabicFont);
        txtMadf13Ramadan.setTypeface(arabicFont);
        txtMes7aratyRamdan.setTypeface(arabicFont);

        final ImageView emsakyaRamadan = (ImageView) dialog.findViewById(R.id.emsakyaRamadan);
        emsakyaRamadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                con.startActivity(new Intent(con, emsakiaRamadan_.class));
            }
        });

        final ImageView madfa3Ramadan = (ImageView) dialog.findViewById(R.id.madfa3Ramadan);
        madfa3Ramadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Type 1 indexes the Madfa3 entries of every per-type array, and the icon is shown
                // in the popup header.
                initiateDataPopupWindow(1, R.drawable.im_madfa3);
            }
        });

        final ImageView mes7aratyRamadan = (ImageView) dialog.findViewById(R.id.mes7aratyRamadan);
        mes7aratyRamadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Type 0 selects the Mesa7raty entries.
                initiateDataPopupWindow(0, R.drawable.im_mes7araty);

            }
        });

    }

    /**
     * Offers reading or listening to the Quran; reading needs the downloaded database, so this
     * dialog also shows download progress through a polling runnable that starts as soon as the
     * dialog opens.
     */
    public void dialogQuran(final Context con) {
        final Dialog dialog = new Dialog(con);
        //  Remove the Dialog Title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        //  Inflate the layout into the dialog
        dialog.setContentView(R.layout.holly_quran_d);
        dialog.show();
        final ProgressBar progressQuran = (ProgressBar) dialog.findViewById(R.id.progressQuran);
        final RelativeLayout rlProgress = (RelativeLayout) dialog.findViewById(R.id.rlProgress);
        final TextView txtProgress = (TextView) dialog.findViewById(R.id.txtProgress);
        final TextView txtReadQuran = (TextView) dialog.findViewById(R.id.txtReadQuran);
        final TextView txtListenQuran = (TextView) dialog.findViewById(R.id.txtListenQuran);
        Typeface arabicFont;
        if (p.getInt("language", 0) == 0) {
            Log.d("lang_int", p.getInt("language", 0) + "");
            arabicFont = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            Log.d("lang_int1", p.getInt("language", 0) + "");
            arabicFont = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");
        }
        txtReadQuran.setTypeface(arabicFont);
        txtListenQuran.setTypeface(arabicFont);

        // Handler() binds to the calling thread's Looper, so the runnable can update the dialog's
        // views; each call replaces the previous handler and runnable fields.
        handlerQuran = new Handler();
        runnableQuran = new Runnable() {
            @Override
            public void run() {
                // While a download runs below 100%, it shows the percentage and repeats every 100
                // ms. At 100% it waits until extraction ends, then opens the reader and cancels
                // the dialog.
                if (TempValues.QuranDBdownloading) {
                    Log.d("stage", "1");
                    if (TempValues.QuranDBprogress < 100) {
                        Log.d("stage", "2");
                        rlProgress.setVisibility(View.VISIBLE);
                        progressQuran.setProgress(TempValues.QuranDBprogress);
                        txtProgress.setText(TempValues.QuranDBprogress + "%");
                        handlerQuran.postDelayed(this, 100);
                    } else {
                        // getDB2 sets this flag together with the downloading flag, so the reader
                        // opens only after the download task clears it.
                        if (TempValues.QuranDBExtracting)
                            handlerQuran.postDelayed(this, 100);
                        else {
                            Log.d("stage", "3");
                            rlProgress.setVisibility(View.INVISIBLE);
                            con.startActivity(new Intent(con, hollyQuran.class));
                            dialog.cancel();
                        }
                    }
                } else {
                    Log.d("stage", "4");
                    // Finished with no download running: the reader opens and progress resets to
                    // 0, so the next dialog does not open the reader again at once.
                    if (TempValues.QuranDBprogress == 100) {
                        Log.d("stage", "5");
                        rlProgress.setVisibility(View.INVISIBLE);
                        con.startActivity(new Intent(con, hollyQuran.class));
                        TempValues.QuranDBprogress = 0;
                        progressQuran.setProgress(TempValues.QuranDBprogress);
                        txtProgress.setText(TempValues.QuranDBprogress + "%");
                        dialog.cancel();
                    } else {
                        Log.d("stage", "6");
                        // With no download and progress below 100, polling keeps going while the
                        // dialog is shown until one of the states above is reached.
                        if (dialog.isShowing())
                            handlerQuran.postDelayed(this, 100);
                    }
                }
            }
        };

        // The first poll is posted before any button is tapped, so a download already running from
        // an earlier dialog shows its progress right away.
        handlerQuran.postDelayed(runnableQuran, 100);

        final ImageView readQuran = (ImageView) dialog.findViewById(R.id.readQuran);
        readQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decision table: online with a stored version checks the server version first;
                // online with none downloads; offline with a stored version opens the reader;
                // offline with none shows a toast; a download in progress only shows a toast.
                if (!TempValues.QuranDBdownloading) {
                    if (UTils.isOnline(con)) {
                        // -1 is the default used when no database version has been saved yet.
                        if (p.getInt("QuranDB_version", -1) != -1) {
                            checkNewDBVersion(new Runnable() {
                                @Override
                                public void run() {
                                    getDB1(handlerQuran, runnableQuran);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    con.startActivity(new Intent(con, hollyQuran.class));
                                    dialog.cancel();
                                }
                            });
                        } else
                            getDB1(handlerQuran, runnableQuran);
                    } else {
                        if (p.getInt("QuranDB_version", -1) != -1) {
                            con.startActivity(new Intent(con, hollyQuran.class));
                            dialog.cancel();
                        } else
                            Toast.makeText(con, con.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(con, con.getResources().getString(R.string.downloadingDB), Toast.LENGTH_LONG).show();
            }
        });
        final ImageView lisentQuran = (ImageView) dialog.findViewById(R.id.lisentQuran);
        lisentQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                con.startActivity(new Intent(con, listenQuran_.class));
                dialog.cancel();
            }
        });
    }

    /**
     * Runs ifNew when the server's version differs from the stored one, else ifSame. Both run from
     * the Parse answer.
     */
    public void checkNewDBVersion(final Runnable ifNew, final Runnable ifSame) {
        // A one-element array lets the anonymous callback set the result.
        final boolean[] check = new boolean[1];
        ParseQuery<ParseObject> query = ParseQuery.getQuery("GeneralFiles");
        query.whereEqualTo("name", "QuranNowDatabaseZip");
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null) {
                    // Any difference, including an older server version, counts as new; a query
                    // error leaves check false, so ifSame opens the stored copy after the failure
                    // toast.
                    if (parseObject.getInt("fileVersion") != p.getInt("QuranDB_version", -1)) {
                        check[0] = true;
                    } else {
                        check[0] = false;
                    }
                } else {
                    Toast.makeText(con, con.getResources().getString(R.string.failedDownloading), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    app.reportException(e);
                    check[0] = false;
                }
                (check[0] ? ifNew : ifSame).run();
            }
        });
    }

    /**
     * First step of the Quran download: reads the record's url, fileSize and fileVersion into the
     * single-slot fields, then hands off to getDB2; on error nothing starts beyond the toast.
     */
    public void getDB1(final Handler h, final Runnable r) {
        Toast.makeText(con, con.getResources().getString(R.string.downloadingDB), Toast.LENGTH_LONG).show();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("GeneralFiles");
        query.whereEqualTo("name", "QuranNowDatabaseZip");
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null) {
                    url[0] = parseObject.getString("url");
                    Log.d("linkk", url[0]);
                    fileSize[0] = parseObject.getLong("fileSize");
                    fileVersion[0] = parseObject.getInt("fileVersion");
                    getDB2(h, r);
                } else {
                    e.printStackTrace();
                    app.reportException(e);
                    Toast.makeText(con, con.getResources().getString(R.string.failedDownloading), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * checkStorageSpace picks the location: 1 saves under the internal files dir, 2 under the
     * app's external files dir, and 0 shows a no-space toast.
     */
    public void getDB2(Handler h, Runnable r) {
        switch (checkStorageSpace()) {
            case 1:
                path = con.getFilesDir().toString() + "/Prayer Now/" + "QuranDB/" + "quran_now.zip";
                dir = con.getFilesDir().toString() + "/Prayer Now/" + "QuranDB/";
                dire = new File(dir);
                // mkdirs creates "Prayer Now/QuranDB/" and any missing parents before the task
                // writes quran_now.zip there.
                dire.mkdirs();
                quranDownloadAsync = new QuranDownloadAsync(con, path, dir, fileSize[0], fileVersion[0]);
                // Before Honeycomb, execute already ran tasks in parallel; later versions need the
                // thread pool executor to avoid waiting behind other AsyncTasks.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    quranDownloadAsync.execute(url[0]);
                else
                    quranDownloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url[0]);
                // Both flags are raised before polling restarts, so the runnable takes the
                // downloading branch and waits for the task to clear extracting.
                TempValues.QuranDBdownloading = true;
                TempValues.QuranDBExtracting = true;
                // Removing pending callbacks first keeps a single poll chain instead of two
                // runnables posting in parallel.
                h.removeCallbacks(r);
                h.postDelayed(r, 100);
                break;
            case 2:
                path = con.getExternalFilesDir(null).toString() + "/Prayer Now/" + "QuranDB/" + "quran_now.zip";
                dir = con.getExternalFilesDir(null).toString() + "/Prayer Now/" + "QuranDB/";
                dire = new File(dir);
                dire.mkdirs();
                quranDownloadAsync = new QuranDownloadAsync(con, path, dir, fileSize[0], fileVersion[0]);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    quranDownloadAsync.execute(url[0]);
                else
                    quranDownloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url[0]);
                TempValues.QuranDBdownloading = true;
                TempValues.QuranDBExtracting = true;
                h.removeCallbacks(r);
                h.postDelayed(r, 100);
                break;
            case 0:
                Toast.makeText(con, con.getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Holds the most recent Quran download task; a new download replaces the reference.
     */
    QuranDownloadAsync quranDownloadAsync;


    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * The position is the id, so ids stay stable only while the list order does not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Opens the download popup for data set type 0 or 1, decides whether to launch the screen,
     * check the version or download, and polls progress until the screen can open.
     */
    private void initiateDataPopupWindow(final int type, int icon) {

        // The popup is still built after this toast, so a running download shows its progress.
        if (TempValues.downloading[type]) {
            Toast.makeText(con, con.getResources().getString(R.string.downloadingDB), Toast.LENGTH_LONG).show();
        }
        TempValues.downloadPopUp[type] = true;

        LayoutInflater inflater = (LayoutInflater)
                con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_up_progress_download_data, null);
        final ImageView imIcon = (ImageView) layout.findViewById(R.id.imIcon);
        imIcon.setImageResource(icon);
        final ImageView imClose = (ImageView) layout.findViewById(R.id.imClose);
        final ProgressBar progressDownload = (ProgressBar) layout.findViewById(R.id.progressDownload);
        final RelativeLayout rlProgress = (RelativeLayout) layout.findViewById(R.id.rlProgress);
        final TextView txtProgress = (TextView) layout.findViewById(R.id.txtProgress);
        if (TempValues.downloading[type])
            rlProgress.setVisibility(View.VISIBLE);
        else
            rlProgress.setVisibility(View.INVISIBLE);
        // Overriding cancel and back stops polling for this type whenever the popup closes,
        // including a touch outside, which setCanceledOnTouchOutside routes through cancel.
        final Dialog dialog = new Dialog(con) {
            @Override
            public void cancel() {
                super.cancel();
                if (handlerDownload[type] != null)
                    handlerDownload[type].removeCallbacks(runnableDownload[type]);
            }

            @Override
            public void onBackPressed() {
                super.onBackPressed();
                if (handlerDownload[type] != null)
                    handlerDownload[type].removeCallbacks(runnableDownload[type]);
            }
        };

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();


        // Stored per type so that getData2, reached later from a Parse callback, can post this
        // same runnable.
        handlerDownload[type] = new Handler();
        runnableDownload[type] = new Runnable() {
            @Override
            public void run() {
                // Same state machine as the Quran poll, but it rechecks every 500 ms while
                // extraction runs.
                if (TempValues.downloading[type]) {
                    if (TempValues.downloadProgress[type] < 100) {
                        rlProgress.setVisibility(View.VISIBLE);
                        progressDownload.setProgress(TempValues.downloadProgress[type]);
                        txtProgress.setText(TempValues.downloadProgress[type] + "%");
                        handlerDownload[type].postDelayed(this, 100);
                    } else {
                        if (TempValues.extracting[type]) {
                            handlerDownload[type].postDelayed(this, 500);
                        } else {
                            rlProgress.setVisibility(View.INVISIBLE);
                            if (type == 0)
                                con.startActivity(new Intent(con, Mesa7raty_.class));
                            else if (type == 1)
                                con.startActivity(new Intent(con, Madfa3_.class));
                            dialog.cancel();
                        }
                    }
                } else {
                    // Reached when a download finished while the popup was closed or before
                    // polling began.
                    if (TempValues.downloadProgress[type] == 100) {
                        if (TempValues.extracting[type]) {
                            handlerDownload[type].postDelayed(this, 500);
                        } else {
                            rlProgress.setVisibility(View.INVISIBLE);
                            if (type == 0)
                                con.startActivity(new Intent(con, Mesa7raty_.class));
                            else if (type == 1)
                                con.startActivity(new Intent(con, Madfa3_.class));
                            // Resetting progress to 0 prevents a later popup from treating an old
                            // completion as a new one.
                            TempValues.downloadProgress[type] = 0;
                            progressDownload.setProgress(TempValues.downloadProgress[type]);
                            txtProgress.setText(TempValues.downloadProgress[type] + "%");
                            dialog.cancel();
                        }

                    } else {
                        handlerDownload[type].postDelayed(this, 100);
                    }
                }
            }
        };

        // Mirrors the Quran decision table, using the version key for this type.
        if (!TempValues.downloading[type]) {
            if (UTils.isOnline(con)) {
                if (p.getInt(savedVersions[type], -1) != -1) {
                    // While extraction runs with no download active, nothing starts: no version
                    // check, no launch and no polling.
                    if (!TempValues.extracting[type]) {
                        checkNewDataVersion(type, new Runnable() {
                            @Override
                            public void run() {
                                if (type == 0)
                                    con.startActivity(new Intent(con, Mesa7raty_.class));
                                else if (type == 1)
                                    con.startActivity(new Intent(con, Madfa3_.class));
                                dialog.cancel();
                            }
                        });
                    }
                } else
                    getData(type);
            } else {
                if (p.getInt(savedVersions[type], -1) != -1) {
                    if (!TempValues.extracting[type]) {
                        if (type == 0)
                            con.startActivity(new Intent(con, Mesa7raty_.class));
                        else if (type == 1)
                            con.startActivity(new Intent(con, Madfa3_.class));
                        dialog.cancel();
                    }
                } else
                    Toast.makeText(con, con.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(con, con.getResources().getString(R.string.downloadingDB), Toast.LENGTH_LONG).show();
        }

        // Polling starts here only when a download was already running; a new download starts
        // polling from getData2.
        if (TempValues.downloading[type])
            handlerDownload[type].postDelayed(runnableDownload[type], 100);

        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra removeCallbacks repeats the cleanup already done by the overridden
                // cancel.
                dialog.cancel();
                if (handlerDownload[type] != null)
                    handlerDownload[type].removeCallbacks(runnableDownload[type]);
            }
        });
    }


    /** Downloads the data set when the server's version differs from the stored one, else runs ifSame. */
    public void checkNewDataVersion(final int type, final Runnable ifSame) {
        // Unlike checkNewDBVersion, a query failure here is not reported through app; it only
        // shows a toast and falls back to ifSame.
        final boolean[] check = new boolean[1];
        ParseQuery<ParseObject> query = ParseQuery.getQuery("GeneralFiles");
        query.whereEqualTo("name", title[type]);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null) {
                    // Example: server version 4 against a stored 3 sets check, and getData
                    // downloads version 4.
                    if (parseObject.getInt("fileVersion") != p.getInt(savedVersions[type], -1)) {
                        check[0] = true;
                    } else {
                        check[0] = false;
                    }
                } else {
                    Toast.makeText(con, con.getResources().getString(R.string.failedDownloading), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    check[0] = false;
                }
                if (check[0])
                    getData(type);
                else
                    ifSame.run();
            }
        });
    }

    /**
     * Fetches the url, size and version for this type, stores them at that type's index, then
     * continues in getData2.
     */
    public void getData(final int type) {
        Toast.makeText(con, con.getResources().getString(R.string.downloadingDB), Toast.LENGTH_LONG).show();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("GeneralFiles");
        query.whereEqualTo("name", title[type]);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null) {
                    urlDownload[type] = parseObject.getString("url");
                    Log.d("linkk", urlDownload[type]);
                    fileSizeDownload[type] = parseObject.getLong("fileSize");
                    fileVersionDownload[type] = parseObject.getInt("fileVersion");
                    getData2(type);
                } else {
                    e.printStackTrace();
                    Toast.makeText(con, con.getResources().getString(R.string.failedDownloading), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Example for type 0 on internal storage: path becomes filesDir + "/Prayer Now" + "/" +
     * "Ms7araty.zip", and the archive extracts into filesDir + "/Prayer Now/".
     */
    public void getData2(int type) {

        switch (checkStorageSpace()) {
            case 1:
                path = con.getFilesDir().toString() + "/Prayer Now" + subDirs[type] + fileName[type];
                dir = con.getFilesDir().toString() + "/Prayer Now" + subDirs[type];
                extractPath[type] = con.getFilesDir().toString() + "/Prayer Now/";
                dire = new File(dir);
                dire.mkdirs();
                downloadManagerAsync[type] = new DownloadManagerAsync(con, path, fileSizeDownload[type], fileVersionDownload[type], type, extractPath[type]);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    downloadManagerAsync[type].execute(urlDownload[type]);
                else
                    downloadManagerAsync[type].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlDownload[type]);
                // Only the downloading flag is raised here; the runnable checks extracting only
                // after progress reaches 100.
                TempValues.downloading[type] = true;
                handlerDownload[type].postDelayed(runnableDownload[type], 100);
                break;
            case 2:
                path = con.getExternalFilesDir(null) + "/Prayer Now" + subDirs[type] + fileName[type];
                dir = con.getExternalFilesDir(null).toString() + "/Prayer Now" + subDirs[type];
                extractPath[type] = con.getExternalFilesDir(null).toString() + "/Prayer Now/";
                dire = new File(dir);
                dire.mkdirs();
                downloadManagerAsync[type] = new DownloadManagerAsync(con, path, fileSizeDownload[type], fileVersionDownload[type], type, extractPath[type]);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    downloadManagerAsync[type].execute(urlDownload[type]);
                else
                    downloadManagerAsync[type].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlDownload[type]);
                TempValues.downloading[type] = true;
                handlerDownload[type].postDelayed(runnableDownload[type], 100);
                break;
            case 0:
                Toast.makeText(con, con.getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
                break;

        }

    }

    /**
     * Returns 1 when the internal files dir has more than 10 * 1024 = 10240 bytes free. Otherwise
     * it falls back to the external files dir, returning 2 or 0 by the same test. On Marshmallow
     * and later it returns 3 after requesting permission when storage access is missing.
     */
    private int checkStorageSpace() {
        File internalFile = new File(con.getFilesDir().getAbsoluteFile().toString());
        long free = internalFile.getFreeSpace();
        Log.d("free space Internal", Long.toString(free));
        // Example: 8000 free bytes is below 10240, so the external directory is tried next.
        if (free > 10 * 1024)
            return 1;
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // The context is cast to Activity, so this path requires the adapter to have been
                // built with an Activity.
                if (UTils.permissionCheck((Activity) con, Manifest.permission.WRITE_EXTERNAL_STORAGE) && UTils.permissionCheck((Activity) con, Manifest.permission.READ_EXTERNAL_STORAGE)) {


                    File externalFile = new File(con.getExternalFilesDir(null).toString());
                    free = externalFile.getFreeSpace();
                    Log.d("free space External", Long.toString(free));
                    if (free > 10 * 1024)
                        return 2;
                    else
                        return 0;
                } else {

                    // Requests write permission with request code 1; the callers' switches have no
                    // case for the 3 returned here, so no download starts on this tap.
                    UTils.permissionGrant((Activity) con, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);

                    return 3;
                }

            } else {
                File externalFile = new File(con.getExternalFilesDir(null).toString());
                free = externalFile.getFreeSpace();
                Log.d("free space External", Long.toString(free));
                if (free > 10 * 1024)
                    return 2;
                else
                    return 0;
            }
        }
    }


    /**
     * Each position has its own view type, so RecyclerView never reuses one tile's holder for a
     * different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the tile's views once per inflated layout, so binding does not repeat the
     * findViewById lookups.
     */
    public class View_Holder extends RecyclerView.ViewHolder {

        RelativeLayout rlMainItem;
        ImageView item_image;
        TextView item_text;
        ImageView imIndicator;

        View_Holder(View itemView) {
            super(itemView);
            rlMainItem = (RelativeLayout) itemView.findViewById(R.id.rlMainItem);
            item_text = (TextView) itemView.findViewById(R.id.item_text);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
            imIndicator = (ImageView) itemView.findViewById(R.id.imIndicator);
        }
    }

}
