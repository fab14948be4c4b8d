/*
 * Shows the cards of one category in a two-column grid. newInstance stores the category in the
 * argument Bundle, and onCreateView reads it back to filter the static shared list cardsFragment.
 * The first tab's category string copies every card; any other string keeps only cards whose
 * getDesc() equals it. The filtered list goes to CardsRViewAdapter along with the saved language
 * setting. cardsFragment must be filled before the view is created, because the filter runs once
 * per view creation.
 */
package com.sylalor.now.activities.cards;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.sylalor.now.R;
import com.sylalor.now.adapters.CardsRViewAdapter;
import com.sylalor.now.adsmob.InterstitialAdManager;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.CardItemLocal;

import java.util.ArrayList;
import java.util.List;

public class cardFragment extends Fragment {

    public List<CardItemLocal> CardsAll = new ArrayList<>();
    /**
     * Static source list shared by every instance; items added after a view is built only appear
     * once that view is recreated.
     */
    public static List<CardItemLocal> cardsFragment = new ArrayList<>();

    RecyclerView rViewCards;
    Context context;
    CardsRViewAdapter cardsRViewAdapter;
    GridLayoutManager gridLM = new GridLayoutManager(getContext(), 2);
    String TAG = "cardFrament";
    MuslimNowParameters parameters;

    /**
     * The category travels in the arguments, so it survives when the framework recreates the
     * fragment through the no-argument constructor.
     */
    public static cardFragment newInstance(String category){
        Bundle bundle = new Bundle();
        cardFragment cardFrag = new cardFragment();
        bundle.putString("category",category);
        cardFrag.setArguments(bundle);
        return cardFrag;
    }

    public cardFragment(){
    }

    /**
     * Both attach overloads store the same reference, which the premium check in onCreateView
     * reads later.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after attach so getContext() is available; onCreateView reads the "language"
        // setting from it.
        parameters = new MuslimNowParameters(getContext());
        Log.d(TAG, "oncreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent and no attach, so the container adds the returned root
        // itself.
        View v = inflater.inflate(R.layout.card_fragment, null,false);

        RecyclerView rViewCards = v.findViewById(R.id.rViewCards);
        Bundle bundle = getArguments();

        List<CardItemLocal> temp = new ArrayList<>();
        // For the first tab's string, every card is kept in its original order.
        if(bundle.getString("category").equals("الكل")){
            temp.addAll(cardsFragment);
        }else {
            // Exact, case-sensitive match: with 10 cards, 3 of which have this description, the
            // grid shows 3; with no match it is empty.
            for (int i =0; i< cardsFragment.size(); i++){

                if(cardsFragment.get(i).getDesc().equals(bundle.getString("category"))){
                    temp.add(cardsFragment.get(i));
                }
            }
        }

        // The adapter gets the new list temp, so it does not hold the static list itself; language
        // falls back to 0 when unset.
        cardsRViewAdapter = new CardsRViewAdapter(getContext(), temp,parameters.getInt("language", 0));
        rViewCards.setHasFixedSize(true);
        // Span count 2 puts two cards in each row.
        gridLM = new GridLayoutManager(getContext(), 2);
        rViewCards.setLayoutManager(gridLM);
        rViewCards.setAdapter(cardsRViewAdapter);

        int spacingInPixels = 10;
        // The 10 is passed to the decoration as raw pixels.
        rViewCards.addItemDecoration(new UTils.SpacesItemDecoration(spacingInPixels));
        Log.d(TAG, temp.size()+ "");
        Log.d(TAG, "onCreateView");

        ImageView imClose = v.findViewById(R.id.imClose);
        LinearLayout rlUperAd = v.findViewById(R.id.rlUperAd);
        ImageView imLowerAd = v.findViewById(R.id.imLowerAd);
        TextView nativeAdTitle1 = v.findViewById(R.id.native_ad_title);
        TextView nativeAdBody1 = v.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia1 = v.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext1 = v.findViewById(R.id.nativeAdSocialContext);
        TextView nativeAdCallToAction1 = v.findViewById(R.id.nativeAdCallToAction);
        RelativeLayout rlAdChoices1 = v.findViewById(R.id.rlAdChoices);
        RelativeLayout rlAd = v.findViewById(R.id.rlAd);

        boolean isPremium = InterstitialAdManager.isPremium(context);

        return v;
    }
}
