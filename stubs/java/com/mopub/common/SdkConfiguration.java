// Stand-in for the MoPub SDK's SdkConfiguration: holds the ad unit and the mediated network settings it is given.
package com.mopub.common;

import java.util.HashMap;
import java.util.Map;

public class SdkConfiguration {
    public final String adUnitId;
    public final Map<String, Map<String, String>> mediatedNetworks;

    SdkConfiguration(String adUnitId, Map<String, Map<String, String>> mediatedNetworks) {
        this.adUnitId = adUnitId;
        this.mediatedNetworks = mediatedNetworks;
    }

    public static class Builder {
        private final String adUnitId;
        private final Map<String, Map<String, String>> networks = new HashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withMediatedNetworkConfiguration(String adapterClass, Map<String, String> config) {
            networks.put(adapterClass, config);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId, networks);
        }
    }
}
