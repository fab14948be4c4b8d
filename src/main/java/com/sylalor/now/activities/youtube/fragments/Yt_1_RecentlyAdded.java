/*
 * Shows the shared static list of video tracks in a vertical RecyclerView, newest first. Each
 * onCreateView sorts that list in place with sortRecentlyAdded, then gives the same list to a
 * YtVideoRViewAdapter along with the language value read from YouTubeLists.p.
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

public class Yt_1_RecentlyAdded extends Fragment {

	
	/**
	 * This list is static, so every instance and any outside code share it, and onCreateView
	 * reorders it in place for all of them.
	 */
	public static List<MuslimNow_YTTracks> YtVideosItem = new ArrayList<MuslimNow_YTTracks>();
	YtVideoRViewAdapter ytListRViewAdapter;
	RecyclerView rViewYtLists;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pager_list_rview,container, false);	
		
		// Every track needs a non-null getUpdatedAt, because the comparator calls after and before
		// on it.
		Collections.sort(YtVideosItem, new sortRecentlyAdded());
		ytListRViewAdapter = new YtVideoRViewAdapter(getActivity(), YtVideosItem, YouTubeLists.p.getInt("language", 0));
		rViewYtLists = (RecyclerView) view.findViewById(R.id.rView);
		rViewYtLists.setHasFixedSize(true);
		
	    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
	    rViewYtLists.setLayoutManager(llm);
		rViewYtLists.setAdapter(ytListRViewAdapter);
		rViewYtLists.addItemDecoration(new UTils.SpacesItemDecoration(10));
		return view;

	}
	
	
	/**
	 * Sorts by time, latest first. A track at 10:00 against one at 09:00 gives -1, so the 10:00
	 * track comes first. Equal times give 0 and keep their order, since Collections.sort is
	 * stable.
	 */
	class sortRecentlyAdded implements Comparator<MuslimNow_YTTracks>{

		@Override
		public int compare(MuslimNow_YTTracks lhs, MuslimNow_YTTracks rhs) {
			   
			if (lhs.getUpdatedAt().after(rhs.getUpdatedAt()) ){
		        return -1;
			} else if (lhs.getUpdatedAt().before(rhs.getUpdatedAt())) {
		        return 1;
			} else {
		        return 0;   
		
			}

			
		}
		
	}
	
}
