// Stand-in for MuPDF's viewer activity (com.artifex.mupdflib, not served): shows the pages of the PDF whose path is the intent's data,
// drawn by the served pdfbox-android.
package com.artifex.mupdflib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;

public class MuPDFActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        File file = new File(getIntent().getData() == null ? "" : getIntent().getData().getPath());
        PDFBoxResourceLoader.init(getApplicationContext());
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            // Every page is drawn up front into one vertical scroll in this stub, unlike MuPDF's
            // viewer, which pages through the document and draws each page as it comes into view.
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                Bitmap bitmap = renderer.renderImage(i);
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
        } catch (Exception e) {
            TextView message = new TextView(this);
            message.setText(file.getName() + ": " + e.getMessage());
            pages.addView(message);
        }
    }
}
