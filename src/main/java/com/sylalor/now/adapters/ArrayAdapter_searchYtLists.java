/*
 * Adapter for playlist titles that narrows its list, at construction, to titles containing a fixed
 * searchString. getCount, getItem and getView read the data field rather than the base class's
 * list, and both searchVideos and the filter can replace that field. The Filter from getFilter
 * ignores the typed constraint and applies the stored searchString again. publishResults then
 * swaps data for the result. The context must be a YouTubeLists_, because getView takes its
 * inflater from it.
 */
package com.sylalor.now.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.activities.youtube.YouTubeLists_;
import com.sylalor.now.model.MuslimNow_YTPlaylists;

import java.util.ArrayList;
import java.util.List;

public class ArrayAdapter_searchYtLists  extends ArrayAdapter<MuslimNow_YTPlaylists> {

    final String TAG = "AutocompleteCustomArrayAdapter.java";
    Context mContext;
    int layoutResourceId;
    List<MuslimNow_YTPlaylists> data;
    /**
     * Fixed at construction. Both the constructor's filtering and getFilter use it in place of the
     * typed text.
     */
    String searchString;

    /**
     * The base class keeps the list passed in here. getCount, getView and getData read the field
     * data, which searchVideos may replace with a filtered copy.
     */
    public ArrayAdapter_searchYtLists(Context mContext, int layoutResourceId, List<MuslimNow_YTPlaylists> data, String searchString) {
    	super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        this.searchString = searchString;
        // Filtering runs inside the constructor, so the adapter first reports the narrowed size.
        searchVideos();
    }

    @Override
    public int getCount() {
        // This counts the data field, possibly the filtered copy, while the base class keeps the
        // original list.
        return data.size();
    }

    @Override
    public MuslimNow_YTPlaylists getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Any exception during binding is printed and the method returns convertView as it stands,
        // which is null if inflation failed, for example when the context is not a YouTubeLists_.
        try{
            /*
             * The convertView argument is a recycled row view.
             * It will have a non-null value when ListView is asking you recycle the row layout. 
             * So, when convertView is not null, you should simply update its contents instead of inflating a new row layout.
             */
            if(convertView==null){
                // inflate the layout
                LayoutInflater inflater = ((YouTubeLists_) mContext).getLayoutInflater();
                // The parent supplies layout parameters only; with attachToRoot false, the list
                // attaches the row.
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }

            // object item based on the position
        	MuslimNow_YTPlaylists objectItem = data.get(position);

            // get the TextView and then set the item title
            TextView textViewItem = (TextView) convertView.findViewById(R.id.textViewItem);
            // Only the title is set, and it overwrites whatever a recycled row showed before.
            textViewItem.setText(objectItem.getTitle());
            
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    protected void searchVideos() {
		
		// True when searchString is null or empty, which leaves data as the full list passed in.
		if (searchString == null || searchString.length() <= 0 || searchString == null || searchString.length() == 0){
			Log.v("!!!", "cleared filter");
			notifyDataSetChanged();

		}
		else{
	        List<MuslimNow_YTPlaylists> items = new ArrayList<MuslimNow_YTPlaylists>();
	        
	        for (MuslimNow_YTPlaylists item: data) {
	        	// This is a case-sensitive substring match: "Quran" matches "Quran Recitation" but
	        	// not "quran". Titles must be non-null.
	        	if (item.getTitle().contains(searchString)) {
	                items.add(item);
	                Log.d("item", item.getTitle());
	                Log.d("search", searchString);
				}
		        
			}
	        
	        // data is pointed at a new list, so the caller's list is not modified.
	        data = items;
	        notifyDataSetChanged();
		}
		
	}

    /**
     * Returns the list currently shown, which is the filtered one after a search.
     */
    public List<MuslimNow_YTPlaylists> getData() {
        return data;
    }

    @Override
    public Filter getFilter() {

        Filter myFilter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint argument is unused. This runs off the UI thread and reads data.
                String filterString = searchString;
                FilterResults results = new FilterResults();

                if (filterString == null || filterString.length() <= 0 || filterString == null || filterString.length() == 0){
                	Log.v("!!!", "cleared filter");
                	 // With no search text, the current data is passed through unchanged.
                	 results.values = data;
                     results.count = data.size();
               }
               else{
            	   List<MuslimNow_YTPlaylists> items = new ArrayList<MuslimNow_YTPlaylists>();
                   for (MuslimNow_YTPlaylists item: data) {
                       // data already holds only matches for this string from the constructor, so
                       // the result is usually the same set.
                       if (item.getTitle().contains(filterString)) {
                           items.add(item);
                       }
                   }
                   results.values = items;
                   results.count = items.size();
              }
                return results;
            }

            @Override
            protected void publishResults(CharSequence contraint,FilterResults results) {

                String filterString = searchString;
                if (results != null && results.values != null) {
                    // publishResults runs on the UI thread, so data is replaced there before the
                    // list is notified.
                    data = (List<MuslimNow_YTPlaylists>) results.values;
                }
                // No matches calls notifyDataSetInvalidated, so the list drops its data as
                // invalid. Otherwise notifyDataSetChanged is called.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                    Log.d("search1",Integer.toString(data.size()));
                }
                else {
                    notifyDataSetInvalidated();
                    Log.d("search2",Integer.toString(data.size()));
                }
            }
        };

        return myFilter;
    }
}
