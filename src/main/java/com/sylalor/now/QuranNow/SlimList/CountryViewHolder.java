/*
 * Binds one row of a verse list. A header row shows the juz number, a quarter-parti badge and a
 * sajda marker; an ayah row shows verse text, an optional bismillah, a translation and tajweed
 * colouring. The constructor looks up only the views for its own row kind, so bindItem must get
 * the same isHeader value the holder was built with, or it will touch views that were never
 * assigned. The translation flag is read from QuranPref once at construction; font size and the
 * tajweed flag are read on every bind. Because holders are recycled, each bind also hides views
 * that an earlier item may have shown.
 */
package com.sylalor.now.QuranNow.SlimList;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.QuranNow.DataBase.LocationDB;
import com.sylalor.now.QuranNow.Modle.Ayah;
import com.sylalor.now.QuranNow.util.AddTajweed;
import com.sylalor.now.QuranNow.util.QuranPref;
import com.sylalor.now.R;

public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTextView;
    public TextView trTextView;
    Context context;
    LocationDB db;
    QuranPref pref;
    boolean translation;
    /**
     * Set by onClick to half the layout position.
     */
    public int postion;
    LinearLayout AyahLay;
    TextView bismillahText;
    RelativeLayout bismillahLayout;
    RelativeLayout ayahLayout;
    RelativeLayout paLyuout;
    RelativeLayout sjdaLayout;
    RelativeLayout juLayout;
    private TextView hdTextView;
    private TextView partiTextView;
    private TextView juzTextView;
    Ayah curentAyah;
    Typeface customFontTypeface;
    ImageView partiImg;

    /**
     * Views of the other row kind stay null. Translation is cached here, so holders already
     * created do not see a later preference change.
     */
    CountryViewHolder(View itemView, boolean isHeader, final Context context) {
        super(itemView);
        this.context = context;
        db = new LocationDB(context);
        pref = new QuranPref(context);
        translation = pref.getBoolean("translation", false);

        if (isHeader) {
            hdTextView = (TextView) itemView.findViewById(R.id.text);
            partiTextView = (TextView) itemView.findViewById(R.id.parti_text);
            juzTextView = (TextView) itemView.findViewById(R.id.chap_text);
            paLyuout = (RelativeLayout) itemView.findViewById(R.id.part_lyout);
            sjdaLayout = (RelativeLayout) itemView.findViewById(R.id.sjda_lyout);
            juLayout = (RelativeLayout) itemView.findViewById(R.id.cha_layout);
            partiImg = (ImageView) itemView.findViewById(R.id.parti_id);
        } else {
            mTextView = (TextView) itemView.findViewById(R.id.ayah_text1);
            trTextView = (TextView) itemView.findViewById(R.id.ayah_n_text);
            bismillahLayout = (RelativeLayout) itemView.findViewById(R.id.bismillah_layout);
            bismillahText = (TextView) itemView.findViewById(R.id.bismillah_text);
            ayahLayout = (RelativeLayout) itemView.findViewById(R.id.ayah_layout);
        }
    }

    /**
     * Returns the position from the RecyclerView base class, not the postion field that onClick
     * sets.
     */
    public int getPostion() {
        return getPosition();
    }

    /**
     * title is the header text or the ayah text and tr is the translation. ayah supplies the
     * flags, and position only picks the alternating background.
     */
    public void bindItem(final String title, final String tr, final boolean isHeader, final Ayah ayah, int position) {
        if (isHeader) {
            hdTextView.setText(title);
            // The juz number appears only on juz-start rows. Otherwise the juz layout is hidden,
            // but only while the juz number text is visible, so a recycled holder drops the badge
            // left by its earlier item.
            if (ayah.isJuzStart) {
                juLayout.setVisibility(View.VISIBLE);
                juzTextView.setText(ayah.juz + "");
            } else {
                if (juzTextView.getVisibility() == View.VISIBLE)
                    juLayout.setVisibility(View.GONE);
            }
            // quarterToParti picks the badge. 1 makes the layout invisible but still taking up
            // space; 2, 3 and 4 show the quarter, half or three-quarter image with partiToJuz as
            // the number. Any other value leaves the layout as it was.
            if (ayah.isQuarterPartiStart)
                switch (ayah.quarterToParti) {
                    case 1:
                        paLyuout.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        paLyuout.setVisibility(View.VISIBLE);
                        partiImg.setImageResource(R.drawable.quran_quarter_parti);
                        partiTextView.setText(ayah.partiToJuz + "");
                        break;
                    case 3:
                        paLyuout.setVisibility(View.VISIBLE);
                        partiImg.setImageResource(R.drawable.quran_half_parti);
                        partiTextView.setText(ayah.partiToJuz + "");
                        break;
                    case 4:
                        paLyuout.setVisibility(View.VISIBLE);
                        partiImg.setImageResource(R.drawable.quran_three_quarter_parti);
                        partiTextView.setText(ayah.partiToJuz + "");
                        break;
                }
            else
                if (paLyuout.getVisibility() == View.VISIBLE)
                    paLyuout.setVisibility(View.GONE);
            // The sajda marker uses the same show-or-hide pattern, so recycled rows do not keep
            // it.
            if (ayah.isSajda) {
                sjdaLayout.setVisibility(View.VISIBLE);
            } else {
                if (sjdaLayout.getVisibility() == View.VISIBLE) {
                    sjdaLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Odd positions get the light background and even ones the dark, e.g. 3 is light and 4
            // is dark. A negative odd position gives -1 and matches neither branch, keeping the
            // old background.
            if (position % 2 == 1) {
                ayahLayout.setBackgroundResource(R.drawable.quran_list_item_light);
            } else if (position % 2 == 0) {
                ayahLayout.setBackgroundResource(R.drawable.quran_list_item_dark);
            }
            // The stored font size is the ID of a settings radio button. Small, medium and large
            // map to 15, 20 and 30 for both text views; any other value keeps the current size.
            switch (pref.getInt("font size")) {
                case R.id.rdsmall:
                    mTextView.setTextSize(15);
                    trTextView.setTextSize(15);
                    break;

                case R.id.rdmed:
                    mTextView.setTextSize(20);
                    trTextView.setTextSize(20);
                    break;

                case R.id.rdlarge:
                    mTextView.setTextSize(30);
                    trTextView.setTextSize(30);
                    break;

            }


            // The Quran font is loaded from assets on every ayah bind and applied to the bismillah
            // text and the ayah text.
            customFontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran_volt_newmet.ttf");

            // For the first verse with isBismillah set, the bismillah string is cut out of the
            // ayah text and shown in its own layout. Every other verse hides that layout.
            if (ayah.getVerseID() == 1) {
                if (ayah.isBismillah) {
                    bismillahLayout.setVisibility(View.VISIBLE);
                    mTextView.setText(title);
                    mTextView.setText(title.replace(context.getString(R.string.bismillah), ""));

                    bismillahText.setText(R.string.bismillah);
                    bismillahText.setTypeface(customFontTypeface);
                } else {
                    bismillahLayout.setVisibility(View.GONE);
                    mTextView.setText(title);
                }
            } else {
                if (bismillahLayout.getVisibility() == View.VISIBLE) {
                    bismillahLayout.setVisibility(View.GONE);
                }
                mTextView.setText(title);
            }
            // Bookmarked verses get the bookmark colour. The else branch restores the normal
            // colour, which a recycled holder needs.
            if (ayah.isBookMarked)
                mTextView.setTextColor(context.getResources().getColor(R.color.bookmark));

            else
                mTextView.setTextColor(context.getResources().getColor(R.color.quran_text_color));

            // Colouring runs only when color_tajweed is on and the SDK level is 18 or higher. A
            // non-empty textWithTagweed is used as is. Otherwise the displayed text, with the
            // bismillah already removed, goes through six AddTajweed passes in a fixed order, each
            // taking the previous output, and the result is parsed as HTML.
            if (pref.getBoolean("color_tajweed", false))
                if (Integer.parseInt(Build.VERSION.SDK) >= 18) {
                    if (ayah.textWithTagweed.compareTo("") == 0) {
                        String mysura = new AddTajweed(context).addIdgham(mTextView.getText().toString());
                        mysura = new AddTajweed(context).addIkhfaa(mysura);
                        mysura = new AddTajweed(context).addGhunah(mysura);
                        mysura = new AddTajweed(context).addIdghamWithOutGhunah(mysura);
                        mysura = new AddTajweed(context).addIqlab(mysura);
                        mysura = new AddTajweed(context).addQalqala(mysura);
                        mTextView.setText(Html.fromHtml(mysura));
                    } else
                        mTextView.setText(Html.fromHtml(ayah.textWithTagweed));
                }
            // This is set after the tajweed step, so the custom font covers both plain and HTML
            // text.
            mTextView.setTypeface(customFontTypeface);
            // The translation shows only if the flag cached at construction is on.
            if (translation)
                trTextView.setText(tr);
            else
                trTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public String toString() {
        // mTextView is assigned only for ayah rows.
        return mTextView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Integer division halves the layout position, e.g. 5 gives 2 and 4 also gives 2.
        postion = getLayoutPosition() / 2;
    }
}
