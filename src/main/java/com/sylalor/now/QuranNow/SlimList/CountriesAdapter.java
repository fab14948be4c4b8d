/*
 * Backs CountriesFragment's list by mapping each row position to ayah index position / 2. Even
 * rows bind the verse number as a header, and odd rows bind the Arabic text with the matching
 * translation. The adapter records in holder the first ayah row it binds, which the fragment's
 * scroll listener later replaces with the top visible ayah row. A bookmark toggle writes through
 * the holder's db, flips the ayah's flag and then redraws the row.
 */
package com.sylalor.now.QuranNow.SlimList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.QuranNow.Modle.Ayah;
import com.sylalor.now.R;

/**
 * Two rows per ayah: header (juz, quarter, sajda marks) at 2k, text and translation at 2k+1.
 * A long press on an ayah row marks or unmarks it as a bookmark.
 */
public class CountriesAdapter extends RecyclerView.Adapter<CountryViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CONTENT = 1;
    // the ayah row at the reading position (the top one, or the first bound)
    public CountryViewHolder holder;
    private final Context mContext;
    private final Ayah[] arAyaat;
    private final Ayah[] trAyaat;

    public CountriesAdapter(Context context, Ayah[] arAyaat, Ayah[] trAyaat) {
        mContext = context;
        this.arAyaat = arAyaat;
        this.trAyaat = trAyaat;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 2 == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean isHeader = viewType == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                isHeader ? R.layout.quran_ayah_header : R.layout.quran_ayah_row, parent, false);
        CountryViewHolder h = new CountryViewHolder(view, isHeader, mContext);
        // Each holder is its own click listener.
        view.setOnClickListener(h);
        return h;
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder h, int position) {
        // Example: position 7 is the ayah row of ayah 3, and position 6 is that ayah's header.
        final Ayah ayah = arAyaat[position / 2];
        boolean isHeader = position % 2 == 0;
        if (isHeader) {
            h.bindItem(ayah.getVerseID() + "", null, true, ayah, position);
            return;
        }
        // The translation is optional. A null array, or one shorter than the Arabic array, yields
        // an empty string.
        Ayah tr = trAyaat != null && position / 2 < trAyaat.length ? trAyaat[position / 2] : null;
        h.bindItem(ayah.text, tr == null ? "" : tr.text, false, ayah, position);
        // Only the first ayah row bound sets holder; later changes come from the fragment's scroll
        // listener.
        if (holder == null)
            holder = h;
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The in-memory flag decides whether the database call adds or removes the
                // bookmark, and it is flipped afterwards so that both stay in step.
                if (ayah.isBookMarked)
                    h.db.unMark(ayah.getSurah(), ayah.getVerseID());
                else
                    h.db.addBookMark(ayah.getSurah(), ayah.getVerseID());
                ayah.isBookMarked = !ayah.isBookMarked;
                // Uses the holder's current adapter position, because the row may have moved since
                // this listener was set.
                notifyItemChanged(h.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Two rows per ayah; an empty array gives an empty list.
        return arAyaat.length * 2;
    }
}
