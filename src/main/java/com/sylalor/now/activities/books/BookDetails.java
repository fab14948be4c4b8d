package com.sylalor.now.activities.books;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.artifex.mupdflib.MuPDFActivity;
import com.bumptech.glide.Glide;
import com.sylalor.now.BooksUtils.BookDecompress;
import com.sylalor.now.BooksUtils.BookDownloadAsync;
import com.sylalor.now.BooksUtils.BooksTempValues;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_Books;
import com.sylalor.now.model.MuslimNow_BooksLocal;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutionException;

/**
 * Details screen for one book. The static book field must be assigned before this activity starts,
 * because onCreate reads its object id at once; the static app and directory fields are set in
 * onCreate.
 */
@EActivity(R.layout.activity_book_details)
public class BookDetails extends Activity {
    //*******Defining and construction****************//
    public static MuslimNow_BooksLocal book;
    public static MuslimNowApp app;

    MuslimNowParameters parameters;
    public static File directoryBooksInternal, directoryBooksExternal;
    @ViewById
    ImageView imBookImage, imBack, imgSettings, imDownload, imDownloadStop, imShare;
    @ViewById
    TextView txtBookTitle, txtBookAuthor, txtBookSize, txtBookDesc, txtLikes,
            txtShare, txtDownloads, txtDownloadPercent;
    Runnable updateProgressRunnable;
    Handler updateProgressHandler;
    String path, extension;
    @ViewById
    RelativeLayout rlDownload, rlOpen, rlDwnProgress;
    @ViewById
    ProgressBar progressBookDownload;
    ProgressDialog pd;
    Bitmap bookCover;

    //===========================Construction===================================//
    //---------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parameters must exist first: the locale lookup, checkFileExist and the stored book paths
        // all read from it.
        parameters = new MuslimNowParameters(this);
        // The stored "language" value is an index into R.array.languages_tag, with 0 as the
        // default, so it must stay within that array's bounds.
        String languageCode = getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)];
        UTils.changeLocale(this, languageCode);
        //if the book is not found in the temp map then add it
        if (!BooksTempValues.downloadPresent.containsKey(book.getObjectId())) {
            //there is no progress
            BooksTempValues.downloadProgress.put(book.getObjectId(), 0);
            //and there is no download running
            BooksTempValues.downloadPresent.put(book.getObjectId(), false);
        }
        //----------------
        pd = new ProgressDialog(this);
        pd.isIndeterminate();
        pd.setCancelable(false);
        pd.setTitle(R.string.openning);

        //handling the exception and sending it to the handler
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                this));
        // The app must be set before incrementCount below, since that method's failure callback
        // reports through this static field.
        app = (MuslimNowApp) getApplication();
        app.reportScreen("BookDetails Screen");

        // Books are stored as "<files dir>/Muslim Now/Books/"; checkStorageSpace creates these
        // directories on demand.
        directoryBooksInternal = new File(this.getFilesDir().toString() + "/Muslim Now/Books/");
        directoryBooksExternal = new File(this.getExternalFilesDir(null).toString() + "/Muslim Now/Books/");

        // This runs on every creation of the activity while online, so each creation adds one like
        // on the server.
        if (UTils.isOnline(this))
            //increment the likes count of the book
            incrementCount(book, 0);

    }

    //*******Toolbar Buttons and actions****************//
    //---------------------------------------------------------------------------------------------------
    @AfterViews
    void afterViews() {
        Glide.with(this)
                .load(book.getBookImage())
                .into(imBookImage);
        txtBookTitle.setText(book.getTitle());
        txtBookAuthor.setText(book.getAutor());
        // The size shown comes from the book's metadata, not from the file on disk; see
        // normalizeFileSize for the rounding.
        txtBookSize.setText(getResources().getString(R.string.fileSize) + normalizeFileSize());
        txtBookDesc.setText(book.getDesc());
        // call the utilities that extracts the number from the row data
        normalizeNumberInK(txtLikes, book.getLikes());
        normalizeNumberInK(txtShare, book.getShares());
        normalizeNumberInK(txtDownloads, book.getDownloads());
        //check if the file exists or not
        //hide or show based on the situation
        if (checkFileExist()) {
            // This is the same rule the progress runnable applies once no download is running.
            rlDownload.setVisibility(View.GONE);
            rlOpen.setVisibility(View.VISIBLE);
        } else {
            rlOpen.setVisibility(View.GONE);
            rlDownload.setVisibility(View.VISIBLE);
        }
        //update the progress bar (if a download is already running)
        updateDownloadProgress();
    }

    //---------------------------------------------------------------------------------------------------
    //go back to the previous activity
    @Click
    void imBack() {
        onBackPressed();
    }

    //---------------------------------------------------------------------------------------------------
    //open the setting activity
    @Click
    void imgSettings() {
        startActivity(new Intent(BookDetails.this, Settings_.class));
    }

    //---------------------------------------------------------------------------------------------------
    //open the downloaded book by its type, or download it
    @Click({R.id.imDownload, R.id.rlOpen})
    void imDownload() {
        // The file type is compared as a whole-string match, so only exactly "pdf" or "html" opens
        // anything; any other type does nothing.
        if (checkFileExist()) {
            //open the downloaded book (pdf)
            if (book.getFileType().matches("pdf")) {
                openBookPDF();
            } else if (book.getFileType().matches("html")) {
                //open the downloaded book (html)
                openBookHTML();
            }

        } else {
            //download the book
            downloadBook();
        }
    }

    //---------------------------------------------------------------------------------------------------
    //stop the download
    @Click
    void imDownloadStop() {
        //stop the download by putting false for the book id
        //stopping is done by the AsyncTask check
        BooksTempValues.downloadPresent.put(book.getObjectId(), false);
    }

    //---------------------------------------------------------------------------------------------------
    //collect data needed for sharing
    // Glide's get() in getCoverBitmap must not run on the main thread.
    @Click
    @Background
    void imShare() {
        //increment the number of shares
        incrementCount(book, 1);
        //initiate the cover bitmap
        getCoverBitmap(book.getBookImage());
    }

    //---------------------------------------------------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // grantResults is empty when the request is interrupted, and that case is treated
                // as a denial. Request code 0 resumes the download.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted, continue the download
                    downloadBook();

                } else {
                    UTils.show2OptionsDialoge(this, getString(R.string.needPermissionStorage), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UTils.permissionGrant(BookDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.try_again), getString(R.string.cancel));
                }
                break;
            }
            // Request code 1 comes from openBookHTML, so granting it resumes opening the HTML
            // book.
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted, continue opening the book
                    openBookHTML();


                } else {
                    UTils.show2OptionsDialoge(this, getString(R.string.needPermissionStorage), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UTils.permissionGrant(BookDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.try_again), getString(R.string.cancel));
                }
                break;
            }

        }
    }

    //*******Opening Books downloaded****************//
    //---------------------------------------------------------------------------------------------------
    // Open a pdf downloaded book
    private void openBookPDF() {
        //find the file and define its URL
        Uri uri = Uri.parse(new File(parameters.getString(book.getObjectId() + "_Path")).getAbsolutePath());
        //Construct intent
        Intent intent = new Intent(this, MuPDFActivity.class);
        //adding data to the intent
        intent.setAction(Intent.ACTION_VIEW);
        // The data is a bare absolute path without a scheme, taken from the "_Path" entry saved
        // for the download.
        intent.setData(uri);
        //Key String that is used by the activity
        intent.putExtra("password", "encrypted PDF password");
        intent.putExtra("linkhighlight", true);
        intent.putExtra("idleenabled", false);
        intent.putExtra("horizontalscrolling", true);
        intent.putExtra("docname", "PDF document name");
        //start the activity
        startActivity(intent);
    }

    //---------------------------------------------------------------------------------------------------
    // Open a HTML downloaded book
    private void openBookHTML() {
        Log.d("html book", "loading");
        //make a warning to the user that something is under progress
        pd.show();
        //check if the book is already extracted
        if (parameters.getString(book.getObjectId() + "_PathHtml").matches("")) {
            //check the place of storage that is available
            int storageCode = checkStorageSpace();
            //if there is free and available internal storage
            if (storageCode == 1) {
                // The trailing slash is required because decompressFile appends "index.html"
                // directly to this path.
                String path = directoryBooksInternal.toString() + "/" + book.getObjectId() + "/";
                new File(path).mkdirs();
                decompressFile(path);
            }
            //if external storage is required (mostly)
            else if (storageCode == 2) {
                String path = directoryBooksExternal.toString() + "/" + book.getObjectId() + "/";
                new File(path).mkdirs();
                decompressFile(path);
            }
            //if the permission is not granted
            else if (storageCode == 3) {
                // This uses code 1 rather than 0, so a grant resumes opening the book instead of
                // downloading it.
                UTils.permissionGrant(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                hideProgress();
            }
            //if there is no space
            else {
                Toast.makeText(this, getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
                hideProgress();
            }

        } else {
            // The dialog shown at the start of the method is dismissed on every branch. urlPath is
            // set right after startActivity; this works because startActivity returns before the
            // new activity is created on this thread.
            hideProgress();
            //construct the web view to display HTML books
            Intent intent = new Intent(this, BookViewHTML.class);
            //start the activity
            startActivity(intent);
            //pass the value for the URL to be opened
            BookViewHTML.urlPath = parameters.getString(book.getObjectId() + "_PathHtml");

        }


    }

    //===========================Utilities===================================//
    //*******progress bar and loading****************//
    public void decompressFile(String path) {
        // The source is the downloaded archive saved under "_Path", and unzip runs synchronously
        // on the calling thread.
        BookDecompress decompress = new BookDecompress(parameters.getString(book.getObjectId() + "_Path"), path);
        if (decompress.unzip()) {
            String htmlPath = "file://" + path + "index.html";
            // Here the value comes first and the key second, matching how openBookHTML reads back
            // "_PathHtml".
            parameters.setString(htmlPath, book.getObjectId() + "_PathHtml");
            Log.d("extracted", htmlPath);
            hideProgress();
            // Now that "_PathHtml" is non-empty, this call takes the branch that launches the
            // viewer, so it does not recurse again.
            openBookHTML();
        } else {
            hideProgress();
            Toast.makeText(this, getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
        }

    }

    //---------------------------------------------------------------------------------------------------
    //hide progress bar
    public void hideProgress() {
        pd.dismiss();
    }

    //*******Downloading Books****************//
    //---------------------------------------------------------------------------------------------------
    //define the proper file extension
    private void downloadBook() {
        // HTML books are downloaded as a zip archive and extracted only when they are first
        // opened.
        if (book.getFileType().matches("pdf"))
            extension = ".pdf";
        else if (book.getFileType().matches("html"))
            extension = ".zip";
        //check if there is a space and whether it is under internal storage or external
        int storageCode = checkStorageSpace();
        //internal storage is the first choice
        if (storageCode == 1) {
            //define the download path
            path = directoryBooksInternal.toString() + "/" + book.getObjectId() + extension;
            // The progress row is shown before the task starts. On API 11 and above the task runs
            // on the thread pool, so it does not wait behind other AsyncTasks.
            rlDwnProgress.setVisibility(View.VISIBLE);
            //start the download AsyncTask and pass a reference of the book
            BookDownloadAsync DownloadAsync = new BookDownloadAsync(book, this, path);
            //execute the asyncTask based on the android SDK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                DownloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, book.getBookFile());
            else
                DownloadAsync.execute(book.getBookFile());
            //starts updating the download progress bar
            updateDownloadProgress();
        }
        //if external storage is required (mostly)
        else if (storageCode == 2) {
            // This is the same flow as the internal case, but under the external files directory.
            path = directoryBooksExternal.toString() + "/" + book.getObjectId() + extension;
            rlDwnProgress.setVisibility(View.VISIBLE);
            //start the download AsyncTask and pass a reference of the book
            BookDownloadAsync DownloadAsync = new BookDownloadAsync(book, this, path);
            //execute the asyncTask based on the android SDK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                DownloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, book.getBookFile());
            else
                DownloadAsync.execute(book.getBookFile());
            updateDownloadProgress();
        }
        //ask the user to grant the permission
        else if (storageCode == 3) {
            // Request code 0 makes onRequestPermissionsResult call downloadBook again after a
            // grant.
            UTils.permissionGrant(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
        }
        //toast message to inform the user that there is no space
        else
            Toast.makeText(this, getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
    }

    //---------------------------------------------------------------------------------------------------
    //periodically updating progress bar or give a  download message
    private void updateDownloadProgress() {
        if (updateProgressHandler != null)
            updateProgressHandler.removeCallbacks(updateProgressRunnable);
        // start a new handler and remover object
        updateProgressHandler = new Handler();
        //post delay of defined milliseconds
        updateProgressRunnable = new Runnable() {
            @Override
            public void run() {
                //get the progress from the download hashMap
                int progress = BooksTempValues.downloadProgress.get(book.getObjectId());
                // Unboxing relies on the map entries that onCreate creates for this book id, so
                // get never returns null here.
                progressBookDownload.setProgress(progress);
                txtDownloadPercent.setText(progress + "%");
                // Stopping is signalled only through this flag, which imDownloadStop clears and
                // which the download task also reads.
                if (BooksTempValues.downloadPresent.get(book.getObjectId())) {
                    rlDwnProgress.setVisibility(View.VISIBLE);
                } else {
                    //resetting values
                    rlDwnProgress.setVisibility(View.GONE);
                    progressBookDownload.setProgress(0);
                    txtDownloadPercent.setText("0%");
                    if (checkFileExist()) {
                        rlDownload.setVisibility(View.GONE);
                        rlOpen.setVisibility(View.VISIBLE);
                    } else {
                        rlOpen.setVisibility(View.GONE);
                        rlDownload.setVisibility(View.VISIBLE);
                    }
                }
                //if the progress is still not 100%
                if (progressBookDownload.getProgress() != 100) {
                    //update the progress bar every 500 millis
                    updateProgressHandler.postDelayed(this, 500);
                } else {
                    //if it is finished then stop the loop
                    updateProgressHandler.removeCallbacks(this);
                }
            }
        };
        // The first update happens after 500 ms, not immediately.
        updateProgressHandler.postDelayed(updateProgressRunnable, 500);



    }

    //---------------------------------------------------------------------------------------------------
    // if back pressed then stop the progress bar / download message from being updated
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the runnable currently held in the fields is removed.
        updateProgressHandler.removeCallbacks(updateProgressRunnable);
    }

    //*******Data Normalization|||*****************************//
    //---------------------------------------------------------------------------------------------------
    //make the file size in a proper manner Like 2KB .. 200 MB
    private String normalizeFileSize() {
        // Integer division truncates at each step: 1023 bytes shows " 0 KB", and 1,500,000 bytes
        // gives 1464 KB, which is then shown as " 1 MB".
        long fileSize = book.getFileSize() / 1024;
        if (fileSize < 1024) {
            return " " + fileSize + " KB";
        } else {
            fileSize = fileSize / 1024;
            return " " + fileSize + " MB";
        }

    }

    //---------------------------------------------------------------------------------------------------
    //make the display in a proper value. Like 3k ... 2kk !!!Not the actual number
    private void normalizeNumberInK(TextView textView, Long number) {
        // Examples: 999 shows "999", 1500 shows "1k", and 250000 shows "250k".
        if (number > 999999) {
            textView.setText((number / 1000000) + "kk");
        } else if (number > 999) {
            textView.setText((number / 1000) + "k");
        } else {
            textView.setText(Long.toString(number));
        }

    }

    //*******Data Collection from the shared Preferences*****************************//
    //---------------------------------------------------------------------------------------------------
    // check if the file exists and is downloaded or not
    private boolean checkFileExist() {
        // A file counts as downloaded only when its length equals the stored "_BookSize" and the
        // book's current size equals that same value. A partial file, or a book whose size changed
        // on the server, shows the download button again.
        File file = new File(parameters.getString(book.getObjectId() + "_Path"));
        return (file.exists() && file.length() == parameters.getLoong(book.getObjectId() + "_BookSize", 0L) && book.getFileSize() == parameters.getLoong(book.getObjectId() + "_BookSize", 0L));
    }

    //*******check Storage Availability*****************************//
    //---------------------------------------------------------------------------------------------------
    // check the availability of the free space in both the internal and the external storages.
    private int checkStorageSpace() {
        //get a reference to the internal storage path
        File internal = new File(this.getFilesDir().getAbsoluteFile().toString());
        // The return codes are: 1 for internal, 2 for external, 3 when storage permission is
        // needed, and 0 when there is no space. Internal storage wins whenever it has more than 10
        // KB (10240 bytes) free.
        long free = internal.getFreeSpace();
        Log.d("free space Internal", Long.toString(free));
        //the free space is in bytes (limit is 10 KB)
        if (free > 10 * 1024) {
            //prepare the path if needed
            directoryBooksInternal.mkdirs();
            //return the code of internal storage (which is the default one)
            return 1;
        } else {
            //if the SDK is 23+ then the user is initially asked for the permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above, both read and write permission must already be granted,
                // otherwise the caller is sent to request it with code 3.
                if (UTils.permissionCheck(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && UTils.permissionCheck(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //get a reference to the external storage path
                    File external = new File(this.getExternalFilesDir(null).toString());
                    free = external.getFreeSpace();
                    Log.d("free space External", Long.toString(free));
                    if (free > 10 * 1024) {
                        //prepare the path if needed
                        directoryBooksExternal.mkdirs();
                        //return the code of external storage (which is the default one if internal not found)
                        return 2;

                    } else {
                        //prepare the path if needed
                        directoryBooksExternal.mkdirs();
                        //return 0 if there is no space in the external storage
                        return 0;
                    }
                } else {
                    return 3;
                }

            } else {
                //get a reference to the external storage path
                File external = new File(this.getExternalFilesDir(null).toString());
                free = external.getFreeSpace();
                Log.d("free space External", Long.toString(free));
                if (free > 10 * 1024) {
                    //prepare the path if needed
                    directoryBooksExternal.mkdirs();
                    return 2;

                } else {
                    return 0;
                }
            }
        }
    }

    //*******Increment Counters*****************************//
    //---------------------------------------------------------------------------------------------------
    // increment either likes (0) or shares (1)
    public void incrementCount(final MuslimNow_BooksLocal contentLocal, final int property) {
        // The book is fetched by objectId and its counter is incremented on the server. A property
        // other than 0 or 1 saves the object unchanged.
        ParseQuery<MuslimNow_Books> query = ParseQuery.getQuery("MuslimNow_Books");
        query.whereEqualTo("objectId", contentLocal.getObjectId());
        query.getFirstInBackground(new GetCallback<MuslimNow_Books>() {
            @Override
            public void done(MuslimNow_Books content, ParseException e) {
                if (e == null) {
                    switch (property) {
                        case 0:
                            content.incrementLikes();
                            break;
                        case 1:
                            content.incrementShares();
                            break;

                    }
                    // The save runs in the background, and its result is not observed here.
                    content.saveInBackground();
                    Log.d("increment", "increeeeeeeeeeee");
                } else {
                    e.printStackTrace();
                    app.reportException(e);
                }
            }
        });
    }


    //*******share****************//
    //---------------------------------------------------------------------------------------------------
    //taking the views and make a screenshot of it
    public void getCoverBitmap(String link) {
        // get() blocks until the bitmap is loaded at 260 x 600 px. On interruption or failure,
        // bookCover keeps its previous value (null on the first share), and sharing still goes
        // ahead.
        try {
            //load the image as a glide target and make a bitmap file
            bookCover = Glide.with(this).asBitmap().load(link)
                    .into(260, 600).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        //call the sharing interface
        shareBitmap(getSharedImage(book.getTitle(), bookCover, "هذا الكتاب ", "كتب اسلامية", R.drawable.books), "temp");
    }

    //---------------------------------------------------------------------------------------------------
    //build the sharing intent
    private void shareBitmap(Bitmap bitmap, String fileName) {
        // Every share overwrites the same "temp.png" in the cache directory. The FileProvider
        // authority must match a provider declared as the package name plus ".provider". Any
        // failure is only logged and no share sheet appears.
        try {
            //create a file to hold the image
            File file = new File(this.getCacheDir(), fileName + ".png");
            //start file writer
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                //write the bitmap
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            //make the file accessible for other apps
            file.setReadable(true, false);
            //construct the intent
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            //make a flag to be started as a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //get the uri of the image
            Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);
            //add text
            intent.putExtra(Intent.EXTRA_TEXT, "أحصل على المجموعه الأولى لكل مسلم في برنامج Muslim Now\nhttps://play.google.com/store/apps/details?id=com.sylalor.now");
            //add the uri
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            //choose the source image file type
            intent.setType("image/png");
            //launch the sharing interface
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------------------------------------------------------------------------------------------------
    //prepare what will be shared.
    private Bitmap getSharedImage(String title, Bitmap image, String downloads, String type, int typeImage) {
        //inflate from the layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the root's layout params are ignored and the
        // size is set by hand below.
        View item = inflater.inflate(R.layout.share_screen_item, null);
        //find the views in the layout
        ImageView imType = (ImageView) item.findViewById(R.id.imType);
        ImageView imCover = (ImageView) item.findViewById(R.id.imCover);
        TextView txtType = (TextView) item.findViewById(R.id.txtType);
        TextView txtDownloadSent = (TextView) item.findViewById(R.id.txtDownloadSent);
        TextView txtName = (TextView) item.findViewById(R.id.txtName);
        //fill them with the right data
        imType.setImageResource(typeImage);
        imCover.setImageBitmap(image);
        txtType.setText(type);
        txtDownloadSent.setText("قم بتحميل " + downloads + "من برنامج مسلم ناو");
        txtName.setText(title);
        // making a bitmap template
        item.layout(0, 0, UTils.convertDpToPixel(500, this), UTils.convertDpToPixel(500, this));
        // The first layout fixes a 500 dp square. If that converts to 1000 px, the ARGB_8888
        // bitmap is 1000 x 1000 x 4 = 4,000,000 bytes.
        int width = item.getWidth();
        int height = item.getHeight();
        // measure the view
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        // The view is never attached to a window, so it must be measured and laid out manually
        // before draw; otherwise its children would have zero size.
        item.measure(measuredWidth, measuredHeight);
        // resizing it again for the content
        item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
        //create a bitmap and draw on it
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        item.draw(c);

        return b;

    }
}
