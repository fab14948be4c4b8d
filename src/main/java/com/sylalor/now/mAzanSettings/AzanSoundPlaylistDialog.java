/*
 * Dialog for picking azan sounds, with an offline pane of downloaded sounds, an online pane for
 * the server catalogue and a request pane that sends a requested azan name to Parse. It loads
 * nothing itself: handlers supplied by the host activity do the work. The offline list is
 * requested as soon as the view is built and the online list when the online button is tapped. The
 * host then calls notifyListOffline or notifyListOnline to fill the matching ListView from
 * SettingsAzan's shared lists. Back press and dismiss() stop playback and send the text-update
 * message to the host.
 */
package com.sylalor.now.mAzanSettings;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsAzan;
import com.sylalor.now.business.Music;
import com.sylalor.now.generalUTILS.UTils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public class AzanSoundPlaylistDialog extends DialogFragment {

    /**
     * Both adapters are rebuilt on each notify call and share handlerGrantExternal; the last
     * argument tells the adapter whether it shows the online list.
     */
    public AzanSoundsListAdapter azanSoundsListAdapter, azanSoundsOfflineListAdapter;
    /**
     * The handlers receive only empty messages with what 0, so each handler stands for one request
     * to the host.
     */
    public Handler handlerUpdateText;
    public Handler handlerGrantExternal,handlerUpdateParseList, handlerUpdateOfflineList;
    RelativeLayout relativeProgress, relativeOnline,relativeOffline, relativeOnlineBtn,relativeOtlobBtn,relativeOtlobAzan,relativeOtlobBtn2;
    ListView listOfAzans,listOfAzansOffline ;
    ProgressBar progressBar2;
    ImageView imageBack, imNew;
    EditText editOtlob;
    /**
     * Tracks which badge image is showing; starting true makes the first tick switch to the light
     * image.
     */
    boolean imNewDark=true;

    /**
     * Public no-argument constructor for the framework to recreate the fragment. The handler
     * fields stay null when it is used, so such a dialog closes itself in onCreateView.
     */
    public AzanSoundPlaylistDialog() {
    }

    public AzanSoundPlaylistDialog(Handler handlerUpdateText,Handler handlerGrantExternal,Handler handlerUpdateParseList, Handler handlerUpdateOfflineList) {
        this.handlerUpdateText=handlerUpdateText;
        this.handlerGrantExternal=handlerGrantExternal;
        this.handlerUpdateParseList=handlerUpdateParseList;
        this.handlerUpdateOfflineList=handlerUpdateOfflineList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (handlerUpdateOfflineList == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.set_azans_dialog, container, false);
        progressBar2 = (ProgressBar)view.findViewById(R.id.progressBar2);
        // A MULTIPLY colour filter tints the spinner white.
        progressBar2.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        listOfAzans = (ListView) view.findViewById(R.id.listOfAzans);
        listOfAzansOffline = (ListView) view.findViewById(R.id.listOfAzansOffline);
        relativeOtlobBtn= (RelativeLayout) view.findViewById(R.id.relativeOtlobBtn);
        relativeOtlobBtn2= (RelativeLayout) view.findViewById(R.id.relativeOtlobBtn2);
        relativeProgress= (RelativeLayout) view.findViewById(R.id.relativeProgress);
        relativeOtlobAzan= (RelativeLayout) view.findViewById(R.id.relativeOtlobAzan);
        relativeOffline= (RelativeLayout) view.findViewById(R.id.relativeOffline);
        relativeOnline= (RelativeLayout) view.findViewById(R.id.relativeOnline);
        relativeOnlineBtn= (RelativeLayout) view.findViewById(R.id.relativeOnlineBtn);
        imageBack= (ImageView) view.findViewById(R.id.imageBack);
        editOtlob= (EditText) view.findViewById(R.id.editOtlob);
        relativeOnlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner and hides the offline pane until the host answers with
                // notifyListOnline; when offline only a toast appears.
                if(UTils.isOnline(getActivity())) {
                    stopSound();
                    relativeOffline.setVisibility(View.GONE);
                    relativeProgress.setVisibility(View.VISIBLE);
                    handlerUpdateParseList.sendEmptyMessage(0);
                }
                else
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            }
        });

        relativeOtlobBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the online pane is swapped for the request form.
                stopSound();
                relativeOnline.setVisibility(View.GONE);
                relativeOtlobAzan.setVisibility(View.VISIBLE);
            }
        });

        relativeOtlobBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOrder();
            }
        });

        editOtlob.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard sends the request too; returning false leaves the event
                // unconsumed so the editor's default handling still runs.
                if(actionId== EditorInfo.IME_ACTION_DONE){
                    sendOrder();
                }
                return false;
            }
        });


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text keeps an abandoned request from showing when the form is
                // reopened.
                editOtlob.setText("");
                relativeOtlobAzan.setVisibility(View.GONE);
                relativeOnline.setVisibility(View.VISIBLE);
            }
        });

        imNew= (ImageView) view.findViewById(R.id.imNew);
        // Asks the host for the offline list right away; the host replies through
        // notifyListOffline.
        handlerUpdateOfflineList.sendEmptyMessage(0);

        // blinks the "new" badge while the offline list is shown
        final Handler handlerNew =new Handler();
        // Toggles the badge every 500 ms while the dialog is open and the offline pane is visible.
        // Once the pane is hidden or the dialog closed, the loop stops for good and does not
        // restart if the pane reappears.
        handlerNew.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded() && relativeOffline.getVisibility()==View.VISIBLE){
                    if(imNewDark){
                        imNew.setImageResource(R.drawable.new_light);
                        imNewDark=false;
                        handlerNew.postDelayed(this, 500);
                    }
                    else {
                        imNew.setImageResource(R.drawable.new_dark);
                        imNewDark=true;
                        handlerNew.postDelayed(this, 500);
                    }
                }
                else
                handlerNew.removeCallbacks(this);
            }
        },500);
        return view;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A bare placeholder layout: DialogFragment later installs the view from onCreateView as
        // the dialog's content.
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // The overridden dismiss() below stops playback and notifies the host as well, so
                // on this path the host receives the message twice.
                stopSound();
                handlerUpdateText.sendEmptyMessage(0);
                Log.d("messagee","sent");
                dismiss();
            }
        };
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // A ColorDrawable with no colour set is transparent, so only the inflated layout is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        return dialog;
    }

    @Override
    public void dismiss() {
        // After the dialog closes, playback stops and the host is told to refresh its text.
        super.dismiss();
        Log.d("dismiss","dismissss");
        stopSound();
        handlerUpdateText.sendEmptyMessage(0);
    }

    private void sendOrder() {
        // matches("") is true only for empty text, so text made only of spaces is still sent; the
        // request is saved with the country and city read from SettingsAzan.p.
        if(!editOtlob.getText().toString().matches("")){
            if(UTils.isOnline(getActivity())) {
                ParseObject azanOrder=ParseObject.create("MuslimNow_Azans_Requests");
                azanOrder.put("request",editOtlob.getText().toString());
                azanOrder.put("country",SettingsAzan.p.getString("CountryName"));
                azanOrder.put("city",SettingsAzan.p.getString("cityName"));
                azanOrder.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if(e==null) {
                            // The dialog may be closed by now, so the toast takes the view's context.
                            Toast.makeText(editOtlob.getContext(), editOtlob.getContext().getString(R.string.orderSuccess), Toast.LENGTH_LONG).show();
                            // Clearing the field on success keeps the same request from being sent
                            // twice by accident.
                            editOtlob.setText("");
                        }
                        else {
                            e.printStackTrace();
                            SettingsAzan.app.reportException(e);
                        }
                    }
                });
            }
            else
                Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
        else
            Toast.makeText(getActivity(), getResources().getString(R.string.enterMoazenName), Toast.LENGTH_LONG).show();
    }

    /**
     * Called by the host once the online list has loaded; it casts the activity to SettingsAzan to
     * read the current tab index, so the dialog must be hosted by that activity.
     */
    public void notifyListOnline(){
        relativeProgress.setVisibility(View.GONE);
        relativeOffline.setVisibility(View.GONE);
        relativeOnline.setVisibility(View.VISIBLE);
        Log.d("notifyRecievedOnline", Integer.toString(SettingsAzan.allSoundsAzanOffline.size()));
        azanSoundsListAdapter = new AzanSoundsListAdapter(getActivity(),SettingsAzan.allSoundsAzanOffline, ((SettingsAzan)getActivity()).tabHost.getCurrentTab(), handlerGrantExternal,true);
        listOfAzans.setAdapter(azanSoundsListAdapter);
    }

    /**
     * Called by the host for the downloaded list; unlike the online view it binds tempOffline,
     * while the log still prints the size of allSoundsAzanOffline.
     */
    public void notifyListOffline(){
        relativeProgress.setVisibility(View.GONE);
        relativeOnline.setVisibility(View.GONE);
        relativeOffline.setVisibility(View.VISIBLE);
        Log.d("notifyRecievedOffline", Integer.toString(SettingsAzan.allSoundsAzanOffline.size()));
        azanSoundsOfflineListAdapter = new AzanSoundsListAdapter(getActivity(),SettingsAzan.tempOffline, ((SettingsAzan)getActivity()).tabHost.getCurrentTab(), handlerGrantExternal,false);
        listOfAzansOffline.setAdapter(azanSoundsOfflineListAdapter);
    }

    /**
     * Stops both Music players and resets the shared tempPlayItem value; every pane switch and
     * close path calls this.
     */
    private void stopSound() {
        Music.stop_2(getActivity());
        Music.stop_1(getActivity());
        SettingsAzan.tempPlayItem = 10000;
    }
}
