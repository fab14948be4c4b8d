// Stand-in for moondroid CoverFlow's FeatureCoverFlow (com.github.moondroid.coverflow:library:1.0 needs android.support.v4.util.LruCache, not served): a platform Gallery.
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class FeatureCoverFlow extends Gallery {

    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    public FeatureCoverFlow(Context context) {
        super(context);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
