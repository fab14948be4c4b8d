/*
 * Shows the shared static list of video tracks in a vertical RecyclerView, most viewed first. Each
 * onCreateView sorts that list in place with sortMostViewed, then gives the same list to a
 * YtVideoRViewAdapter along with the language value from YouTubeLists.p.
 */
package com.sylalor.now.activities.youtube.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.R;
import com.sylalor.now.activities.youtube.YouTubeLists;
import com.sylalor.now.adapters.YtVideoRViewAdapter;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_YTTracks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Yt_2_MostPopular extends Fragment {

	/**
	 * This list is static and shared with any other reader, so sorting it here also changes the
	 * order they see.
	 */
	public static List<MuslimNow_YTTracks> YtVideosItem = new ArrayList<MuslimNow_YTTracks>();
	YtVideoRViewAdapter ytVideoRViewAdapter;
	RecyclerView rViewYtLists;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pager_list_rview, container, false);
		Collections.sort(YtVideosItem, new sortMostViewed());
		ytVideoRViewAdapter = new YtVideoRViewAdapter(
				getActivity(), 
				YtVideosItem, 
				YouTubeLists.p.getInt("language", 0));
		rViewYtLists = (RecyclerView) view.findViewById(R.id.rView);
		rViewYtLists.setHasFixedSize(true);

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		rViewYtLists.setLayoutManager(llm);
		rViewYtLists.setAdapter(ytVideoRViewAdapter);
		rViewYtLists.addItemDecoration(new UTils.SpacesItemDecoration(10));
		return view;

	}
	
	/**
	 * Sorts by view count, highest first. Views of 500 against 120 give -1, so the 500 track comes
	 * first. Equal counts give 0 and keep their order, since Collections.sort is stable.
	 */
	class sortMostViewed implements Comparator<MuslimNow_YTTracks>{

		@Override
		public int compare(MuslimNow_YTTracks lhs, MuslimNow_YTTracks rhs) {
			   
			if (lhs.getViews() > rhs.getViews() ){
		        return -1;
			} else if (lhs.getViews() < rhs.getViews()) {
		        return 1;
			} else {
		        return 0;   
		
			}

			
		}
		
	}
	
}
