/*
 * Shows the shared static list of playlists in a two-column grid, most shared first. Each
 * onCreateView sorts that list in place with sortMostShare, then gives it to a YtListRViewAdapter
 * along with the language value from YouTubeLists.p.
 */
package com.sylalor.now.activities.youtube.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.R;
import com.sylalor.now.activities.youtube.YouTubeLists;
import com.sylalor.now.adapters.YtListRViewAdapter;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_YTPlaylists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Yt_3_Lists extends Fragment {


	/**
	 * This list is static and shared, so the share-count sort in onCreateView reorders it for
	 * every reader.
	 */
	public static List<MuslimNow_YTPlaylists> YtListsItem = new ArrayList<MuslimNow_YTPlaylists>();
	YtListRViewAdapter ytListRViewAdapter;
	RecyclerView rViewYtLists;


	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public Yt_3_Lists() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pager_list_rview,
				container, false);
		Collections.sort(YtListsItem, new sortMostShare());
		ytListRViewAdapter = new YtListRViewAdapter(
				getActivity(), YtListsItem, YouTubeLists.p.getInt("language", 0));
		rViewYtLists = (RecyclerView) view.findViewById(R.id.rView);
		rViewYtLists.setHasFixedSize(true);
		// Keeps any layout manager the inflated layout already supplies, and only otherwise falls
		// back to a two-column grid.
		if (rViewYtLists.getLayoutManager() == null){
			rViewYtLists.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		}
		rViewYtLists.setAdapter(ytListRViewAdapter);
		rViewYtLists.addItemDecoration(new UTils.SpacesItemDecoration(10));
		return view;

	}
	
	/**
	 * Sorts by share count, highest first. Shares of 40 against 7 give -1, so the 40 playlist
	 * comes first. Equal counts give 0 and keep their order, since Collections.sort is stable.
	 */
	class sortMostShare implements Comparator<MuslimNow_YTPlaylists>{

		@Override
		public int compare(MuslimNow_YTPlaylists lhs, MuslimNow_YTPlaylists rhs) {
			   
			if (lhs.getShares() > rhs.getShares() ){
		        return -1;
			} else if (lhs.getShares() < rhs.getShares()) {
		        return 1;
			} else {
		        return 0;   
		
			}

			
		}
		
	}
	
	
}
