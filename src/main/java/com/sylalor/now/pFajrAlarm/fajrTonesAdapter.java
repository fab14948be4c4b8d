/*
 * Feeds a list of FajrTone items into a RecyclerView. Each row shows the tone's English title and
 * download count, and its preview checkbox plays or stops the default ringtone held by the hosting
 * screen. The adapter must be given a settingFajrAlarm as its context, because the preview
 * listener casts the context to that class. Any other context fails with a ClassCastException as
 * soon as a preview box is toggled.
 */
package com.sylalor.now.pFajrAlarm;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;

import java.util.List;

public class fajrTonesAdapter extends RecyclerView.Adapter<fajrTonesAdapter.View_Holder> {
    private List<FajrTone> tones;
    Context con;
    MuslimNowParameters p;

    public fajrTonesAdapter(Context con, List<FajrTone> tones) {
        this.tones = tones;
        this.con = con;
        p=new MuslimNowParameters(con);
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The row is inflated with no parent, so the root's layout_width and layout_height from
        // the item layout are not applied.
        itemView = inflater.inflate(R.layout.fajr_tone_item, null, false);
        return new View_Holder(itemView);
    }

    @Override
    public void onBindViewHolder(View_Holder holder, final int position) {
        Log.d("tonesize",tones.size()+"");
        Log.d("tonetitle", tones.get(position).getTitleEn() + "");
        holder.textSoundTitle.setText(tones.get(position).getTitleEn());
        holder.textDownloads.setText(tones.get(position).getDownloads()+"");
        // Previews the default ringtone of the hosting settings screen
        holder.imageSoundPreview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    ((settingFajrAlarm)con).defaultRingtone.play();
                else
                    ((settingFajrAlarm)con).defaultRingtone.stop();
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, so ids shift whenever the list changes size or order.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for a different row, and
        // RecyclerView inflates one row view per position.
        return position;
    }

    @Override
    public int getItemCount() {
        return tones.size();
    }

    /**
     * Holds the row's views, looked up once per holder. onBindViewHolder fills only the title, the
     * download count and the preview box.
     */
    public class View_Holder extends RecyclerView.ViewHolder {
        TextView textSoundTitle;
        CheckBox imageSoundPreview;
        ImageView imageSoundDownload;
        ProgressBar progressSoundDownload;
        RadioButton radioSelectAzan;
        TextView textDownloads;

        public View_Holder(View itemView) {
            super(itemView);
            textSoundTitle = itemView.findViewById(R.id.textSoundTitle);
            imageSoundPreview = itemView.findViewById(R.id.imageSoundPreview);
            imageSoundDownload = itemView.findViewById(R.id.imageSoundDownload);
            progressSoundDownload = itemView.findViewById(R.id.progressSoundDownload);
            radioSelectAzan = itemView.findViewById(R.id.radioSelectAzan);
            textDownloads=itemView.findViewById(R.id.textDownloads);

        }
    }
}
