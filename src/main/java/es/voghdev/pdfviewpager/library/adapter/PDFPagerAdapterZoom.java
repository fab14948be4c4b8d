/*
 * Page adapter that renders each PDF page to a bitmap and makes it zoomable by attaching a
 * PhotoViewAttacher to a plain ImageView. It relies on the inherited renderer, inflater,
 * getPDFPage and bitmaps cache. Each position gets a rendered bitmap and an attacher, both held
 * only through weak references keyed by position. close drops the attacher cache after the parent
 * has done its own cleanup.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.R;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PDFPagerAdapterZoom extends PDFPagerAdapter {
    /**
     * Weak references only, so this cache never keeps an attacher or its view alive.
     */
    SparseArray<WeakReference<PhotoViewAttacher>> attachers = new SparseArray<>();

    public PDFPagerAdapterZoom(Context context, String filename) {
        super(context, filename);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.view_pdf_page, container, false);
        ImageView iv = view.findViewById(R.id.imageView);

        if(renderer != null && getCount() >= position) {
            PdfRenderer.Page currentPage = getPDFPage(position);

            Bitmap bitmap = Bitmap.createBitmap(
                    currentPage.getWidth(),
                    currentPage.getHeight(),
                    Bitmap.Config.ARGB_8888);

            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // The page is closed before the next one can be opened, because PdfRenderer keeps only
            // one page open at a time.
            currentPage.close();


            PhotoViewAttacher attacher = new PhotoViewAttacher(iv);
            bitmaps.put(position, new WeakReference<>(bitmap));
            attachers.put(position, new WeakReference<PhotoViewAttacher>(attacher));

            iv.setImageBitmap(bitmap);
            // Called after the bitmap is set, so the attacher recomputes its scaling for the new
            // image instead of the empty view.
            attacher.update();

            ((ViewPager) container).addView(view, 0);
        }

        return view;
    }

    @Override
    public void close() {
        super.close();

        if(attachers != null) {
            attachers.clear();
            // Setting the field to null after clearing lets the null check make a second close
            // call do nothing.
            attachers = null;
        }
    }
}
