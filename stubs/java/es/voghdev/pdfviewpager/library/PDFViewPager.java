// Stand-in for PdfViewPager's PDFViewPager (es.voghdev.pdfviewpager, not served): a ViewPager over the pages of one PDF file.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context, String pdfFilename) {
        super(context);
        initAdapter(context, pdfFilename);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void initAdapter(Context context, String pdfFilename) {
        setAdapter(new PDFPagerAdapter(context, pdfFilename));
    }
}
