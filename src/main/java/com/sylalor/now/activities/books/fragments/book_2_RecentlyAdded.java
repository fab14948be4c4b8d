/*
 * Shows the static list that BooksLibrary fills, newest first, in a vertical RecyclerView. The
 * list is sorted in place when the view is built, so the activity must fill it before the pager
 * creates this page. BooksLibrary's search reads this same list.
 */
package com.sylalor.now.activities.books.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.R;
import com.sylalor.now.activities.books.BooksLibrary;
import com.sylalor.now.adapters.BookLibraryRViewAdapter;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_BooksLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class book_2_RecentlyAdded extends Fragment {

    RecyclerView rViewBooks;
    LinearLayoutManager gridLM = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

    public static List<MuslimNow_BooksLocal> muslimNow_booksItem = new ArrayList<>();

    BookLibraryRViewAdapter bookLibraryRViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pager_list_rview, container, false);

        // Sorting in place also changes the order that BooksLibrary's search later sees in this
        // list.
        Collections.sort(muslimNow_booksItem, new sortRecentlyAdded());

        bookLibraryRViewAdapter = new BookLibraryRViewAdapter(getActivity(), muslimNow_booksItem,BooksLibrary.p.getInt("language",0));

        rViewBooks = (RecyclerView)v.findViewById(R.id.rView);

        rViewBooks.setHasFixedSize(true);
        gridLM = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rViewBooks.setLayoutManager(gridLM);

        rViewBooks.setAdapter(bookLibraryRViewAdapter);

        rViewBooks.addItemDecoration(new UTils.SpacesItemDecoration(10));

        return v;
    }


    /**
     * Puts the later creation time first: a book created one day after another returns -1 and
     * comes first. Equal times return 0, and Collections.sort is stable, so ties keep the order in
     * which the query returned them.
     */
    class sortRecentlyAdded  implements Comparator<MuslimNow_BooksLocal> {
        @Override
        public int compare(MuslimNow_BooksLocal item1, MuslimNow_BooksLocal item2) {
            if (item1.getCreatedAt().after(item2.getCreatedAt()))
                return -1;
            else if (item1.getCreatedAt().before(item2.getCreatedAt()))
                return 1;
            return 0;
        }
    }
}
