/*
 * Reads the IAB TCF consent strings kept in default SharedPreferences to decide which ad
 * permissions hold. It also shows a short toast. Each string is a run of '0' and '1' characters
 * where position n is character n-1. The three public checks read the same four keys, treat all
 * four being empty as allowed, and differ only in which purposes need consent.
 */
package app.ads.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ConsentUtils {

  /**
   * Shows "status: " followed by a resource string.
   */
  public static void showToast(Context context, String status) {
    Toast.makeText(context, String.format("%s: %s", status, context.getString(Strings.app_radar_scale)), Toast.LENGTH_SHORT)
        .show();
  }

  /**
   * Positions are 1-based, so bit must be at least 1. For "1011", bit 2 reads '0' and gives false,
   * and bit 5 is past the end and also gives false.
   */
  public static boolean hasPurposeBit(String consent, int bit) {
    if (null == consent) {
      return false;
    }
    if (consent.length() < bit) {
      return false;
    }
    return consent.charAt(bit - 1) == '1';
  }

  /**
   * Every listed position must be '1' in purposeConsent; an empty list reduces to vendorConsent
   * alone. Elements must be Integers.
   */
  public static boolean checkPurposes(List purposesToCheck, String purposeConsent, boolean vendorConsent)
  {
    for (Object c : purposesToCheck) 
    {
      boolean purposeConsentGranted = hasPurposeBit(purposeConsent, (int) c);
      if( !purposeConsentGranted )
      {
        return false;
      }
    }
    return vendorConsent;
  }

  /**
   * Each listed position passes through either legitimate interest plus vendorLI or consent plus
   * vendorConsent. An empty list gives true.
   */
  public static boolean checkVendors(List vendorsToCheck, String purposeConsent, String purposeLI,
                                     boolean vendorConsent, boolean vendorLI)
  {
    boolean consentGranted = false;
    boolean LIGranted = false;

    for (Object c : vendorsToCheck)
    {
      LIGranted = hasPurposeBit(purposeLI, (int) c) && vendorLI;
      consentGranted = hasPurposeBit(purposeConsent, (int) c) && vendorConsent;

      if (!LIGranted && !consentGranted)
      {
        return false;
      }
    }
    return true;
  }

  public static boolean[] getConsentFlags(Context context) {
    // Index 0 covers purpose 1 plus positions 2, 7, 9 and 10; index 1 additionally needs purposes
    // 3 and 4.
    boolean[] vendors = { true, true };
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

    String purposeConsent = preferences.getString("IABTCF_PurposeConsents", "");
    String vendorConsent = preferences.getString("IABTCF_VendorConsents", "");
    String vendorLI = preferences.getString("IABTCF_VendorLegitimateInterests", "");
    String purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", "");

    if (TextUtils.isEmpty(purposeConsent) && TextUtils.isEmpty(vendorConsent) && TextUtils.isEmpty(purposeLI) && TextUtils.isEmpty(vendorLI)) {
      return vendors;
    }

    // Position read from the vendor strings for both vendor flags.
    int googleId = 755;

    boolean vendorConsentGranted = hasPurposeBit(vendorConsent, googleId);
    boolean vendorLIGranted = hasPurposeBit(vendorLI, googleId);


    // A mutable list, because purposes 3 and 4 are added to it for the stricter check.
    List<Integer> purposesSubset = new ArrayList<>();
    purposesSubset.add(1);
    List<Integer> vendorsSubset = Arrays.asList(2, 7, 9, 10);

    if (checkPurposes(purposesSubset, purposeConsent, vendorConsentGranted)
        && checkVendors(vendorsSubset, purposeConsent, purposeLI, vendorConsentGranted, vendorLIGranted)) {
      purposesSubset.add(3);
      purposesSubset.add(4);
      if ( !(checkPurposes(purposesSubset, purposeConsent, vendorConsentGranted)
          && checkVendors(vendorsSubset, purposeConsent, purposeLI, vendorConsentGranted, vendorLIGranted)) )
      {
        vendors[1] = false;
      }
    }
    else {
      // Failing the basic check clears both flags, since the stricter check includes it.
      vendors[0] = false;
      vendors[1] = false;
    }

    return vendors;
  }

  /**
   * Gives the same result as index 1 of getConsentFlags.
   */
  public static boolean isConsentGiven(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    String purposeConsent = preferences.getString("IABTCF_PurposeConsents", "");
    String vendorConsent = preferences.getString("IABTCF_VendorConsents", "");
    String vendorLI = preferences.getString("IABTCF_VendorLegitimateInterests", "");
    String purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", "");

    if (TextUtils.isEmpty(purposeConsent) && TextUtils.isEmpty(vendorConsent) && TextUtils.isEmpty(purposeLI) && TextUtils.isEmpty(vendorLI)) {
      return true;
    }

    int googleId = 755;

    boolean vendorConsentGranted = hasPurposeBit(vendorConsent, googleId);
    boolean vendorLIGranted = hasPurposeBit(vendorLI, googleId);


    List<Integer> purposesSubset = Arrays.asList(1, 3, 4);
    List<Integer> vendorsSubset = Arrays.asList(2, 7, 9, 10);

    return (checkPurposes(purposesSubset, purposeConsent, vendorConsentGranted)
        && checkVendors(vendorsSubset, purposeConsent, purposeLI, vendorConsentGranted, vendorLIGranted));

  }

  /**
   * Gives the same result as index 0 of getConsentFlags, needing purpose 1 only.
   */
  public static boolean isConsentOk(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    String purposeConsent = preferences.getString("IABTCF_PurposeConsents", "");
    String vendorConsent = preferences.getString("IABTCF_VendorConsents", "");
    String vendorLI = preferences.getString("IABTCF_VendorLegitimateInterests", "");
    String purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", "");



    if (TextUtils.isEmpty(purposeConsent) && TextUtils.isEmpty(vendorConsent) && TextUtils.isEmpty(purposeLI) && TextUtils.isEmpty(vendorLI)) {
      return true;
    }

    int googleId = 755;

    boolean vendorConsentGranted = hasPurposeBit(vendorConsent, googleId);
    boolean vendorLIGranted = hasPurposeBit(vendorLI, googleId);


    List<Integer> purposesSubset = Collections.singletonList(1);
    List<Integer> vendorsSubset = Arrays.asList(2, 7, 9, 10);

    return (checkPurposes(purposesSubset, purposeConsent, vendorConsentGranted)
        && checkVendors(vendorsSubset, purposeConsent, purposeLI, vendorConsentGranted, vendorLIGranted));
  }

}
