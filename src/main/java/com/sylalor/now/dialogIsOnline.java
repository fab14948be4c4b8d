/*
 * Shows a no-connection dialog over the given activity that cannot be cancelled, with its text and
 * buttons in a font picked from the saved language index. The OK button only hides the dialog.
 * Retry does nothing while the device is still offline; once online it finishes the activity and
 * starts a new instance of the same class without animation, then dismisses the dialog.
 */
package com.sylalor.now;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

public class dialogIsOnline {

    /**
     * Replaced with a new parameter store each time ShowDialog runs.
     */
    MuslimNowParameters p;

    public void ShowDialog(final Activity con) {
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.is_online_dialog);
        // A ColorDrawable with no colour is transparent, so only the layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
        // With cancel turned off, back presses and taps outside do not close the dialog; only its
        // buttons do.
        dialog.setCancelable(false);
        p=new MuslimNowParameters(con);
        int index = p.getInt("language", 0);
        Typeface font;
        // Language index 0 gets one font asset and every other index gets the other.
        if (index == 0) {
            font = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            font = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");
        }


        TextView _content = (TextView) dialog.findViewById(R.id.contentDialog);
        _content.setTypeface(font);
        final Button _dialogButton = (Button) dialog.findViewById(R.id.okDialog);
        _dialogButton.setTypeface(font);
        _dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog attached to the activity, unlike the dismiss used on the
                // retry path.
                dialog.hide();
            }
        });
        final Button _tryAgain=(Button) dialog.findViewById(R.id.retrybutton);
        _tryAgain.setTypeface(font);
        _tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart the current activity once the connection is back
                if (UTils.isOnline(con)) {
                    // The intent targets the activity's own runtime class, so any activity can be
                    // restarted this way; finish comes before startActivity so the old instance
                    // leaves the back stack.
                    Intent intent = new Intent(con, con.getClass());
                    intent = intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    con.finish();
                    con.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
    }
}
