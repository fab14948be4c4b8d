/*
 * Lists greeting cards in a tabbed ViewPager. Cards come from Parse when online and from a JSON
 * copy in the app preferences when offline. onCreate applies the saved language before the views
 * are built. afterViews fills the static card list read by the pager's fragments, builds one
 * custom tab per title and keeps the pager and tabs in step both ways. Each successful fetch
 * replaces that list and overwrites the cached JSON, so the offline view shows the last fetched
 * set.
 */
package com.sylalor.now.activities.cards;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.adapters.ArrayAdapter_searchYtVideos;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.dialogIsOnline;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.CardItem;
import com.sylalor.now.model.CardItemLocal;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@EActivity(R.layout.activity_cards)
public class Cards extends AppCompatActivity {

    public List<CardItemLocal> categoryCards = new ArrayList<>();
    public static List<CardItemLocal> CardsAll = new ArrayList<>();
    GridLayoutManager gridLM = new GridLayoutManager(this, 2);
    MuslimNowApp app;
    cardPagerAdapter cPagerAdapter;
    FragmentManager fm;
    /**
     * Preferences wrapper holding the language index, a flag stored under TAG and the cached card
     * JSON under cardsListAll.
     */
    MuslimNowParameters p;
    public static String TAG = "Cards";


    @ViewById
    ViewPager pager;

    @ViewById
    RelativeLayout rlNoInternet;
    @ViewById
    ImageView imTryAgain;
    public ArrayAdapter_searchYtVideos adapter;

    @ViewById
    TabLayout tabs;
    @ViewById
    ImageView imBack, imgSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        p = new MuslimNowParameters(Cards.this);
        p.setBoolean(true, TAG);

        // The saved language index picks a tag from languages_tag, or index 0 if none is stored.
        // The locale is applied here so that resources loaded later use it.
        int index = p.getInt("language", 0);
        String[] langArr = getResources().getStringArray(R.array.languages_tag);
        changeLocale(Cards.this, langArr[index]);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Cards.this));

        app = (MuslimNowApp) getApplication();
        app.reportScreen("Cards Screen");

        fm = getSupportFragmentManager();
    }

    @AfterViews
    void afterViews() {

        // Both branches call prepareLists, which itself chooses between the Parse fetch and the
        // cached list.
        if (UTils.isOnline(Cards.this)) {

            prepareLists();
        } else {

            prepareLists();
        }

        if (!UTils.isOnline(Cards.this))
            new dialogIsOnline().ShowDialog(Cards.this);


        String[] tabsTitles = getResources().getStringArray(R.array.cards_tabs);
        // Each tab uses a custom TextView so the language-specific typeface and colours can be
        // set. Brown marks unselected tabs and move11 the selected one, switched by the listener
        // below.
        for (int i = 0; i < tabsTitles.length; i++) {
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setText(tabsTitles[i]);
            tv.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
            tv.setTextColor(getResources().getColor(R.color.brown));
            tabs.addTab(tabs.newTab().setCustomView(tv));
        }

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());

                TextView v = (TextView) tab.getCustomView();
                v.setTextColor(getResources().getColor(R.color.move11));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                TextView v = (TextView) tab.getCustomView();
                v.setTextColor(getResources().getColor(R.color.brown));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView v = (TextView) tab.getCustomView();
                v.setTextColor(getResources().getColor(R.color.move11));

            }
        });

        // Selecting the first tab moves the pager to page 0 and gives that tab the selected
        // colour.
        tabs.getTabAt(0).select();

    }

    @Click
    void imBack() {
        super.onBackPressed();
    }

    @Click
    void imgSettings() {
        startActivity(new Intent(this, Settings_.class));
    }

    @Click
    void imTryAgain() {
        // Retries the fetch only when online; otherwise it shows a toast and keeps the current
        // list.
        if (UTils.isOnline(Cards.this))
            prepareLists();
        else {
            Toast.makeText(Cards.this, (CharSequence)
                    getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A tag with a hyphen is split into language and region, and the region loses its first
     * character, so pt-rBR gives Locale(pt, BR). An empty or null tag uses the device default.
     * updateConfiguration changes the shared Resources, so later lookups use the new locale.
     */
    public void changeLocale(Activity ctx, String localeName) {
        Resources res = ctx.getResources();
        Configuration conf = res.getConfiguration();
        if (localeName == null || localeName.length() == 0) {
            conf.locale = Locale.getDefault();
        } else {
            if (localeName.indexOf('-') != -1) {
                String[] localeNames = localeName.split("-");

                conf.locale = new Locale(localeNames[0],
                        localeNames[1].substring(1));
            } else {
                conf.locale = new Locale(localeName);
            }
        }
        res.updateConfiguration(conf, null);
    }


    /**
     * Online, it queries up to 1000 CardItem records in the background. On success it converts
     * each into a CardItemLocal in cardFragment.cardsFragment, then builds the pager adapter,
     * links page changes to the tabs and caches the list as JSON. The list is filled before the
     * adapter is created so its fragments see the cards. Offline, the list is replaced by the
     * cached copy. A failed query only reports the error and leaves the pager unchanged.
     */
    public void prepareLists() {
        rlNoInternet.setVisibility(View.GONE);

        if (UTils.isOnline(Cards.this)) {

            ParseQuery<CardItem> query = ParseQuery.getQuery(CardItem.class);
            query.setLimit(1000);
            query.findInBackground(new FindCallback<CardItem>() {

                @Override
                public void done(List<CardItem> list, ParseException e) {

                    if (e == null) {
                        CardsAll.clear();
                        cardFragment.cardsFragment.clear();

                        Log.d(TAG, "" + cardFragment.cardsFragment.size());

                        for (int i = 0; i < list.size(); i++) {

                            CardItem dummy = list.get(i);
                            CardItemLocal oneCard = new CardItemLocal(dummy.getObjectId(), dummy.getCreatedAt(),
                                    dummy.getDefaultColor(),
                                    dummy.getTextX(),
                                    dummy.getTextY(),
                                    dummy.getName(),
                                    dummy.getLikes(),
                                    dummy.getShares(),
                                    dummy.getDefaultFontSize(),
                                    dummy.getDesc(),
                                    dummy.getType(),
                                    dummy.getTextH(),
                                    dummy.getTextW(),
                                    dummy.getImage().getUrl());

                            cardFragment.cardsFragment.add(oneCard);
                        }
                        cPagerAdapter = new cardPagerAdapter(fm);
                        pager.setAdapter(cPagerAdapter);
                        pager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
                        saveListCards(cardFragment.cardsFragment, "cardsListAll");
                        Log.d(TAG, "" + cardFragment.cardsFragment.size());

                    } else {
                        e.printStackTrace();
                        app.reportException(e);

                    }
                }
            });

        } else {
            cardFragment.cardsFragment.clear();

            cardFragment.cardsFragment = getCardsList();

            cPagerAdapter = new cardPagerAdapter(fm);
            pager.setAdapter(cPagerAdapter);
            pager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        }
    }

    public void saveListCards(List<CardItemLocal> datearr, String name) {

        // The TypeToken gives Gson the generic element type, so each CardItemLocal is written as a
        // JSON object. The array text is stored under name, replacing what was there.
        Type type = new TypeToken<List<CardItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        JsonArray myCustomArray = gson.toJsonTree(datearr, type).getAsJsonArray();
        Log.d("json", myCustomArray.toString());
        p.setString(myCustomArray.toString(), name);

    }

    public List<CardItemLocal> getCardsList() {

        Type listType = new TypeToken<List<CardItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        // Defaults to "[]", so before any successful fetch this returns an empty list rather than
        // null.
        String jsonVideos = p.getString("cardsListAll", "[]");
        Log.d("cardsListAll", jsonVideos);
        return gson.fromJson(jsonVideos, listType);
    }

    /**
     * Filters categoryCards by tab index. 0 skips filtering; any other index collects cards whose
     * desc exactly equals the label at that position in types, so type must lie between 0 and 6.
     * With no cards loaded it only shows a toast.
     */
    public void getCardsByCategories(int type) {
        String[] types = {"\u0627\u0644\u0643\u0644", "\u0631\u0645\u0636\u0627\u0646",
                "\u0639\u064a\u062f \u0627\u0644\u0641\u0637\u0631",
                "\u0639\u064a\u062f \u0627\u0644\u0641\u0637\u0631 \u0648 \u0627\u0644\u0627\u0636\u062d\u064a",
                "\u0639\u064a\u062f \u0627\u0644\u0627\u0636\u062d\u064a",
                "\u0627\u0644\u0645\u0648\u0644\u062f \u0627\u0644\u0646\u0628\u0648\u064a",
                "\u0627\u0644\u0639\u0627\u0645 \u0627\u0644\u0647\u062c\u0631\u064a"};

        List<CardItemLocal> filteredCards = new ArrayList<>();
        if (categoryCards.size() > 0) {

            switch (type) {
                case 0:
                    break;
                default:
                    for (int i = 0; i < categoryCards.size(); i++) {
                        if (categoryCards.get(i).getDesc().equals(types[type])) {
                            filteredCards.add(categoryCards.get(i));
                        }
                    }

                    break;
            }

        } else
            Toast.makeText(Cards.this, "wait untail download cards",
                    Toast.LENGTH_SHORT).show();

    }

}
