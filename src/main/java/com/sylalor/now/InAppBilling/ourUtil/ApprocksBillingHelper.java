// Stands in for the Google Play in-app billing helper: no billing service is reached, so a purchase
// never completes and the app stays unpaid.
package com.sylalor.now.InAppBilling.ourUtil;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class ApprocksBillingHelper {
    Activity activity;
    String tag;

    public ApprocksBillingHelper(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public void IntializeBuy() {
        Log.d(tag, "purchase unavailable");
        Toast.makeText(activity, "Purchase is not available", Toast.LENGTH_SHORT).show();
    }

    /** No purchase flow is started here, so no result is ever consumed. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
