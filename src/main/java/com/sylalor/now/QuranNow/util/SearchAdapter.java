/*
 * Feeds an expandable list of ayahs, such as search results or bookmarks. Each group is a header
 * string, and its children are the Ayah list stored under that same string in the linked map.
 * Every lookup goes from the header list by index, to the map by header, then to the list by child
 * index. So both collections from the three-argument constructor must agree before the list asks
 * for counts or views. Child rows show the verse id and the ayah text.
 */
package com.sylalor.now.QuranNow.util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylalor.now.QuranNow.Modle.Ayah;
import com.sylalor.now.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SearchAdapter extends BaseExpandableListAdapter
{

	// highlighted in the rows; null (bookmarks) highlights nothing
	public String searchText;

	private Context _context;
	private ArrayList<String> _listDataHeader; // header titles

	/**
	 * Each title in _listDataHeader must be a key here; a missing key gives null in getChild and
	 * getChildrenCount.
	 */
	private LinkedHashMap<String, ArrayList<Ayah>> _listDataChild;
	ImageButton arrow;

	public SearchAdapter(Context context, ArrayList<String> listDataHeader,
			LinkedHashMap<String, ArrayList<Ayah>> listChildData)
	{
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	/**
	 * Leaves the header list and map null, so counts and views need data set before the adapter is
	 * attached.
	 */
	public SearchAdapter(Context context)
	{
		this._context = context;
	}

	/**
	 * Resolves the group's header, then indexes that header's ayah list; positions out of range
	 * throw IndexOutOfBoundsException.
	 */
	public Ayah getChild(int groupPosition, int childPosititon)
	{
		String str = this._listDataHeader.get(groupPosition);
		Ayah tt = this._listDataChild.get(str).get(childPosititon);

		return this._listDataChild.get(this._listDataHeader
				.get(groupPosition)).get(childPosititon);
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{

		final String childText = getChild(groupPosition, childPosition)
				.getText();
		int vId = getChild(groupPosition, childPosition).getVerseID();
		// Old rows are reused, so inflation happens only when none is passed; both texts are set
		// again on every call.
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.quran_ayah_search_row, null);
		}

		// With searchText "ab" and text "xabyab", both matches are wrapped in a font tag before
		// Html.fromHtml renders it.
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.ayah_text);
		TextView testId = (TextView) convertView.findViewById(R.id.ayah_id);
		testId.setText("" + vId);
		// highlight every literal occurrence of the searched text
		txtListChild.setText(Html.fromHtml(searchText == null ? childText : childText.replace(searchText,
				"<font color='#228f48'>" + searchText + "</font>")));

		return convertView;
	}

	public int getChildrenCount(int groupPosition)
	{
		String str = this._listDataHeader.get(groupPosition);

		return this._listDataChild.get(str).size();
	}

	public Object getGroup(int groupPosition)
	{
		return this._listDataHeader.get(groupPosition);
	}

	public int getGroupCount()
	{
		// Returns the header count, which is 0 for an empty list.
		if (this._listDataHeader.size() > 0)
			return this._listDataHeader.size();
		else
			return 0;
	}

	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.quran_header_row,
					null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.sura_title);
		lblListHeader.setText(headerTitle);
		return convertView;
	}

	@Override
	public void onGroupExpanded(int groupPosition)
	{
		super.onGroupExpanded(groupPosition);
	}

	public void onGroupCollapsed(int groupPosition)
	{
		super.onGroupCollapsed(groupPosition);
	}

	/**
	 * Ids are plain positions, which change when the data changes.
	 */
	public boolean hasStableIds()
	{
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
