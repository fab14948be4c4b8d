/*
 * Shows a list of ways to earn or spend points, each row built from a title, an icon and a value,
 * and offers a purchase dialog from one row. onCreate prepares the saved parameters and the
 * billing helper. afterView runs once the layout is in place: it fills the list, wires row clicks
 * and sets the title font. Tapping the row at position 7 opens a dialog whose button starts a
 * purchase through the billing helper, and billing results come back through onActivityResult.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalor.now.InAppBilling.ourUtil.ApprocksBillingHelper;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.adapters.pointSystemAdapter;
import com.sylalor.now.business.MuslimNowParameters;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_point_system)
public class pointSystem extends Activity {
    public static MuslimNowApp app = null;
    public static String TAG = "pointSystem";

    @ViewById
    TextView txtActivityTitle;
    @ViewById
    ImageView imBack;

    @Click
    void imBack() {
        super.onBackPressed();
    }

    MuslimNowParameters parameters = null;
    /**
     * Created in onCreate and used both to start a purchase from the dialog and to take its result
     * in onActivityResult, so the same instance must serve both.
     */
    ApprocksBillingHelper approcksBillingHelper;
    @ViewById
    ListView pointSystemList;
    pointSystemAdapter pointSystem_Adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because afterView reads it through changeLocaleFonts once the layout is in
        // place.
        parameters = new MuslimNowParameters(this);
        app = new MuslimNowApp();
        approcksBillingHelper = new ApprocksBillingHelper(this, TAG);
    }

    @AfterViews
    void afterView() {
        String[] pointSystemTitle = getResources().getStringArray(R.array.pointSystemTitle);
        String[] pointSystemValues = getResources().getStringArray(R.array.pointSystemValue);
        // Icons are matched to titles and values by position; position 7 reuses the drawable of
        // position 5.
        int[] pointSystemIcon = new int[]{
                R.drawable.im_getting_card,
                R.drawable.im_getting_wallpaper,
                R.drawable.im_download_book,
                R.drawable.im_getting_ringtones,
                R.drawable.im_azan_themes,
                R.drawable.im_stop_adertisment,
                R.drawable.im_sale_azan,
                R.drawable.im_stop_adertisment
        };
        pointSystem_Adapter = new pointSystemAdapter(this, pointSystemTitle, pointSystemIcon, pointSystemValues);
        pointSystemList.setAdapter(pointSystem_Adapter);
        pointSystemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 7 is the eighth row, the one that opens the purchase dialog; the toast
                // below still shows for it as for every other row.
                if (i == 7) {
                    popupPayment();
                }
                // Looks up pointSystemTitle by the row position, so the array needs an entry for
                // each row the adapter shows.
                Toast.makeText(pointSystem.this, pointSystemTitle[i], Toast.LENGTH_SHORT).show();
            }
        });

        changeLocaleFonts();
    }


    public void popupPayment() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_buy_option);
        // A ColorDrawable with no color set is transparent, so only the dialog layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        LinearLayout linGooglePlay = (LinearLayout) dialog.findViewById(R.id.linGooglePlay);

        // Each call builds a new dialog, so this listener belongs to that dialog alone.
        linGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approcksBillingHelper.IntializeBuy();
            }
        });
        dialog.show();

    }

    public void changeLocaleFonts() {
        Typeface font = null;
        // Language 0 picks the first font and any other saved value picks the second; with nothing
        // saved the default 0 applies.
        if (parameters.getInt("language", 0) == 0) {
            font = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            font = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
        }
        txtActivityTitle.setTypeface(font);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees each result first; super runs only when the helper returns
        // false.
        if (!approcksBillingHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
