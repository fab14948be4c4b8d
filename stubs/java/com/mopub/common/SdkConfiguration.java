// Stand-in for the MoPub SDK's SdkConfiguration: its builder takes the ad unit and the mediated network settings; nothing reads them.
package com.mopub.common;

import java.util.Map;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withMediatedNetworkConfiguration(String adapterClass, Map<String, String> config) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
