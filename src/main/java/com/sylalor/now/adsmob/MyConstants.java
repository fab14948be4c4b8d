/*
 * Holds one public, reassignable static string naming the videos native ad.
 */
package com.sylalor.now.adsmob;

public class MyConstants {

    public static String videosNativeAd = "YOUR_VIDEOS_NATIVE_AD_ID";
}
