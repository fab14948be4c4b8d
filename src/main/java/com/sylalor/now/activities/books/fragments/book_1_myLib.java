/*
 * Lists the books recorded as downloaded, parsed from the JSON stored under "bookListDownloaded"
 * in BooksLibrary.p, in a vertical RecyclerView. Each onCreateView rereads that store, and refresh
 * passes a fresh read to the adapter. BooksLibrary must therefore have created p before this
 * fragment builds its view.
 */
package com.sylalor.now.activities.books.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.R;
import com.sylalor.now.activities.books.BooksLibrary;
import com.sylalor.now.adapters.BookLibraryRViewAdapter;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_BooksLocal;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class book_1_myLib extends Fragment {

    RecyclerView rViewBooks;
    LinearLayoutManager gridLM = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

    /**
     * Static, so it outlives any one fragment instance; onCreateView replaces it with a newly
     * parsed list each time.
     */
    public static List<MuslimNow_BooksLocal> muslimNow_booksItem = new ArrayList<>();
    public BookLibraryRViewAdapter bookLibraryRViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pager_list_rview, container, false);

        // Empties the previous list object, which an earlier adapter may still hold, before the
        // field takes the freshly parsed one.
        muslimNow_booksItem.clear();
        muslimNow_booksItem =  getTempOfflineArray();

        bookLibraryRViewAdapter = new BookLibraryRViewAdapter(getActivity(), muslimNow_booksItem, BooksLibrary.p.getInt("language",0));

        rViewBooks = (RecyclerView)v.findViewById(R.id.rView);

        rViewBooks.setHasFixedSize(true);
        // Rebuilt here, where getActivity() returns the host activity.
        gridLM = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rViewBooks.setLayoutManager(gridLM);

        rViewBooks.setAdapter(bookLibraryRViewAdapter);

        rViewBooks.addItemDecoration(new UTils.SpacesItemDecoration(10));


        return v;
    }

    /**
     * Each call parses anew, returning a separate list; when nothing is stored, the "[]" default
     * yields an empty list.
     */
    public List<MuslimNow_BooksLocal> getTempOfflineArray(){
        Type listType = new TypeToken<List<MuslimNow_BooksLocal>>() {}.getType();
        Gson gson = new Gson();
        String json = BooksLibrary.p.getString("bookListDownloaded", "[]");
        Log.d("bookJsonDownloaded",json);
        return gson.fromJson(json, listType);
    }

    /**
     * Rereads the stored downloads into the adapter's list (muslimNow_booksItem) and its rows.
     */
    public void refresh(){
        bookLibraryRViewAdapter.refreshBooks(getTempOfflineArray());
    }
}
