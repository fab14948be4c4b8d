/*
 * Shows one list of azkar as cards with a tap counter, a share button, and an optional header and
 * notes. The constructor's id, from 1 to 5, picks matching lists in AzkarTempValues: a max-count
 * list, which is copied once here, and a current-count list. The current-count list is read on
 * every bind and written on every tap, so counts last across rebinds and are shared with any other
 * code that reads those static lists. Each tap raises the stored count and the CircleProgressView
 * value. Its change listener then turns the new value into a "remaining" label, or a done icon
 * once nothing remains.
 */
package com.sylalor.now.AzkarUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.sylalor.now.AzkarUtils.TempValues.AzkarTempValues;
import com.sylalor.now.R;
import com.sylalor.now.customViews.TextViewEx;

import java.util.ArrayList;
import java.util.List;

public class AzkarRViewAdapter extends RecyclerView.Adapter<AzkarRViewAdapter.View_Holder>{

    /**
     * Holds this list's target counts by item position. It is filled once in the constructor, so
     * later changes to the AzkarTempValues max lists are not seen here.
     */
    private List<Integer> maxCounts = new ArrayList<>();
    private List<AzkarModel> allAzkar;
    Context con;
    /**
     * A value from 1 to 5 that picks which pair of AzkarTempValues lists this adapter reads and
     * writes. The same switch is repeated in the constructor, onBindViewHolder and the tap
     * handler.
     */
    private int id;
    int locale;
    public AzkarRViewAdapter(Context con, List<AzkarModel> allAzkar, int id, int locale) {
        this.allAzkar = allAzkar;
        this.con = con;
        this.id = id;
        this.locale = locale;
        // The lists in AzkarTempValues are indexed by item position, so their order must match
        // allAzkar. Otherwise a card shows another item's target.
        switch(id){
            case 1:maxCounts.addAll(AzkarTempValues.saba7MaxCounts);
                break;
            case 2:maxCounts.addAll(AzkarTempValues.masaaMaxCounts);
                break;
            case 3:maxCounts.addAll(AzkarTempValues.salahMaxCounts);
                break;
            case 4:maxCounts.addAll(AzkarTempValues.monawaMaxCounts);
                break;
            case 5:maxCounts.addAll(AzkarTempValues.sleepMaxCounts);
                break;
        }
    }
    public class View_Holder extends RecyclerView.ViewHolder {
        TextView textZekrHeader;
        TextViewEx textZekr;
        RelativeLayout relativeZekrNotes;
        TextViewEx textZekrNotes;
        TextView textCount;
        RelativeLayout textShareRelative;
        ImageView imageCountMax;
        CircleProgressView progressCount;
        RelativeLayout relativeProgressPress;
        /**
         * Each holder looks up the system Vibrator once, when it is created, and the tap handler
         * reuses it.
         */
        Vibrator vibe = (Vibrator) con.getSystemService(con.VIBRATOR_SERVICE);

        View_Holder(View itemView) {
            super(itemView);
            textZekrHeader = (TextView) itemView.findViewById(R.id.textZekrHeader);
            textZekr = (TextViewEx) itemView.findViewById(R.id.textZekr);
            relativeZekrNotes = (RelativeLayout) itemView.findViewById(R.id.relativeZekrNotes);
            textZekrNotes = (TextViewEx) itemView.findViewById(R.id.textZekrNotes);
            textCount = (TextView) itemView.findViewById(R.id.textCount);
            textShareRelative = (RelativeLayout) itemView.findViewById(R.id.textShareRelative);
            imageCountMax = (ImageView) itemView.findViewById(R.id.imageCountMax);
            progressCount = (CircleProgressView) itemView.findViewById(R.id.progressCount);
            relativeProgressPress = (RelativeLayout) itemView.findViewById(R.id.relativeProgressPress);

        }
    }

    @NonNull
    @Override
    public AzkarRViewAdapter.View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View v = ((LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.azkar_list_one_zekr, parent, false);
        View_Holder ctr = new View_Holder(v);
        return ctr;
    }

    @Override
    public void onBindViewHolder(@NonNull final AzkarRViewAdapter.View_Holder holder, final int position) {
        // The typeface is loaded from assets again on every bind, before any text is set.
        setFonts(holder);
        final AzkarModel zekr = allAzkar.get(position);
        // Shares the plain zekr text through the system chooser, with the chooser title taken from
        // the shareDialog string.
        holder.textShareRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, zekr.getZekr());
                i.setType("text/plain");
                con.startActivity(Intent.createChooser(i, con.getResources().getString(R.string.shareDialog)));

            }});

        // Splits the progress ring into as many blocks as the item's counter value.
        holder.progressCount.setBlockCount(zekr.getCounter());
        switch(this.id) {
            case 1:
                holder.progressCount.setValue(AzkarTempValues.saba7CurrentCounts.get(position));
                // Remaining count = max minus current. For example, max 33 and current 10 gives
                // 23, shown as text. Current 33 gives 0, so the done icon shows instead.
                int check = maxCounts.get(position) - AzkarTempValues.saba7CurrentCounts.get(position);
                // The label is set directly here because the progress listener below is attached
                // only after the initial value is set.
                checkMax(holder.textCount, holder.imageCountMax, check);
                break;
            case 2:
                holder.progressCount.setValue(AzkarTempValues.masaaCurrentCounts.get(position));
                int check2 = maxCounts.get(position) - AzkarTempValues.masaaCurrentCounts.get(position);
                checkMax(holder.textCount, holder.imageCountMax, check2);
                break;
            case 3:
                holder.progressCount.setValue(AzkarTempValues.salahCurrentCounts.get(position));
                int check3 = maxCounts.get(position) - AzkarTempValues.salahCurrentCounts.get(position);
                checkMax(holder.textCount, holder.imageCountMax, check3);
                break;
            case 4:
                holder.progressCount.setValue(AzkarTempValues.monawaCurrentCounts.get(position));
                int check4 = maxCounts.get(position) - AzkarTempValues.monawaCurrentCounts.get(position);
                checkMax(holder.textCount, holder.imageCountMax, check4);
                break;
            case 5:
                holder.progressCount.setValue(AzkarTempValues.sleepCurrentCounts.get(position));
                int check5 = maxCounts.get(position) - AzkarTempValues.sleepCurrentCounts.get(position);
                checkMax(holder.textCount, holder.imageCountMax, check5);
                break;
        }
        // The ring's maximum comes from the copied max list, the same one used to work out the
        // remaining count.
        holder.progressCount.setMaxValue(maxCounts.get(position));
        holder.relativeProgressPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap vibrates for 50 ms and then adds one to the stored count. Nothing caps
                // it, so taps past the maximum keep counting up.
                holder.vibe.vibrate(50);
                switch(id) {
                    case 1:
                        int count1 = AzkarTempValues.saba7CurrentCounts.get(position);
                        Log.d("count1", Integer.toString(count1));
                        count1 = count1 + 1;
                        Log.d("count", Integer.toString(count1));
                        // Writes the new count back into the shared static list, so a rebind or
                        // scroll keeps the progress.
                        AzkarTempValues.saba7CurrentCounts.set(position, count1);

                        // Setting the value fires the progress listener, which updates the
                        // remaining label.
                        holder.progressCount.setValue(count1);
                        break;
                    case 2:
                        int count2 = AzkarTempValues.masaaCurrentCounts.get(position);
                        Log.d("count1", Integer.toString(count2));
                        count2 = count2 + 1;
                        Log.d("count", Integer.toString(count2));
                        AzkarTempValues.masaaCurrentCounts.set(position, count2);

                        holder.progressCount.setValue(count2);
                        break;
                    case 3:
                        int count3 = AzkarTempValues.salahCurrentCounts.get(position);
                        Log.d("count1", Integer.toString(count3));
                        count3 = count3 + 1;
                        Log.d("count", Integer.toString(count3));
                        AzkarTempValues.salahCurrentCounts.set(position, count3);
                        holder.progressCount.setValue(count3);
                        break;
                    case 4:
                        int count4 = AzkarTempValues.monawaCurrentCounts.get(position);
                        Log.d("count1", Integer.toString(count4));
                        count4 = count4 + 1;
                        Log.d("count", Integer.toString(count4));
                        AzkarTempValues.monawaCurrentCounts.set(position, count4);
                        holder.progressCount.setValue(count4);
                        break;
                    case 5:
                        int count5 = AzkarTempValues.sleepCurrentCounts.get(position);
                        Log.d("count1", Integer.toString(count5));
                        count5 = count5 + 1;
                        Log.d("count", Integer.toString(count5));
                        AzkarTempValues.sleepCurrentCounts.set(position, count5);
                        holder.progressCount.setValue(count5);
                        break;
                }
            }
        });
        // Recomputes the label from whatever value the ring reports. A count beyond the maximum
        // gives a negative remainder, which also shows the done icon.
        holder.progressCount.setOnProgressChangedListener(new CircleProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float newValue) {
                // The float value is cut to an int before subtracting from the item's maximum.
                int number = maxCounts.get(position) - (int)newValue;
                if(number>0) {
                    holder.textCount.setVisibility(View.VISIBLE);
                    holder.textCount.setText(Integer.toString(number));
                    holder.imageCountMax.setVisibility(View.GONE);
                } else {
                    holder.textCount.setVisibility(View.GONE);
                    holder.imageCountMax.setVisibility(View.VISIBLE);
                }
                Log.d("pro",Integer.toString(number));
            }
        });

        // An empty header string hides the header view. The visibility is set on both branches
        // because recycled holders keep their state from the last item.
        if(!zekr.getHeader().equals("")){
            holder.textZekrHeader.setVisibility(View.VISIBLE);
            holder.textZekrHeader.setText(zekr.getHeader());
        }else {
            holder.textZekrHeader.setVisibility(View.GONE);
        }
        // The true flag is passed to TextViewEx's own setText overload, for both the zekr text and
        // the notes.
        holder.textZekr.setText(zekr.getZekr(),true);
        // An empty notes string hides the whole notes block, not just its text view.
        if(!zekr.getNotes().equals("")){
            holder.relativeZekrNotes.setVisibility(View.VISIBLE);
            holder.textZekrNotes.setText(zekr.getNotes(),true);

        }else {
            holder.relativeZekrNotes.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return allAzkar.size();
    }
    @Override
    public long getItemId(int position) {
        // The item id is the position itself.
        return position;
    }
    /**
     * Shared by the bind switch: a positive remainder shows its number and hides the icon, and
     * zero or less hides the number and shows the icon.
     */
    public void checkMax(TextView textCount, ImageView imageCountMax, int check){
        if (check > 0) {
            textCount.setVisibility(View.VISIBLE);
            textCount.setText(Integer.toString(check));
            imageCountMax.setVisibility(View.GONE);
        }else {
            textCount.setVisibility(View.GONE);
            imageCountMax.setVisibility(View.VISIBLE);

        }
    }
    private void setFonts(View_Holder holder) {
        Typeface typeface;
            // Loads the font from the app's assets folder by file name. The same typeface is
            // applied to the header, zekr, count and notes views.
            typeface = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");

        holder.textZekrHeader.setTypeface(typeface);
        holder.textZekr.setTypeface(typeface);
        holder.textCount.setTypeface(typeface);
        holder.textZekrNotes.setTypeface(typeface);
    }
}
