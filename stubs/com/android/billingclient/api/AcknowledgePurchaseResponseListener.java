// Stand-in for the Play billing library, which cannot be had here: acknowledge answer.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
