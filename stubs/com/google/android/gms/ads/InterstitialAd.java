// Stand-in for the ads SDK's InterstitialAd, which is not served here; an ad service is not
// rebuilt. DownloadActivity only declares a field of this type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
