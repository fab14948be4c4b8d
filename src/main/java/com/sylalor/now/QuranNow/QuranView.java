/*
 * Shows one surah at a time in Arabic with an optional translation, with the ayah list held in a
 * CountriesFragment tagged TAG_COUNTRIES_FRAGMENT inside R.id.container. onCreate reads the surah
 * from the intent, builds the first fragment from LocationDB ayah queries and wires the header
 * buttons. The next and previous buttons, the translation spinner and onResume each build a new
 * fragment and replace the tagged one. onStop snapshots the reading position and the tajweed and
 * font size preferences, and onResume compares them against QuranPref to decide whether to
 * rebuild. Leaving by back stores the current ayah and the zero-based surah in QuranPref.
 */
package com.sylalor.now.QuranNow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sylalor.now.QuranNow.DataBase.LocationDB;
import com.sylalor.now.QuranNow.Modle.Ayah;
import com.sylalor.now.QuranNow.Modle.Sura;
import com.sylalor.now.QuranNow.SlimList.CountriesFragment;
import com.sylalor.now.QuranNow.util.QuranPref;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;

import java.io.IOException;
import java.util.Locale;

public class QuranView extends FragmentActivity {
    LocationDB db;
    ProgressDialog pd;
    Context context ;
    Object[] arabicAyaatArray;
    Object[] trAyaatArray;
    Object[] tajweedArray;
    /**
     * Snapshot of the color_tajweed preference, taken in onCreate and in each onStop; checkChange
     * compares the live preference against it.
     */
    private boolean tajweedState;
    /**
     * Snapshot of the font size preference, refreshed at the same points as tajweedState.
     */
    private int fontSizeState;
    Typeface customFontTypeface;
    /**
     * One-based surah number being shown: the intent's zero-based surah extra plus one, e.g. extra
     * 0 gives 1. The next button stops at 114.
     */
    int postion;
    /**
     * Ayah to start at, from the intent's surahPostion extra (default 1). It is the first scroll
     * target, and the spinner uses it as the start index whenever it rebuilds the fragment.
     */
    int surahPostion;
    ImageButton setting;
    private CountriesFragment newFrgment;
    /**
     * The fragment now in the container; every rebuild reassigns it. The back handlers and onStop
     * read the reading position from its adapter holder, so it must be set before any of them run.
     */
    public CountriesFragment cFrgment;
    ImageButton lastSura;
    ImageView back;
    ImageButton nextSura;
    TextView suraName;
    TextView suraOrder;
    TextView ayatCount;
    TextView stopSigns;
    RelativeLayout colorLegend;
    Button qlqlaBtn;
    Button idghamBtn;
    Button iqlabBtn;
    Button ikhfaBtn;
    Button ghunnahBtn;
    /**
     * Spinner labels, filled in getViews. An entry's index is the position the spinner listener
     * maps to a translation table name, so the labels and the switch cases must keep the same
     * order.
     */
    final String[] langauges = new String[26];
    QuranPref pref;
    private static final String TAG_COUNTRIES_FRAGMENT = "tag_countries_fragment";
    private Spinner spinner;
    /**
     * Table picked by the spinner's latest selection; the background download task reads this
     * field as well.
     */
    String tableName ="EN_Quran";
    /**
     * Translation table used for every fragment rebuild, loaded from the translation langauge
     * preference with EN_Quran as the default.
     */
    private String trTableName;

    /**
     * Ayah index recorded in onStop. The value 1 counts as no saved position, so onResume then
     * scrolls to surahPostion instead.
     */
    private int savedAyahPosition = 1;
    private boolean isOnCreate = true;
    @Override
    protected void onResumeFragments(){
        super.onResumeFragments();
    }



    @Override
    public void onBackPressed() {
       // The holder position is halved with integer division, e.g. 7 gives ayah index 3; the back
       // image in onCreate stores the same values.
       int ayahIndex= cFrgment.mAdapter.holder.getPostion()/2;
        pref.setInt(ayahIndex,"ayah");
        // Stored zero-based again, undoing the plus one applied in onCreate.
        pref.setInt(postion-1,"surah");
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Installed before any other setup so that exceptions thrown while building the screen
        // also reach ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        db = new LocationDB(getApplicationContext());
        MuslimNowParameters parameters = new MuslimNowParameters(this);
        pref = new QuranPref(getApplicationContext());
        // These starting snapshots mean the first onResume sees no change unless the preferences
        // differ from the values read here.
        tajweedState = pref.getBoolean("color_tajweed",false);
        fontSizeState = pref.getInt("font size");
        Intent intent  = getIntent();

        //get current language
        String [] indexes = getResources().getStringArray(R.array.languages_tag);
        //gets the saved language to set views accordingly
        changeLocale(this, indexes[parameters.getInt("language", 0)]);
        // The locale is applied before the layout is inflated so that its strings resolve in the
        // saved language.
        setContentView(R.layout.quran_quran_view);
        context=this;
        trTableName = pref.getString("translation langauge","EN_Quran");

        postion = intent.getIntExtra("surah",0)+1;
        surahPostion = intent.getIntExtra("surahPostion",1);
        suraName =(TextView)findViewById(R.id.txt_sura_name);
        nextSura =(ImageButton)findViewById(R.id.next_sura);
        lastSura =(ImageButton)findViewById(R.id.pervious_sura);
        ayatCount=(TextView)findViewById(R.id.txt_perv);
        suraOrder =(TextView)findViewById(R.id.txt_next);
        colorLegend = (RelativeLayout) findViewById(R.id.colorlegend);
        stopSigns = (TextView) findViewById(R.id.button6);
        stopSigns.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             Intent i = new Intent(QuranView.this,StopSignsActivity.class);
                                             startActivity(i);
                                         }
                                     });
        // Build.VERSION.SDK is a string and is parsed here. The five tajweed buttons are looked up
        // and wired only on API level 18 and above. Each opens TajweedLearn at a fixed position:
        // ghunnah 0, ikhfa 1, idgham 2, iqlab 4, qlqla 5.
        if(Integer.parseInt(Build.VERSION.SDK) >= 18){
        qlqlaBtn = (Button)findViewById(R.id.btnqlq);
            qlqlaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(QuranView.this,TajweedLearn.class).putExtra("position",5);
                    startActivity(i);
                }
            });

            idghamBtn = (Button)findViewById(R.id.btnidgham);
            idghamBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(QuranView.this,TajweedLearn.class).putExtra("position",2);
                    startActivity(i);
                }
            });
            iqlabBtn = (Button)findViewById(R.id.btniqlab);
            iqlabBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(QuranView.this,TajweedLearn.class).putExtra("position",4);
                    startActivity(i);
                }
            });
            ikhfaBtn= (Button)findViewById(R.id.btnikhfa);
            ikhfaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(QuranView.this,TajweedLearn.class).putExtra("position",1);
                    startActivity(i);
                }
            });
            ghunnahBtn =(Button)findViewById(R.id.btnghuna);
            ghunnahBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(QuranView.this,TajweedLearn.class).putExtra("position",0);
                    startActivity(i);
                }
            });

        }

        // Loaded from assets once and reused for the surah name each time the header changes.
        customFontTypeface = Typeface.createFromAsset(getAssets(), "fonts/me_quran_volt_newmet.ttf");

        // This label is set again at the end of onCreate from db.getSura(postion), and that later
        // text is what remains.
        suraName.setText(getString(R.string.sura) +"  "+ db.getSura(postion-1).getArName());
        suraOrder .setText(postion + " ");
        // The ayah count and the order label use the one-based postion directly.
        ayatCount .setText(db.getSura(postion).getAyahCount() +" ");
        suraName.setTypeface(customFontTypeface);
        back =(ImageView) findViewById(R.id.imBack);
       // Stores the same ayah and zero-based surah as onBackPressed, and calls finish only after
       // both are written.
       back .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int ayahIndex= cFrgment.mAdapter.holder.getPostion()/2;
                pref.setInt(ayahIndex,"ayah");
                pref.setInt(postion-1,"surah");

                finish();
            }
        });
        nextSura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound of 114 keeps navigation within the surah count;
                // getNextSurahFragment updates postion itself.
                if(postion<114)
                getNextSurahFragment(postion+1);
            }
        });
        lastSura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only guard is postion>0. Any Throwable from the rebuild is caught and
                // printed, so it does not propagate out of the click handler.
                if(postion>0)
                    try {
                        getLastSurahFragment(postion-1);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
            }
        });
        // The fragment is added on a fresh start. On recreation a new fragment replaces the tagged
        // one that the fragment manager restored, so cFrgment is always assigned here.
        if (savedInstanceState==null){
            // Starts the list at ayah index 0; onResume later applies the saved or intent position
            // through scrollToAyah.
            cFrgment=new CountriesFragment(context, addSuraInfo(db.getArAyaat(postion)),
                    db.getTrAyaat(postion,trTableName),0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, cFrgment, TAG_COUNTRIES_FRAGMENT)
                    .commit();
        } else {
            cFrgment=new CountriesFragment(context, addSuraInfo(db.getArAyaat(postion)),
                    db.getTrAyaat(postion,trTableName),0);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, cFrgment, TAG_COUNTRIES_FRAGMENT)
                    .commit();
        }
        // Must run after setContentView because it looks up the settings button and the spinner in
        // this layout.
        getViews();
        suraName.setText(getString(R.string.sura) +"  "+ db.getSura(postion).getArName());



    }

    /**
     * Turns a language tag into a Locale and applies it to the activity's resources. For a tag
     * with a hyphen, the first character of the region part is dropped: zh-rCN gives language zh
     * and region CN. A null or empty tag falls back to Locale.getDefault().
     */
    public void changeLocale(Activity activity, String lang) {
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();

        if (lang != null && lang.length() != 0) {
            if (lang.indexOf('-') != -1) {
                String[] langRegion = lang.split("-");
                conf.locale = new Locale(langRegion[0], langRegion[1].substring(1));
            } else
                conf.locale = new Locale(lang);
        } else {
            conf.locale = Locale.getDefault();
        }

        res.updateConfiguration(conf, null);
    }
   /**
    * Marks the first ayah with the surah's bismillah flag, mutating and returning the same array.
    * The surah is looked up from the first ayah, so the array must not be empty. A flag other than
    * 0 or 1 leaves isBismillah as it was.
    */
   private Ayah[] addSuraInfo(Ayah[] arAyaat){
       Sura sura=db.getSura(arAyaat[0].getSurah());
       if (sura.getBismillah() ==0){
           arAyaat[0].isBismillah=false;
       }
       else if(sura.getBismillah()==1){
           arAyaat[0].isBismillah= true;
       }
      return arAyaat;
   }
    /**
     * Returns whichever fragment holds the tag, or null if none has been added.
     */
    private CountriesFragment getCountriesFragment() {
        return (CountriesFragment) getSupportFragmentManager().findFragmentByTag(TAG_COUNTRIES_FRAGMENT);
    }

    /**
     * Passes the mode to the tagged fragment, so that fragment must already exist.
     */
    private void updateHeaderMode(int headerMode) {
        getCountriesFragment().setHeaderMode(headerMode);
    }

    /**
     * Loads the translation from trTableName, the chosen table. The header labels are updated
     * only after the fragment transaction is queued.
     */
    private void getNextSurahFragment(int newIndex){
        // Each surah change starts the new list at ayah index 0.
        cFrgment=new CountriesFragment(context, addSuraInfo(db.getArAyaat(newIndex)),
                db.getTrAyaat(newIndex,trTableName),0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, cFrgment, TAG_COUNTRIES_FRAGMENT)
                .commit();
        suraOrder .setText(newIndex+" ");
        // postion is reassigned only after the fragment is built; from here on the back handlers
        // store the new surah.
        postion= newIndex;
        ayatCount .setText(db.getSura(newIndex).getAyahCount() + " ");
        suraName.setText(getString(R.string.sura) +"  "+ db.getSura(newIndex).getArName());
        suraName.setTypeface(customFontTypeface);
    }
    /**
     * Same as getNextSurahFragment.
     */
    private void getLastSurahFragment(int newIndex) throws Throwable {

        cFrgment=new CountriesFragment(context, addSuraInfo(db.getArAyaat(newIndex)),
                db.getTrAyaat(newIndex,trTableName),0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, cFrgment, TAG_COUNTRIES_FRAGMENT)
                .commit();
        suraOrder .setText(newIndex + " ");
        postion= newIndex;
        ayatCount .setText(db.getSura(newIndex).getAyahCount() + " ");
        suraName.setText(getString(R.string.sura) +"  "+ db.getSura(newIndex).getArName());
        suraName.setTypeface(customFontTypeface);
    }
    @Override
    protected void onResume() {
        // The fragment is rebuilt only if the tajweed colouring, the font size or the translation
        // changed while the activity was stopped, e.g. in SettingActivity. It then reopens at the
        // ayah saved in onStop.
        // SettingActivity may have chosen another translation meanwhile.
        boolean trChanged = !trTableName.equals(pref.getString("translation langauge","EN_Quran"));
        trTableName = pref.getString("translation langauge","EN_Quran");
        if (checkChange() || trChanged){
            cFrgment=new CountriesFragment(context,addSuraInfo(db.getArAyaat(postion)),
                    db.getTrAyaat(postion,trTableName),savedAyahPosition);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, cFrgment, TAG_COUNTRIES_FRAGMENT)
                    .commit();

        }
        // The legend is shown only when the color_legend preference is on and the API level is 18
        // or above, the same level at which its buttons are wired.
        if(pref.getBoolean("color_legend",false)&& Integer.parseInt(Build.VERSION.SDK) >= 18) {
            colorLegend.setVisibility(View.VISIBLE);
        } else  {
            colorLegend.setVisibility(View.INVISIBLE);
        }
        // A saved value of exactly 1 cannot be told apart from the default, so it also scrolls to
        // surahPostion; on the first resume this is the intent's start ayah.
        if(savedAyahPosition !=1){
            cFrgment.scrollToAyah(savedAyahPosition);
        }else {
            cFrgment.scrollToAyah(surahPostion);
        }

        super.onResume();
    }

    // tells whether the tajweed colouring or the font size changed since the last stop
    private boolean checkChange(){
        // Both checks always run, and either difference alone makes the result true.
        boolean changed= false;
        if (pref.getBoolean("color_tajweed",false)!=tajweedState){
            changed = true;
        }
        if (pref.getInt("font size")!= fontSizeState){
            changed = true;
        }
        return changed;
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        // Halved as in onBackPressed, e.g. holder position 10 gives 5. The preference snapshots
        // taken here are what checkChange compares against on the next onResume, so changes made
        // while the activity was stopped trigger a rebuild.
        savedAyahPosition =cFrgment.mAdapter.holder.getPostion()/2;
        tajweedState = pref.getBoolean("color_tajweed", false);
        fontSizeState = pref.getInt("font size");
        super.onStop();
    }



    /**
     * Spinner adapter that draws its own rows. The closed spinner shows the select_trans string
     * for entry 0 and the label for any other entry, while the dropdown lists every label as it
     * is.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {

        public MyCustomAdapter(Context context, int textViewResourceId,
                               String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent,0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent,1);
        }

        /**
         * selectedOrDropDown is 1 for the closed view and 0 for the dropdown. A new row is
         * inflated on each call and convertView is never reused. Any other mode returns the first
         * inflated row with no text set.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent,int selectedOrDropDown) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            if(selectedOrDropDown == 1){
                if (position==0) {
                    row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
                    TextView label = (TextView) row.findViewById(android.R.id.text1);
                    label.setText(R.string.select_trans);
                }else {
                    row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
                    TextView label = (TextView) row.findViewById(android.R.id.text1);
                    label.setText(langauges[position]);
                }

            } else if(selectedOrDropDown == 0){
                row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

                TextView label = (TextView) row.findViewById(android.R.id.text1);
                label.setText(langauges[position]);
            }
            return row;
        }

    }

    ArrayAdapter<String> dataAdapter ;
    /**
     * Wires the settings button and sets up the translation spinner, restoring the selection saved
     * under spinner_selected by matching its text against the labels.
     */
    public void getViews()
    {
        setting = (ImageButton)findViewById(R.id.btn_settings);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes made there are picked up by onResume, which compares the preferences on
                // return.
                Intent i = new Intent(QuranView.this,SettingActivity.class);
                startActivity(i);
            }
        });
        spinner = (Spinner) findViewById(R.id.spinner2);
        // The listener matches entry 0 by its text, so this label must stay No Translation;
        // entries 1 to 25 line up with the switch cases below.
        langauges[0]="No Translation";
        langauges[1]="English";
        langauges[2]="English:shakir";
        langauges[3]="English:Ali yussef";
        langauges[4]="English:Ahmed Ali";

        langauges[5]="English transliteration";
        langauges[6]="fran\u00e7ais";
        langauges[7]="\u0627\u0631\u062f\u0648(Ahmed Ali)";
        langauges[8]="\u0627\u0631\u062f\u0648(\u0627\u062d\u0645\u062f \u0631\u0636\u0627  \u062e\u0627\u0646)";
        langauges[9]="italiano";
        langauges[10]="azerbaniijani";
        langauges[11]="\u4e2d\u6587";
        langauges[12]="shqip";
        langauges[13]="bosanski";
        langauges[14]="bosanski transliteracija";

        langauges[15]="Bahasa Indonesia";
        langauges[16]="Deutsch";
        langauges[17]="\u65e5\u672c\u8a9e";
        langauges[18]="\ud55c\uad6d\uc5b4";
        langauges[19]="\u0641\u0627\u0631\u0633\u0649 (\u0645\u06a9\u0627\u0631\u0645 \u0634\u06cc\u0631\u0627\u0632\u06cc)";

        langauges[20]="\u0420\u0443\u0441\u0441\u043a\u0438\u0439 \u044f\u0437\u044b\u043a";
        langauges[21]="\u09ac\u09be\u0982\u09b2\u09be";
        langauges[22]="T\u00fcrk\u00e7e";
        langauges[23]="af Soomaali";
        langauges[24]="\u0431\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438 ";

        langauges[25]="suomi ";


        dataAdapter=new MyCustomAdapter(this,android.R.layout.simple_spinner_item,langauges);

        spinner.setAdapter(dataAdapter);

        String item =pref.getString("spinner_selected");
        // getPosition matches the stored label text with equals; text that is not among the
        // entries gives -1.
        spinner.setSelection(((ArrayAdapter<String>)spinner.getAdapter()).getPosition(item));

        //Delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        String transliteration =parent.getItemAtPosition(position).toString();
                        // The label text, not the position, is stored; getViews matches on this
                        // text at the next start.
                        pref.setString(transliteration,"spinner_selected");
                        ((TextView) spinner.getSelectedView()).setTextColor(getResources().getColor(R.color.quran_text_color_num)); //change the color

                        // Turning translation off only sets the translation flag to false. The
                        // fragment is still built with the translation from the current
                        // trTableName, starting at surahPostion.
                        if (transliteration.equals("No Translation")) {
                            pref.setBoolean(false, "translation");
                            cFrgment = new CountriesFragment(context, addSuraInfo(db.getArAyaat(postion)),
                                    db.getTrAyaat(postion, trTableName), surahPostion);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, cFrgment, TAG_COUNTRIES_FRAGMENT)
                                    .commit();

                        } else {
                            pref.setBoolean(true, "translation");
                            // Maps the position to a table name; a position outside 1 to 25 leaves
                            // tableName unchanged.
                            switch (position) {
                                case 1:
                                    tableName = "EN_Quran";
                                    break;
                                case 2:
                                    tableName = "eng_shakir_Quran";
                                    break;
                                case 3:
                                    tableName = "eng_yusuf_Quran";
                                    break;
                                case 4:
                                    tableName = "eng_ahmed_Quran";
                                    break;
                                case 5:
                                    tableName = "EN_Transliteration_Quran";
                                    break;
                                case 6:
                                    tableName = "french_Quran";
                                    break;
                                case 7:
                                    tableName = "urdu_ali_quran";
                                    break;
                                case 8:
                                    tableName = "urdu_reda_quran";
                                    break;
                                case 9:
                                    tableName = "italian_Quran";
                                    break;
                                case 10:
                                    tableName = "azerbaniijani_Musayev_Quran";
                                    break;
                                case 11:
                                    tableName = "chinese_Quran";
                                    break;
                                case 12:
                                    tableName = "albenian_Quran";
                                    break;
                                case 13:
                                    tableName = "bosnian_Quran";
                                    break;
                                case 14:
                                    tableName = "bosnian_transliter";
                                    break;
                                case 15:
                                    tableName = "indonesain_Quran";
                                    break;
                                case 16:
                                    tableName = "dutch_Quran";
                                    break;
                                case 17:
                                    tableName = "japaness";
                                    break;
                                case 18:
                                    tableName = "korean_quran";
                                    break;
                                case 19:
                                    tableName = "persian_quran";
                                    break;
                                case 20:
                                    tableName = "russian_quran";
                                    break;
                                case 21:
                                    tableName = "bangla_Quran";
                                    break;
                                case 22:
                                    tableName = "turkish_quran";
                                    break;
                                case 23:
                                    tableName = "somali_quran";
                                    break;
                                case 24:
                                    tableName = "bulgarian_Quran";
                                    break;
                                case 25:
                                    tableName = "finnish_Quran";
                                    break;
                            }
                            // trTableName takes the new table before anyone knows whether it
                            // exists; the failure branch of the download task resets it from the
                            // preference.
                            trTableName = tableName;
                            // An existing table is used at once; otherwise a background task adds
                            // it first, then the list is rebuilt.
                            if (db.isTableExists(tableName)) {

                                pref.setString(tableName, "translation langauge");
                                // Applied to the old fragment's holder just before that fragment
                                // is replaced.
                                cFrgment.mAdapter.holder.trTextView.setVisibility(View.VISIBLE);
                                int ee= cFrgment.mAdapter.holder.postion;
                                cFrgment = new CountriesFragment(context, addSuraInfo(db.getArAyaat(postion)),
                                        db.getTrAyaat(postion,tableName),surahPostion);
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.container, cFrgment, TAG_COUNTRIES_FRAGMENT)
                                        .commit();
                            } else {

                                // The task reads the activity's tableName field twice: while it
                                // runs in the background and again after it finishes.
                                new AsyncTask<Void, Void, Void>() {
                                    boolean failed = false;
                                    @Override
                                    protected void onPreExecute() {
                                        pd=new ProgressDialog(context);
                                        pd.setTitle("Downloading...");
                                        pd.setMessage("Please wait.");
                                        // Not cancelable, so back cannot dismiss the dialog; it
                                        // stays up until onPostExecute dismisses it.
                                        pd.setCancelable(false);
                                        pd.setIndeterminate(true);
                                        pd.show();
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        // populate table
                                        try {
                                            // An IOException is recorded so that onPostExecute
                                            // keeps the previous table instead of this one.
                                            db.addNewTable(tableName);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            failed = true;
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                                // Runs on the main thread. The preference is written
                                                // only after a successful add, so a failure leaves
                                                // the previous translation in force, both for
                                                // trTableName now and at the next start.
                                                if (pd!=null) {
                                                    if (failed) {
                                                        trTableName = pref.getString("translation langauge","EN_Quran");
                                                        pd.dismiss();
                                                        return;
                                                    }
                                                    cFrgment.mAdapter.holder.trTextView.setVisibility(View.VISIBLE);
                                                    pref.setString(tableName, "translation langauge");
                                                    cFrgment = new CountriesFragment(context, addSuraInfo(db.getArAyaat(postion)),
                                                            db.getTrAyaat(postion, tableName), surahPostion);
                                                    getSupportFragmentManager().beginTransaction()
                                                            .replace(R.id.container, cFrgment, TAG_COUNTRIES_FRAGMENT)
                                                            .commit();
                                                pd.dismiss();
                                            }
                                    }
                                }.execute((Void[]) null);


                                // The table name is saved in onPostExecute, once the download has
                                // finished.
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });
            }
        }, 500);// time in milisecond


    }
    private void updateData(){}

}
