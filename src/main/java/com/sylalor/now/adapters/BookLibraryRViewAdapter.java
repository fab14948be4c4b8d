/*
 * Shows a flat list of books as shelf rows that hold up to three covers each. The adapter keeps
 * two lists: allItems holds every book, and allItems3 holds the rows that getAllItems3 builds from
 * it. The constructor, addBook, addBooks and refreshBooks each rebuild allItems3 from allItems,
 * and the add and refresh methods then call notifyDataSetChanged. RecyclerView positions count
 * rows, not books. Tapping a cover opens the details screen for that book.
 */
package com.sylalor.now.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylalor.now.R;
import com.sylalor.now.activities.books.BookDetails;
import com.sylalor.now.activities.books.BookDetails_;
import com.sylalor.now.model.MuslimNow_BooksLocal;
import com.sylalor.now.model.MuslimNow_Books_3;

import java.util.ArrayList;
import java.util.List;

public class BookLibraryRViewAdapter extends RecyclerView.Adapter<BookLibraryRViewAdapter.View_Holder> {
    Context con;
    int locale;
    private List<MuslimNow_BooksLocal> allItems;
    private List<MuslimNow_Books_3> allItems3;

    /**
     * The caller's list is kept by reference, so later adds and refreshes also change that list.
     * Rows are built before con is set, which works because getAllItems3 never uses the context.
     */
    public BookLibraryRViewAdapter(Context context, List<MuslimNow_BooksLocal> items, int lang) {
        super();
        allItems = items;
        allItems3 = new ArrayList<>();
        getAllItems3();
        con = context;
        locale = lang;

    }

    @Override
    public BookLibraryRViewAdapter.View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.book_shelf_item, parent, false);
        View_Holder ip = new View_Holder(layoutView);
        return ip;
    }
    /*
     * function that allows to add new appliances(data) into the adapter
     */

    public void addBook(MuslimNow_BooksLocal items) {
        allItems.add(items);
        // getAllItems3 only appends rows, so the old rows must be cleared first. Without the
        // clear, every row would appear twice after one add.
        allItems3.clear();
        getAllItems3();
        notifyDataSetChanged();
    }

    public void addBooks(List<MuslimNow_BooksLocal> items) {
        allItems.addAll(items);
        allItems3.clear();
        getAllItems3();
        notifyDataSetChanged();
    }

    /*
     *  a function that will reset the old data list and put the new one to adapter
     */
    public void refreshBooks(List<MuslimNow_BooksLocal> items) {
        allItems.clear();
        allItems.addAll(items);
        allItems3.clear();
        getAllItems3();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final View_Holder holder, final int position) {
        // position indexes allItems3, so item is one shelf row of up to three books.
        final MuslimNow_Books_3 item = allItems3.get(position);


        Glide.with(con).load(item.getBook1().getBookImage()).into(holder.imBook1);
        // A slot counts as empty when its object id matches the slot before it, compared with !=.
        // For a row holding only book X, slot 2 repeats X and is hidden, and slot 3 is then
        // compared with slot 2 and is hidden as well.
        if (item.getBook2().getObjectId() != item.getBook1().getObjectId()) {
            holder.imBook2.setVisibility(View.VISIBLE);
            Glide.with(con).load(item.getBook2().getBookImage()).into(holder.imBook2);

        } else {
            // Clearing cancels any image a recycled holder was still loading into this view.
            // INVISIBLE, unlike GONE, keeps the slot's space, so the remaining covers stay in
            // place.
            Glide.with(con).clear(holder.imBook2);
            holder.imBook2.setVisibility(View.INVISIBLE);
        }
        if (item.getBook3().getObjectId() != item.getBook2().getObjectId()) {
            holder.imBook3.setVisibility(View.VISIBLE);
            Glide.with(con).load(item.getBook3().getBookImage()).into(holder.imBook3);

        } else {
            Glide.with(con).clear(holder.imBook3);
            holder.imBook3.setVisibility(View.INVISIBLE);
        }


        holder.imBook1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen book is passed to the details screen through the static field
                // BookDetails.book, not through an Intent extra.
                con.startActivity(new Intent(con, BookDetails_.class));
                BookDetails.book = item.getBook1();
            }
        });
        holder.imBook2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                con.startActivity(new Intent(con, BookDetails_.class));
                BookDetails.book = item.getBook2();
            }
        });
        holder.imBook3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                con.startActivity(new Intent(con, BookDetails_.class));
                BookDetails.book = item.getBook3();


            }
        });

    }

    @Override
    public int getItemCount() {
        return allItems3.size();
    }

    /*
     * groups the books into shelf rows of up to three
     */
    public void getAllItems3() {
        // Worked example with 7 books: numOf3 = 2 and numOfLast = 1. The loop builds rows [0,1,2]
        // and [3,4,5] and leaves k at 6, so the switch adds a one-book row for index 6.
        int numOf3 = allItems.size() / 3;
        Log.d("numOf3", Integer.toString(numOf3));

        int numOfLast = allItems.size() % 3;
        Log.d("numOfLast", Integer.toString(numOfLast));
        int k = 0;
        if (numOf3 > 0) {
            k = 0;
            for (int i = 0; i < numOf3; i++) {
                allItems3.add(new MuslimNow_Books_3(allItems.get(k), allItems.get(k + 1), allItems.get(k + 2)));
                k = k + 3;

            }
        }

        // A remainder of 0 adds no row, so an empty book list gives zero rows.
        switch (numOfLast) {
            case 1:
                allItems3.add(new MuslimNow_Books_3(allItems.get(k)));

                break;
            case 2:
                allItems3.add(new MuslimNow_Books_3(allItems.get(k), allItems.get(k + 1)));

                break;

        }

    }

    /**
     * Ids are row positions, not book ids, so they change whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class View_Holder extends RecyclerView.ViewHolder {
        ImageView imBook1, imBook2, imBook3;

        View_Holder(View icView) {
            super(icView);

            imBook1 = icView.findViewById(R.id.imBook1);
            imBook2 = icView.findViewById(R.id.imBook2);
            imBook3 = icView.findViewById(R.id.imBook3);
        }
    }

}
