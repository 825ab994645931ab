/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central does not serve: only the members the app calls. */
package com.google.ads.mediation.admob;

/** Names the AdMob network for its extras bundle in an AdRequest. */
public final class AdMobAdapter {
}
