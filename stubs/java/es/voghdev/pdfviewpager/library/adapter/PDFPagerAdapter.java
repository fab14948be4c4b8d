// Stand-in for PdfViewPager's PDFPagerAdapter (es.voghdev.pdfviewpager, not served): renders each page of a PDF file with PdfRenderer.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.lang.ref.WeakReference;

import es.voghdev.pdfviewpager.library.R;

public class PDFPagerAdapter extends PagerAdapter {
    protected LayoutInflater inflater;
    protected PdfRenderer renderer;
    protected SparseArray<WeakReference<Bitmap>> bitmaps = new SparseArray<>();

    public PDFPagerAdapter(Context context, String pdfPath) {
        inflater = LayoutInflater.from(context);
        try {
            // The path is opened only as a file; the library's adapter also reads a PDF from the
            // app's assets when the path is not an absolute file.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected PdfRenderer.Page getPDFPage(int position) {
        return renderer.openPage(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.view_pdf_page, container, false);
        if (renderer != null && getCount() >= position) {
            PdfRenderer.Page page = getPDFPage(position);
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            bitmaps.put(position, new WeakReference<>(bitmap));
            ((ImageView) view.findViewById(R.id.imageView)).setImageBitmap(bitmap);
            ((ViewPager) container).addView(view, 0);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        bitmaps.clear();
        if (renderer != null) {
            renderer.close();
        }
    }
}
