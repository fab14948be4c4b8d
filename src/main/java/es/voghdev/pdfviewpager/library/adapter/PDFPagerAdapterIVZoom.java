/*
 * Page adapter that renders one PDF page to a bitmap per position and shows it in an
 * ImageViewTouch for zooming. It relies on the inherited renderer, inflater, getPDFPage and
 * bitmaps cache.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.lang.ref.WeakReference;

public class PDFPagerAdapterIVZoom extends PDFPagerAdapter {
    public PDFPagerAdapterIVZoom(Context context, String filename) {
        super(context, filename);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.view_zoomable_pdf_page, container, false);
        ImageViewTouch iv = view.findViewById(R.id.imageViewZoom);

        // When renderer is null the inflated view is returned empty and is never added to the
        // container.
        if(renderer != null && getCount() >= position) {
            PdfRenderer.Page currentPage = getPDFPage(position);

            // The bitmap is sized from the page dimensions at 4 bytes per pixel, so a 612 by 792
            // page takes 612 * 792 * 4 = 1,938,816 bytes.
            Bitmap bitmap = Bitmap.createBitmap(
                    currentPage.getWidth(),
                    currentPage.getHeight(),
                    Bitmap.Config.ARGB_8888);

            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so the page is closed right after
            // rendering, before any other position is rendered.
            currentPage.close();

            // A weak reference lets the bitmap be collected once its view is gone, instead of the
            // cache keeping it alive.
            bitmaps.put(position, new WeakReference<>(bitmap));

            iv.setImageBitmap(bitmap);

            ((ViewPager) container).addView(view, 0);
        }

        return view;
    }
}
