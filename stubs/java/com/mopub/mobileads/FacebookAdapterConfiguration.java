// Stand-in for MoPub's Audience Network mediation adapter; only its class name is used.
package com.mopub.mobileads;

public class FacebookAdapterConfiguration {
}
