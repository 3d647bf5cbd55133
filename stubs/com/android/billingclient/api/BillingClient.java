// Stand-in for the Play billing library, which cannot be had here. It connects at once and answers
// as a store where nothing has been bought: no purchases, and a purchase flow ends without buying.
// Only a test's own call changes that, by adding to catalogue or owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import billing.AcknowledgeRequest;
import billing.BillingStateListener;
import billing.PurchasesListener;
import billing.PurchasesQuery;

public class BillingClient {
    /** Products the store offers; empty unless a test adds some. */
    public final List<ProductDetails> catalogue = new ArrayList<>();
    /** Purchases the store reports; empty unless a test adds some. */
    public final List<Purchase> owned = new ArrayList<>();
    /** Product ids of the purchase flows launched. */
    public final List<String> launched = new ArrayList<>();
    private final PurchasesListener listener;

    private BillingClient(PurchasesListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup succeeds at once, before this call returns, whereas Play Billing binds to the store
     * service and reports the result later.
     */
    public void startConnection(BillingStateListener stateListener) {
        stateListener.onSetupFinished(new BillingResult(0));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : catalogue) {
                if (details.getProductId().equals(product.productId)) {
                    found.add(details);
                }
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(0), found);
    }

    /**
     * All owned purchases come back whatever product type the query names, while Play Billing
     * returns only purchases of that type.
     */
    public void queryPurchasesAsync(PurchasesQuery query, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(0), new ArrayList<>(owned));
    }

    /**
     * The flow opens and is left without buying: the purchases listener hears USER_CANCELED (1).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams product : params.productDetailsParamsList) {
            launched.add(product.productDetails.getProductId());
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(new BillingResult(1), null));
        return new BillingResult(0);
    }

    /**
     * Marks the owned purchase with the token acknowledged; ITEM_NOT_OWNED (8) when there is none.
     */
    public void acknowledgePurchase(AcknowledgeRequest request, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(request.getPurchaseToken())) {
                purchase.acknowledged = true;
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(0));
                return;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(8));
    }

    public static final class Builder {
        private PurchasesListener listener;

        public Builder setListener(PurchasesListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * A missing purchases listener is accepted here, whereas Play Billing's build throws when
         * none is set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
