// Stand-in for the ad network's mediation adapter (stubs/): the key of the request's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
