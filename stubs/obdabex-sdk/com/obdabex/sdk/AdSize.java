/* Stand-in for the obdabex ad SDK's AdSize (not served by any registry): the ad slot kinds the app asks for. */
package com.obdabex.sdk;

public enum AdSize {
    Banner, Interstitial, Initial
}
