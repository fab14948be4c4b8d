/*
 * Shows a three-page book catalogue in a ViewPager with tappable header tabs, plus a search box
 * whose suggestions appear only on request. onCreate builds the shared parameters object p and
 * applies the stored language. Once views are bound, prepareLists either queries Parse for all
 * books or, offline, restores the last saved JSON list. Query results are copied into the static
 * lists of the recently-added and most-read fragments, and the list is cached under "bookListAll"
 * before a new BooksPagerAdapter is attached. The fragments read BooksLibrary.p and those static
 * lists, so this activity must be created before they build their views.
 */
package com.sylalor.now.activities.books;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.BooksUtils.BooksTempValues;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.activities.books.fragments.book_2_RecentlyAdded;
import com.sylalor.now.activities.books.fragments.book_3_MostRead;
import com.sylalor.now.adapters.ArrayAdapter_searchBooks;
import com.sylalor.now.adapters.BooksPagerAdapter;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.dialogIsOnline;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_Books;
import com.sylalor.now.model.MuslimNow_BooksLocal;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

@EActivity(R.layout.activity_books_library)
public class BooksLibrary extends FragmentActivity {
    /**
     * Used both as the log tag and as the key of the flag stored in onCreate.
     */
    public static String TAG = "Books";
    /**
     * Static so the fragments can read the language index and cached lists through it; it is
     * rebuilt each time onCreate runs.
     */
    public static MuslimNowParameters p;
    FragmentManager fm;

    @ViewById(R.id.imBack)
    ImageView imBack;

    @ViewById(R.id.imgSettings)
    ImageView imgSettings;

    @ViewById(R.id.editSearchLists)
    AutoCompleteTextView editSearchLists;

    public ArrayAdapter_searchBooks adapter;

    @ViewById(R.id.imageButton)
    ImageButton imageButton;

    @ViewById(R.id.txtActivityTitle)
    TextView txtActivityTitle;

    @ViewById(R.id.rlNoInternet)
    RelativeLayout rlNoInternet;

    @ViewById(R.id.imTryAgain)
    ImageView imTryAgain;

    @ViewById(R.id.pagerYtLists)
    ViewPager pagerYtLists;

    /**
     * Filled in the order of the ids listed, so indices 0, 1 and 2 match pager pages 0, 1 and 2 as
     * used by the click handlers and onPageSelected.
     */
    @ViewsById({R.id.txtMostViewed,R.id.txtRecentlyAdded, R.id.txtMostPopular})
    List<TextView> listTxtHeadBar;

    BooksPagerAdapter bookPagerAdapter;

    MuslimNowApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Built first, because the locale step below and changeLocaleFonts read the stored
        // "language" index from it, which is 0 when unset.
        p = new MuslimNowParameters(this);
        // Stores true under the key TAG (value first, key second, as in setString).
        p.setBoolean(true,TAG);
        fm = getSupportFragmentManager();

        //change language locale //
        changeLocale(this, getResources().getStringArray(R.array.languages_tag)[p.getInt("language",0)]);

        // Installs the default handler for the whole process, so any thread without its own
        // handler reports uncaught exceptions through ExceptionHandler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        app = (MuslimNowApp) getApplication();
        app.reportScreen("BooksLibrary Screen");

        // Refreshes the cached signed-in user in the background, but only when someone is signed
        // in and the device is online; nothing waits for the result.
        if(ParseUser.getCurrentUser() != null && UTils.isOnline(this)) {
            ParseUser.getCurrentUser().fetchInBackground();
        }
    }


    @AfterViews
    void afterViews() {
        changeLocaleFonts();

        if(UTils.isOnline(this)){
            prepareLists();

        }else{
            prepareLists();
        }

        // Every edit removes the adapter and hides the drop-down. Suggestions therefore appear
        // only after searchCall attaches a fresh adapter; typing alone never filters.
        editSearchLists.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                editSearchLists.setAdapter(null);
                editSearchLists.dismissDropDown();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                editSearchLists.setAdapter(null);
                editSearchLists.dismissDropDown();
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editSearchLists.setAdapter(null);
                editSearchLists.dismissDropDown();
            }
        });

        // Both branches above call prepareLists, so when offline this dialog opens over the cached
        // lists.
        if(!UTils.isOnline(this))
        {
            new dialogIsOnline().ShowDialog(this);
        }
    }

    /**
     * Header taps select pages 0, 1 and 2, the same indices onPageSelected uses to recolour
     * listTxtHeadBar.
     */
    @Click(R.id.txtMostViewed)
    void txtMostViewed(){
        pagerYtLists.setCurrentItem(0);
    }
    @Click(R.id.txtRecentlyAdded)
    void txtRecentlyAdded(){
        pagerYtLists.setCurrentItem(1);
    }
    @Click(R.id.txtMostPopular)
    void txtMostPopular(){
        pagerYtLists.setCurrentItem(2);
    }
    @Click(R.id.imBack)
    void imBack(){
        super.onBackPressed();
    }
    @Click(R.id.imgSettings)
    void imgSettings(){
        startActivity(new Intent(this, Settings_.class));
    }
    @Click(R.id.imageButton)
    void imageButton(){
        searchCall();
    }

    /**
     * Does nothing for an empty box. Otherwise it builds the adapter for the current text and
     * opens the drop-down at once, since the text watcher has already removed any earlier adapter.
     */
    public void searchCall(){
        if (editSearchLists.getText().length() > 0) {
            //  fill in autocomplete box with matching books //
            search(editSearchLists.getText().toString());
            editSearchLists.showDropDown();
        }
    }
    @Click(R.id.imTryAgain)
    void imTryAgain(){
        // Reloads only when online; prepareLists also hides rlNoInternet and shows the pager
        // again.
        if(UTils.isOnline(this)) {
            prepareLists();
        }else{
            Toast.makeText(this, this.getResources().getString(R.string.no_internet_connection),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the query asynchronously; the callback runs later on the main thread, after
     * prepareLists has already registered the page listener.
     */
    public void getListsFromParse(){
        if(UTils.isOnline(this)){
            ParseQuery<MuslimNow_Books> query = ParseQuery.getQuery(MuslimNow_Books.class);
            query.findInBackground(new FindCallback<MuslimNow_Books>() {
                @Override
                public void done(List<MuslimNow_Books> objectsParse, ParseException e) {
                    if (e == null) {
                        // Emptying both lists first makes a repeated call replace the catalogue
                        // rather than append to it.
                        book_2_RecentlyAdded.muslimNow_booksItem.clear();
                        book_3_MostRead.muslimNow_booksItem.clear();

                        for (int i = 0; i < objectsParse.size(); i++) {
                            MuslimNow_Books bookPObject = objectsParse.get(i);

                            // Each record is copied twice into separate MuslimNow_BooksLocal
                            // objects, so sorting one fragment's list by date and the other by
                            // likes reorders only its own list. Each copy reads the URLs of the
                            // record's book file and image.
                            book_2_RecentlyAdded.muslimNow_booksItem.add(
                                    new MuslimNow_BooksLocal(
                                            bookPObject.getObjectId(),
                                            bookPObject.getCreatedAt(),
                                            bookPObject.getTitle(),
                                            bookPObject.getAuthor(),
                                            bookPObject.getDesc(),
                                            bookPObject.getType(),
                                            bookPObject.getFIleType(),
                                            bookPObject.getBookFile().getUrl(),
                                            bookPObject.getImage().getUrl(),
                                            bookPObject.getLikes(),
                                            bookPObject.getShares(),
                                            bookPObject.getDownloads(),
                                            bookPObject.getFileSize(),
                                            bookPObject.getLong("price")));
                            book_3_MostRead.muslimNow_booksItem.add(
                                    new MuslimNow_BooksLocal(
                                            bookPObject.getObjectId(),
                                            bookPObject.getCreatedAt(),
                                            bookPObject.getTitle(),
                                            bookPObject.getAuthor(),
                                            bookPObject.getDesc(),
                                            bookPObject.getType(),
                                            bookPObject.getFIleType(),
                                            bookPObject.getBookFile().getUrl(),
                                            bookPObject.getImage().getUrl(),
                                            bookPObject.getLikes(),
                                            bookPObject.getShares(),
                                            bookPObject.getDownloads(),
                                            bookPObject.getFileSize(),
                                            bookPObject.getLong("price")));

                        }

                        // Only the recently-added list is cached. Offline, getBooksList reads this
                        // same key back for both fragments.
                        saveListBooks(book_2_RecentlyAdded.muslimNow_booksItem, "bookListAll");

                        // The adapter is created only after both lists are filled, so the
                        // fragments sort and show the new data; page 1, the recently-added tab, is
                        // then selected.
                        bookPagerAdapter = new BooksPagerAdapter(fm);
                        pagerYtLists.setAdapter(bookPagerAdapter);
                        pagerYtLists.setCurrentItem(1);
                    } else {
                        // On failure the lists and the pager keep whatever they held before.
                        e.printStackTrace();
                        app.reportException(e);
                    }
                }
            });
        }else{
            Toast.makeText(this, this.getResources().getString(R.string.no_internet_connection),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Changes the locale for the activity.
     *
     * @param act                     Activity to change        Activity object
     * @param lang                    Language to change locale. Substitute it in the following format:  zh  --> chinese
     *                                                                                        fr-rCA --> french canadian
     */
    public void changeLocale(Activity act, String lang) {
        Resources res = act.getResources();
        Configuration config = res.getConfiguration();
        // A null or empty tag falls back to the device's default locale.
        if (lang == null || lang.length() == 0) {
            config.locale = Locale.getDefault();
        } else {
            // Example: "fr-rCA" splits into "fr" and "rCA"; substring(1) drops the leading r,
            // giving Locale("fr", "CA").
            if ((lang.indexOf('-') != -1)) {
                String[] langcountry = lang.split("-");
                config.locale = new Locale(langcountry[0], langcountry[1].substring(1));
            } else {
                config.locale = new Locale(lang);
            }
        }
        res.updateConfiguration(config, null);
    }

    public void changeLocaleFonts(){
        Typeface tf;
        // Language index 0 selects the GE SS Two Medium font; any other index selects GOTHICB.
        if(p.getInt("language",0)==0) {
            tf = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");
        }else{
            tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
        }

        txtActivityTitle.setTypeface(tf);

        // Sets exactly three headers, matching the three ids bound into listTxtHeadBar.
        listTxtHeadBar.get(0).setTypeface(tf);
        listTxtHeadBar.get(1).setTypeface(tf);
        listTxtHeadBar.get(2).setTypeface(tf);
    }

    public void search(String query) {

        // A new adapter is built over the recently-added list and the query on every search; the
        // click handler reads positions from this adapter's own data, not from the static list.
        adapter = new ArrayAdapter_searchBooks(this, R.layout.search_row, book_2_RecentlyAdded.muslimNow_booksItem, query);

        // A single typed character is enough for the box to filter.
        editSearchLists.setThreshold(1); // num of letter to start search
        editSearchLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clearing the text fires the text watcher, which drops the adapter from the box,
                // but the adapter field still holds it, so the lookup below works.
                editSearchLists.setText("");

                MuslimNow_BooksLocal book = adapter.getData().get(position);

                editSearchLists.setAdapter(null);

                Intent intent = new Intent(BooksLibrary.this,BookDetails_ .class);
                startActivity(intent);
                // startActivity returns before the new screen is created, so assigning the static
                // book afterwards still happens before BookDetails is built.
                BookDetails.book = book;
            }
        });

        editSearchLists.setAdapter(adapter);
    }


    public void prepareLists() {

        //set no internet layout visibility
        rlNoInternet.setVisibility(View.GONE);
        pagerYtLists.setVisibility(View.VISIBLE);


        // Online, loading is asynchronous and the pager adapter is attached inside the query
        // callback. Offline, it happens here synchronously.
        if(UTils.isOnline(this)){
            getListsFromParse();
        }else{
            // Each call parses "bookListAll" anew, giving the two fragments separate lists; with
            // nothing cached, "[]" yields empty lists.
            book_2_RecentlyAdded.muslimNow_booksItem = getBooksList();
            book_3_MostRead.muslimNow_booksItem = getBooksList();

            bookPagerAdapter = new BooksPagerAdapter(fm);
            pagerYtLists.setAdapter(bookPagerAdapter);
        }

        // the pager starts on its first page, so its title textView is marked as selected
        listTxtHeadBar.get(0).setTextColor(getResources().getColor(R.color.Purple));

        // Registered here, before the query callback can run, so later page changes, including the
        // callback's switch to page 1, recolour the headers.
        pagerYtLists.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                Log.d("page",Integer.toString(position));
                // Purple marks the selected page's header and brown marks the other two, for all
                // three indices.
                for (int i = 0; i < 3; i++){
                    if (i == position){
                        listTxtHeadBar.get(i).setTextColor(getResources().getColor(R.color.Purple));
                    }else {
                        listTxtHeadBar.get(i).setTextColor(getResources().getColor(R.color.brown));
                    }
                }

                // Calls refresh on tab1 only on page 2 while BooksTempValues.offlineUpdate is set,
                // then clears the flag so each update triggers one refresh.
                if(position==2 && BooksTempValues.offlineUpdate){
                    bookPagerAdapter.tab1.refresh();
                    BooksTempValues.offlineUpdate = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    public void saveListBooks(List<MuslimNow_BooksLocal> list_books, String saveName) {
        // The TypeToken supplies the element type, so Gson writes each MuslimNow_BooksLocal field
        // into the array.
        Type listType = new TypeToken<List<MuslimNow_BooksLocal>>() {}.getType();
        JsonArray json = new Gson().toJsonTree(list_books, listType).getAsJsonArray();
        Log.d("json", json.toString());
        BooksLibrary.p.setString(json.toString(),saveName);
    }

    public List<MuslimNow_BooksLocal> getBooksList() {
        Type listType = new TypeToken<List<MuslimNow_BooksLocal>>() {}.getType();
        Gson gson = new Gson();
        // The default "[]" makes a missing cache parse to an empty list.
        String json = BooksLibrary.p.getString("bookListAll", "[]");
        Log.d("bookListAll", json);
        return gson.fromJson(json, listType);
    }
}
