// Stand-in for PdfViewPager's generated R (es.voghdev.pdfviewpager.library, not served): its page layouts and ids live in the app's resources.
package es.voghdev.pdfviewpager.library;

public final class R {
    public static final class layout {
        public static final int view_pdf_page = com.sylalor.now.R.layout.view_pdf_page;
        public static final int view_zoomable_pdf_page = com.sylalor.now.R.layout.view_zoomable_pdf_page;
    }

    public static final class id {
        public static final int imageView = com.sylalor.now.R.id.imageView;
        public static final int imageViewZoom = com.sylalor.now.R.id.imageViewZoom;
    }
}
