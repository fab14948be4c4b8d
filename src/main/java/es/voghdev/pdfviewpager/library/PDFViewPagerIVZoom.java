/*
 * ViewPager for PDF pages that only swaps in the adapter, so each page is shown in a
 * pinch-zoomable ImageViewTouch.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapterIVZoom;

public class PDFViewPagerIVZoom  extends PDFViewPager {

    public PDFViewPagerIVZoom(Context context, String pdfFilename) {
        super(context, pdfFilename);
    }

    public PDFViewPagerIVZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAdapter(Context context, String pdfFilename) {
        // Installs an adapter that renders each page into an ImageViewTouch.
        setAdapter(new PDFPagerAdapterIVZoom(context, pdfFilename));
    }
}
