/*
 * Stand-in for the ad service's AdListener: ads are not served here, so no event ever
 * reaches it. Only the member that SwipeStackActivity overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
