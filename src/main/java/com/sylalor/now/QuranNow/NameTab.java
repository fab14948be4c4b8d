/*
 * Shows the bookmarked ayahs in an expandable list, grouped by sura, and opens the reader at a
 * tapped ayah. onCreateView inflates the list and opens the database, and onResume rebuilds the
 * groups and children from the bookmarks on every resume. It then expands the group for the sura
 * given to the constructor.
 */
package com.sylalor.now.QuranNow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.sylalor.now.QuranNow.DataBase.LocationDB;
import com.sylalor.now.QuranNow.Modle.Ayah;
import com.sylalor.now.QuranNow.util.SearchAdapter;
import com.sylalor.now.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NameTab extends Fragment {
    ExpandableListView resultList;
    private ArrayList<String> surList;
    private LinkedHashMap<String,  ArrayList<Ayah>> childItems;
    private LocationDB db;
    /**
     * Sura index passed to getSuraName to choose the group to expand; stays 0 when the no-argument
     * constructor is used.
     */
    int surah=0;
    public NameTab(){
        super();
    }
    public NameTab(int sura){
        super();
        surah=sura;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fills the field surList, which the click listener and getGroupPostion read; the local
        // surList below is a different list given to the adapter.
        createGroupList();
        childItems =db.getitemsMap( db.getBookMarkAyaat(db.getBookMarks()));
        final ArrayList<String> surList =db.getSurList(db.getBookMarkAyaat(db.getBookMarks()));
        SearchAdapter adapter =new SearchAdapter(getContext(),surList,childItems);
        resultList.setAdapter(adapter);
        resultList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                Intent in = new Intent(NameTab.this.getContext(), QuranView.class);
                Ayah ayat =childItems.get(NameTab.this.surList.get(i)).get(i1);
                // Both extras are reduced by one, so an ayah stored as sura 2, verse 5 opens at
                // index 1, position 4.
                in.putExtra("surah", ayat.getSurah()-1);
                in.putExtra("surahPostion", ayat.getVerseID()-1);
                startActivity(in);
                return false;
            }
        });

        if(resultList.getAdapter().getCount()>0){
            resultList.expandGroup(getGroupPostion(db.getSuraName(surah)));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View bookTab= inflater.inflate(R.layout.quran_expandable_llist, container, false);
        // Inflate the layout for this fragment
        resultList =(ExpandableListView) bookTab.findViewById(R.id.expandableListView);
        db=new LocationDB(getContext());
        resultList.setDividerHeight(1);
        resultList.setGroupIndicator(null);
        resultList.setClickable(true);
        return bookTab;
    }
    /**
     * Returns the first group whose name contains suraName, falling back to group 0 when none
     * matches.
     */
    private int getGroupPostion(String suraName){
        for (int i=0;i< surList.size();i++){
            if(surList.get(i).contains(suraName))
                return i;
        }
        return 0;
    }
    private void createGroupList() {
        // The clone gives this fragment its own copy of the list.
        surList =(ArrayList<String>) db.getSurList(db.getBookMarkAyaat(db.getBookMarks())).clone();
    }
}
