/*
 * Runs an in-app billing client for three one-time products whose IDs come from string resources,
 * keeping each product's ownership as a byte state that is also persisted as two preference
 * strings. Connection, product-detail, purchase-query and acknowledgement work are Runnables
 * posted on one Handler, each retrying with a delay that grows with its own attempt counter.
 * Purchases arrive either from the client's update listener or from a purchase query, and both
 * routes end in processPurchases. processPurchases verifies signatures with an RSA key built from
 * the constructor arguments and a resource, queues acknowledgement, updates the states and reports
 * the time state to the host on the main looper. The Context given to the constructor must
 * implement BillingHost.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import billing.AcknowledgeRequest;
import billing.BillingStateListener;
import billing.PurchasesListener;
import billing.PurchasesQuery;

public class BillingManager {

  public final BillingClient billingClient;
  public final Handler handler = new Handler();
  public final ReconnectTask reconnectTask;
  public final ConsumeTask consumeTask;
  public final ProductDetailsTask productDetailsTask;
  public final PurchasesTask purchasesTask;
  public final String keyPartTwo;
  public final String keyPartOne;
  /**
   * Snapshot states that processPurchases restores into the live states whenever restored is true.
   */
  public byte savedTimeState = -1;
  public byte savedDateState = -1;
  public byte savedSkuThreeState = -1;
  public QueryProductDetailsParams productQueryParams;
  public BillingHost host;
  /**
   * States use -1 for unknown, 0 for not owned, 1 for owned and 2 for pending, as set in
   * processPurchases.
   */
  public byte timeSeparatorState = -1;
  public byte dateSeparatorState = -1;
  /**
   * Base delays: 5000 ms for reconnect and acknowledge retries, 500 ms for query retries.
   */
  private static final long M_5000 = 1000 * 5;
  private static final long M_500 = 1000 / 2;
  private final PurchasesListener purchasesUpdatedListener = this::onPurchasesUpdated;
  public byte skuThreeState = -1;
  /**
   * Starts at 1 so the first failed setup retries after 1 × 5000 ms.
   */
  public byte reconnectAttempts = 1;
  public byte subsAttempts = 0;
  public byte inAppAttempts = 0;
  public byte consumeAttempts = 0;
  public String skuOne;
  public String skuTwo;
  public String skuThree;
  /**
   * Sum of the price micros of every fetched product except skuThree, e.g. 1,990,000 + 2,990,000 =
   * 4,980,000.
   */
  public long accumulatedDuration;
  /**
   * Holds the ProductDetails list from the last successful product query; launchPurchaseFlow
   * searches it.
   */
  public List purchases;
  public boolean initialized = false;
  /**
   * Purchase token waiting for ConsumeTask; cleared only when acknowledgement succeeds.
   */
  public String pendingToken = null;
  /**
   * Set false when no time preference was stored, which suppresses exactly one onBillingSuccess
   * call.
   */
  public boolean notifyEnabled = true;
  public boolean connected = false;
  public StateListener stateListener = new StateListener();
  public boolean restored = false;

  public BillingManager(Context context, String keyPartTwo, String keyPartOne) {
    this.keyPartTwo = keyPartTwo;
    this.keyPartOne = keyPartOne;
    reconnectTask = new ReconnectTask();
    consumeTask = new ConsumeTask();
    productDetailsTask = new ProductDetailsTask();
    purchasesTask = new PurchasesTask();
    billingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .build()
        ).build();
    initialize(context);
  }

  /**
   * A context that is not a BillingHost leaves host unchanged; the exception is only printed.
   */
  public void attach(Context context) {
    try {
      host = ( BillingHost ) context;
    } catch (ClassCastException e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes only callbacks already posted; a billing callback still in flight can post its task
   * again.
   */
  public void cancelTasks() {
    handler.removeCallbacks(reconnectTask);
    handler.removeCallbacks(consumeTask);
    handler.removeCallbacks(productDetailsTask);
    handler.removeCallbacks(purchasesTask);
  }

  public final void launchPurchaseFlow(Activity activity, String productId) {
    ProductDetails productDetails = null;
    // Requires a successful product query first, since purchases is null until then.
    for (ProductDetails details : (List<ProductDetails>) purchases) {
      if (details.getProductId().equals(productId)) {
        productDetails = details;
        break;
      }
    }
    final List<BillingFlowParams.ProductDetailsParams> productDetailsParams;
    if (productDetails != null) {
      productDetailsParams = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
          .setProductDetails(productDetails)
          .build());
    } else {
      // An ID missing from the fetched details ends the call without launching anything.
      return;
    }

    BillingFlowParams paramsPurchase = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(productDetailsParams)
        .build();
    // Launch the billing flow
    billingClient.launchBillingFlow(activity, paramsPurchase).getResponseCode();
  }

  public final void initialize(Context context) {
    skuOne = context.getString(Strings.app_map_time_format);
    skuTwo = context.getString(Strings.app_map_date_format);
    skuThree = context.getString(Strings.app_rate);

    // The host is required here, unlike in attach, because the preferences are read right below.
    try {
      host = ( BillingHost ) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(host + "");
    }

    String preferredTimeFormat = host.getPreferences().getString("time_separator", "");
    switch (preferredTimeFormat) {
    case ":":
      timeSeparatorState = 1;
      break;
    case "\u02f8":
      timeSeparatorState = 0;
      break;
    // With nothing stored, the state stays -1 and the next success notification is skipped.
    case "":
      notifyEnabled = false;
    }

    String preferredDateFormat = host.getPreferences().getString("date_separator", "");
    switch (preferredDateFormat) {
    case " ":
      dateSeparatorState = 0;
      break;
    case "\u00a0":
      dateSeparatorState = 1;
      break;
    }

    productQueryParams = QueryProductDetailsParams.newBuilder()
        .setProductList(Arrays.asList(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductType("inapp")
                .setProductId(skuOne)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductType("inapp")
                .setProductId(skuTwo)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductType("inapp")
                .setProductId(skuThree)
                .build()))
        .build();

    // Asynchronous; StateListener starts the purchase query once setup succeeds.
    billingClient.startConnection(stateListener);
  }

  // Maps a billing response code to 0 (done), 1 (retry) or -1 (give up)
  private byte classifyResponse(int responseCode) {
    switch (responseCode) {
    case -3:
    case -1:
    case 2:
    case 12:
    case 6:
    case 7:
    case 8:
      return 1;
    case 0:
      return 0;
    default:
      return -1;
    }
  }

  private void onPurchasesUpdated(BillingResult billingResult, List purchases) {
    byte state;
    // Uses the same mapping as classifyResponse: 0 processes, the retryable codes trigger a full
    // query, anything else is ignored.
    switch (billingResult.getResponseCode()) {
    case -3:
    case -1:
    case 2:
    case 12:
      state = 1;
      break;
    case 6:
    case 7:
    case 8:
      state = 1;
      break;
    case 0:
      state = 0;
      break;
    default:
      state = -1;
    }
    // A null list is treated as retryable, so a full purchase query replaces the update.
    if (purchases == null)
      state = 1;
    switch (state) {
    case 0:
      processPurchases(purchases, false);
      break;
    case 1:
      startPurchaseQuery();
      break;
    }
  }

  /**
   * With isRestored true, the list is the full purchase set, so the states start at 0 and any
   * product not listed becomes unowned. With false, the states start from their current values, so
   * products absent from the update keep them.
   */
  public final void processPurchases(List purchases, boolean isRestored) {
    String purchaseSku;

    byte _hasSkuThree;
    byte _hasSkuTwo;
    byte _hasSkuOne;
    List<Purchase> acknowledgePurchases;
    if (isRestored) {
      acknowledgePurchases = new ArrayList<>(2);
      _hasSkuOne = 0;
      _hasSkuTwo = 0;
      _hasSkuThree = 0;
    } else {
      acknowledgePurchases = new ArrayList<>(1);
      _hasSkuOne = dateSeparatorState;
      _hasSkuTwo = timeSeparatorState;
      _hasSkuThree = skuThreeState;
    }

    // First pass: a product already in state 1 is accepted without verification, and an owned
    // skuThree marks all three. Every other purchase is queued for signature checks. Only the
    // first product ID of each purchase is used.
    for (Object pch : purchases) {
      Purchase purchase = ( Purchase ) pch;
      purchaseSku = purchase.getProducts().get(0);
      if (purchaseSku.equals(skuThree)) {
        if (skuThreeState == 1) {
          _hasSkuOne = 1;
          _hasSkuTwo = 1;
          _hasSkuThree = 1;
        } else acknowledgePurchases.add(purchase);
      } else if (purchaseSku.equals(skuTwo)) {
        if (dateSeparatorState == 1)
          _hasSkuOne = 1;
        else acknowledgePurchases.add(purchase);
      } else if (purchaseSku.equals(skuOne)) {
        if (timeSeparatorState == 1)
          _hasSkuTwo = 1;
        else acknowledgePurchases.add(purchase);
      }
    }

    // The key is built only when some purchase needs verifying.
    if (!acknowledgePurchases.isEmpty()) {
      PublicKey key;
      try {
        // Drops the first five characters of keyPartOne, joins the pieces in this fixed order and
        // Base64-decodes the result as X.509 key bytes.
        byte[] encodedKey = Base64.decode("miibi".toUpperCase()
                .concat(keyPartOne.substring(5))
                .concat(((Context) host).getString(Strings.app_ads_discount))
                .concat(keyPartTwo)
                .concat("idaqab".toUpperCase()),
            Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        key = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
      } catch (NoSuchAlgorithmException e) {
        throw new RuntimeException(e);
      } catch (InvalidKeySpecException e) {
        // A malformed key leaves every queued purchase at its starting state.
        key = null;
      }

      if (key != null) {
        for (Object pch : acknowledgePurchases) {
          Purchase purchase = ( Purchase ) pch;

          // A purchase without signature or JSON is skipped and keeps its starting state.
          if (TextUtils.isEmpty(purchase.getSignature()) || TextUtils.isEmpty(purchase.getOriginalJson())) {
            continue;
          }

          try {
            byte[] signature = Base64.decode(purchase.getSignature(), Base64.DEFAULT);
            // Checks the signature over the raw JSON bytes; a failed check, an unusable key or bad
            // Base64 skips the purchase.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(purchase.getOriginalJson()
                .getBytes());
            if (!sig.verify(signature)) {
              continue;
            }
          } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
          } catch (InvalidKeyException | SignatureException ignored) {
            continue;
          } catch (IllegalArgumentException ignored) {
            continue;
          }

          final byte _purchaseState;
          // PURCHASED gives 1 and queues acknowledgement if still unacknowledged; PENDING gives 2;
          // anything else gives -1. The task runs after this loop, so only the last stored token
          // is acknowledged.
          switch (purchase.getPurchaseState()) {
          case Purchase.PurchaseState.PURCHASED:
            if (!purchase.isAcknowledged()) {
              pendingToken = purchase.getPurchaseToken();
              handler.post(consumeTask);
            }
            _purchaseState = 1;
            break;
          case Purchase.PurchaseState.PENDING:
            _purchaseState = 2;
            break;
          default:
            _purchaseState = -1;
          }
          purchaseSku = purchase.getProducts().get(0);
          // A skuThree state overrides all three.
          if (purchaseSku.equals(skuThree)) {
            _hasSkuThree = _purchaseState;
            _hasSkuOne = _hasSkuThree;
            _hasSkuTwo = _hasSkuOne;
          } else if (purchaseSku.equals(skuTwo)) {
            _hasSkuOne = _purchaseState;
          } else if (purchaseSku.equals(skuOne)) {
            _hasSkuTwo = _purchaseState;
          }
        }
      }
    }
    if (_hasSkuThree != skuThreeState) skuThreeState = _hasSkuThree;
    if (_hasSkuOne != dateSeparatorState) {
      dateSeparatorState = _hasSkuOne;
      host.getPreferences()
          .edit()
          .putString("date_separator", _hasSkuOne == 1 ? "\u00a0" : " ")
          .apply();
    }
    if (_hasSkuTwo != timeSeparatorState) {
      timeSeparatorState = _hasSkuTwo;
      host.getPreferences()
          .edit()
          .putString("time_separator", _hasSkuTwo == 1 ? ":" : "\u02f8")
          .apply();
    }
    // Runs after the preferences are written, so only the in-memory states revert.
    if (restored) {
      timeSeparatorState = savedTimeState;
      dateSeparatorState = savedDateState;
      skuThreeState = savedSkuThreeState;
    }
    // Copied first because the field may change before the main looper runs the post.
    final byte timeState = timeSeparatorState;
    new Handler(Looper.getMainLooper()).post(() -> notifyState(timeState));
  }

  private void notifyState(byte state) {
    // States 1 and 2 call onBillingError, 0 calls onBillingSuccess unless one skip is pending, and
    // -1 does nothing.
    switch (state) {
    case 1:
    case 2:
      host.onBillingError();
      break;
    case 0:
      if (notifyEnabled)
        host.onBillingSuccess();
      else notifyEnabled = true;
      break;
    }
  }

  public final boolean isReady() {
    // True only after product details have loaded and all three ownership states are known.
    return initialized && skuThreeState != -1 && timeSeparatorState != -1 && dateSeparatorState != -1;
  }

  public void startProductQuery() {
    handler.post(productDetailsTask);
  }

  public void startPurchaseQuery() {
    handler.post(purchasesTask);
  }

  public interface BillingHost {
    void onBillingSuccess();

    void onBillingError();

    SharedPreferences getPreferences();

    BillingManager getManager();
  }

  private class ProductDetailsTask implements Runnable {
    @Override
    public void run() {
      // Retries wait 500, 1000, and so on up to 5000 ms. The counter resets only on a success or a
      // give-up result, so at 10 further runs do nothing.
      if (subsAttempts < 10) {
        billingClient.queryProductDetailsAsync(productQueryParams, (billingResult, productDetailsList) -> onProductDetails(billingResult,
            productDetailsList));
      }
    }

    private void onProductDetails(BillingResult billingResult, List<ProductDetails> productDetailsList) {
      switch (classifyResponse(billingResult.getResponseCode())) {
      case 1:
        subsAttempts++;
        initialized = false;
        handler.postDelayed(productDetailsTask, subsAttempts
            * M_500);
        break;
      case -1:
        subsAttempts = 0;
        initialized = false;
        handler.removeCallbacks(productDetailsTask);
        break;
      case 0:
        purchases = productDetailsList;
        accumulatedDuration = 0;
        // Assumes each product has one-time offer details, as expected for "inapp" products.
        for (ProductDetails productDetails : productDetailsList) {
          if (!productDetails.getProductId().equals(skuThree))
            accumulatedDuration += productDetails.getOneTimePurchaseOfferDetails()
                .getPriceAmountMicros();
        }
        subsAttempts = 0;
        initialized = true;
        handler.removeCallbacks(productDetailsTask);
      }
    }
  }

  private class PurchasesTask implements Runnable {

    @Override
    public void run() {
      if (inAppAttempts < 10) {
        billingClient.queryPurchasesAsync(PurchasesQuery.builder().setProductType("inapp").build(), (billingResult, purchaseList) -> onPurchases(billingResult,
            purchaseList));
      }
    }

    private void onPurchases(BillingResult billingResult, List<Purchase> purchaseList) {
      switch (classifyResponse(billingResult.getResponseCode())) {
      case 1:
        inAppAttempts++;
        handler.postDelayed(purchasesTask, inAppAttempts
            * M_500);
        break;
      case 0:
        // Full purchase list, so processPurchases resets unlisted products; then falls through to
        // reset the counter.
        processPurchases(purchaseList, true);
        // falls through
      case -1:
        inAppAttempts = 0;
        handler.removeCallbacks(purchasesTask);
      }
    }
  }

  private class ConsumeTask implements Runnable {
    private void onConsumeResult(BillingResult billingResult) {
      switch (classifyResponse(billingResult.getResponseCode())) {
      case 1:
        consumeAttempts++;
        // Retries wait 5000, 10000, 15000 and 20000 ms; run stops after five attempts.
        handler.postDelayed(consumeTask, consumeAttempts
            * M_5000);
        return;
      case 0:
        pendingToken = null;
        // falls through
      case -1:
        consumeAttempts = 0;
        handler.removeCallbacks(consumeTask);
      }
    }

    @Override
    public void run() {
      // Acknowledges rather than consumes, so the purchase stays owned.
      if (consumeAttempts < 5 && pendingToken != null) {
        AcknowledgeRequest consumeParams = AcknowledgeRequest.builder()
            .setPurchaseToken(pendingToken)
            .build();
        billingClient.acknowledgePurchase(consumeParams, result -> onConsumeResult(result));
      }
    }

  }

  private class StateListener implements BillingStateListener {
    @Override
    public final void onSetupFinished(BillingResult result) {
      // Success starts only the purchase query; product details come from startProductQuery.
      if (result.getResponseCode() == 0) {
        handler.removeCallbacks(reconnectTask);
        connected = true;
        startPurchaseQuery();
      } else {
        // Waits attemptCount × 5000 ms and then increments, giving 5 s, 10 s, 15 s and so on.
        handler.postDelayed(reconnectTask, reconnectAttempts++ * M_5000);
      }
    }

    @Override
    public final void onServiceDisconnected() {
      connected = false;
      handler.postDelayed(reconnectTask, 1 * M_5000);
      // Set to 2 so a setup failure after this reconnect waits 10 s.
      reconnectAttempts = 2;
    }

  }

  private class ReconnectTask implements Runnable {
    @Override
    public void run() {
      // Caps the delay: at 25 the counter drops to 24, a failure posts 24 × 5000 = 120000 ms and
      // raises it back to 25.
      if (reconnectAttempts > 24) {
        reconnectAttempts--;
      }
      if (!connected) {
        billingClient.startConnection(stateListener);
      }
    }
  }
}
