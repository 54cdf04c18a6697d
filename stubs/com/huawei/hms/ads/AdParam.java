// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads;

/**
 * Parameters of an ad request. The stand-in takes none.
 */
public class AdParam {
    private AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
