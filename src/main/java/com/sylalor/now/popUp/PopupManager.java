/*
 * Manages a drop-down share popup anchored to a caller's view, and also looks up the app's version
 * name. The share popup is built on the first call to showAndToggleShareNetworks and kept; later
 * calls toggle it. The social buttons forward their clicks to the listener passed to the
 * constructor. dismiss lets a caller close whichever popup is open and learn whether it did.
 */
package com.sylalor.now.popUp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;

public class PopupManager {
    private static final String TAG = "POPupManager";

    Context cont;
    View.OnClickListener onClickListener;

    private Object deviceName;
    private ImageView imgDarkCurrentLicense;
    private ImageView imgDarkProUpdate;
    private ImageView imgDarkProUpdate1Year;
    private ImageView imgDarkProUpdate1YearProcess;
    private ImageView imgDarkSupport;

    // Popup window itself
    private PopupWindow popupWindow;
    private PopupWindow popupWindowShare;

    private ViewGroup parentContainer;

    private static AlertDialog mAlertDialog;
    MuslimNowParameters p;

    public PopupManager(Context cont, View.OnClickListener onClickListener) {
        super();
        this.cont = cont;
        this.onClickListener = onClickListener;
        this.p = new MuslimNowParameters(cont);

    }

    // Initialization popup window
    public void showAndToggleShareNetworks(View parent) {


        // Get access to layoutInflater and inflate layout for the popup
        if (popupWindowShare == null) {
            // First call only: inflate and configure the popup once, then show it; the later
            // branches reuse this same window.
            LayoutInflater inflater = (LayoutInflater) cont
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup_share, null);

            // creating popup
            popupWindowShare = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Set buttons and listeners
            final ImageButton faceBtn = (ImageButton) layout.findViewById(R.id.btnFace);
            final ImageButton twitterBtn = (ImageButton) layout.findViewById(R.id.btnTwitter);
            final ImageButton gplusBtn = (ImageButton) layout.findViewById(R.id.btnGplus    );
            final ImageButton sendBtn = (ImageButton) layout.findViewById(R.id.btnSend);
            // The invite row starts hidden. The send button reveals it and onDismiss hides it
            // again, so every opening begins with it closed.
            final RelativeLayout rlInvite =(RelativeLayout) layout.findViewById(R.id.rlInvite);
            rlInvite.setVisibility(View.GONE);
            final ImageButton inviteFbBtn = (ImageButton) layout.findViewById(R.id.btnInviteFB);
            final ImageButton inviteGplusBtn = (ImageButton) layout.findViewById(R.id.btnInviteGPlus);


            // The Facebook, Twitter, Google+ and both invite buttons share the constructor's
            // listener, which receives the clicked view to tell them apart.
            faceBtn.setOnClickListener(onClickListener);
            twitterBtn.setOnClickListener(onClickListener);
            gplusBtn.setOnClickListener(onClickListener);
            inviteFbBtn.setOnClickListener(onClickListener);
            inviteGplusBtn.setOnClickListener(onClickListener);
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlInvite.setVisibility(View.VISIBLE);
                }
            });

            // On API 15 and below the send button is hidden, so the invite row cannot be opened
            // there.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                sendBtn.setVisibility(View.GONE);


            }

            // With outside touches enabled and a background set, a tap outside the popup closes
            // it.
            popupWindowShare.setOutsideTouchable(true);
            popupWindowShare.setBackgroundDrawable(new BitmapDrawable());
            popupWindowShare.setAnimationStyle(R.style.PopupAnimationDropDown);


            popupWindowShare.showAsDropDown(parent, 0, 0);

            popupWindowShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    rlInvite.setVisibility(View.GONE);
                }
            });

        } else if (popupWindowShare.isShowing()) {

            // Second and later calls toggle the popup: a showing popup closes, and a hidden one
            // reopens at the same anchor and zero offset.
            popupWindowShare.dismiss();
        } else {


            popupWindowShare.showAsDropDown(parent, 0, 0);
        }
    }

    // Get application version
    public Object getAppVersion() {
        // Reads versionName from this app's own package info.
        PackageManager pm = cont.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(cont.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {

            e1.printStackTrace();
        }
        return pi.versionName;
    }



    // Dismiss popup
    public boolean dismiss() {
        // The share popup is checked first, and at most one popup is closed per call. Returns true
        // only when a showing popup was closed, and false when neither is showing.
        if ((popupWindowShare != null) && popupWindowShare.isShowing() ) {
            popupWindowShare.dismiss();
            return true;
        }
        else if ((popupWindow != null) && popupWindow.isShowing() ) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
