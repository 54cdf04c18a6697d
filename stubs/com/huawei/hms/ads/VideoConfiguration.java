// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads;

/**
 * Video settings of a native ad request. The stand-in ads hold no video, so the settings are
 * accepted and not used.
 */
public class VideoConfiguration {
    private VideoConfiguration() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
