// Stand-in for the ads SDK, which cannot be had here: the network whose extras a request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
