package com.obralin.inappbilling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.HashMap;

import o.BillingCallback;
import o.IabHelper;
import o.LicenseKeyDecoder;

/**
 * Sets up the billing helper when created and receives its setup result through BillingCallback,
 * since it passes itself to startSetup.
 */
public abstract class BillingActivity extends FragmentActivity implements BillingCallback{

    // Handles billing
    private IabHelper billingHelper;

    private HashMap<String,Boolean> skuPurchased = new HashMap<>();

    public BillingActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built with the key decoded from the resource string, not with the raw
        // resource text.
        String completeKey = LicenseKeyDecoder.decode(this, getResources().getString(IabHelper.base64_id));
        billingHelper = new IabHelper(this, completeKey);
        billingHelper.startSetup(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d("BILLING ACTIVITY", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("BILLING ACTIVITY", "Destroying helper.");
        if (billingHelper != null) {
            // Release the helper and unbind from the billing service
            IabHelper helper = billingHelper;
            helper.setupDone = false;
            // Unbinding happens only while a connection is held, and clearing it afterwards makes
            // a repeated call skip unbindService.
            if (helper.serviceConnection != null) {
                if (helper.context != null) {
                    helper.context.unbindService(helper.serviceConnection);
                }
                helper.serviceConnection = null;
                helper.service = null;
                // The purchase listener is dropped only when a connection was held.
                helper.purchaseListener = null;
            }
        }
        billingHelper = null;
        super.onDestroy();
    }
}
