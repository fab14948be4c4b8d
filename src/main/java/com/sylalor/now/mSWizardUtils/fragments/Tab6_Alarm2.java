/*
 * Holds the wizard page for the night-prayer alarm and the general silent option. The Tab6_Alarm2_
 * subclass binds the views and listeners, then calls afterViews to load both preferences into
 * their boxes. Each box change is saved at once. On Android N and later, turning silent on also
 * checks whether the app may change Do Not Disturb; if it may not, a dialog asks the user and can
 * open the system settings screen. The box is unchecked again when the user refuses or access is
 * still missing on return.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;

public class Tab6_Alarm2 extends Fragment {

    RelativeLayout rlQyam, rlBefore;
    TextView txtSilent;
    CheckBox checkQyam, checkBefore, checkSilent;


    /**
     * Request code that ties the settings-screen result back to onActivityResult.
     */
    int ON_DO_NOT_DISTURB_CALLBACK_CODE = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard_tab6_alarm2, container, false);
        // Returning null makes Tab6_Alarm2_ inflate and keep its own copy of this layout.
        return null;
    }

    void afterViews() {
        // Night prayer defaults to enabled and silent defaults to disabled when nothing has been
        // saved.
        checkQyam.setChecked(SettingsWizard.p.getBoolean("qyamEnapled", true));
        checkSilent.setChecked(SettingsWizard.p.getBoolean("tglGeneralSilent", false));
    }

    //---------------------------------------------------------------------------------------------------

    void rlQyam() {
        // Toggling the box fires its listener, which saves the value.
        checkQyam.setChecked(!checkQyam.isChecked());
    }

    void txtSilent() {
        checkSilent.setChecked(!checkSilent.isChecked());
    }

    //---------------------------------------------------------------------------------------------------

    void checkQyam(CompoundButton checkQyam, boolean isChecked) {
        SettingsWizard.p.setBoolean(isChecked, "qyamEnapled");
    }

    void checkSilent(CompoundButton checkSilent, boolean isChecked) {
        SettingsWizard.p.setBoolean(isChecked, "tglGeneralSilent");
        // Only turning silent on needs the access check; turning it off just saves false. Below
        // Android N the value is saved with no dialog.
        if (isChecked) requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp();
    }

    //=================================================================================================
    private void requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp() {
        // for Android N and newer, ask the user to grant Do Not Disturb access
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            NotificationManager notificationManager =
                    (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Nothing needs asking when access is already granted, so the setting stays on.
            if (notificationManager.isNotificationPolicyAccessGranted()) return;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            // The dialog cannot be cancelled, so it ends only through one of its two buttons and
            // the box state always gets settled.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(R.string.silencePermissionMessage);
            alertDialogBuilder.setPositiveButton(R.string.okok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int i) {
                    final Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    // Started from the fragment so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, ON_DO_NOT_DISTURB_CALLBACK_CODE);
                }
            });

            alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Unchecking fires the change listener, which saves false for the silent
                    // preference.
                    checkSilent.setChecked(false);
                }
            });
            alertDialogBuilder.show();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ON_DO_NOT_DISTURB_CALLBACK_CODE) {
            NotificationManager notificationManager =
                    (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // The result code is ignored and only whether access is now granted decides. Leaving
            // the settings screen without granting access reverts the box and its saved value.
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                checkSilent.setChecked(false);
            }
        }
    }
    //-----------------------------------------------------------------------------------------

}
