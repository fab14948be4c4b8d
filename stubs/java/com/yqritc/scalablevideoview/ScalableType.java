// Stand-in for com.yqritc:android-scalablevideoview's ScalableType (not served): only the type the code uses.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    FIT_XY, CENTER_CROP
}
