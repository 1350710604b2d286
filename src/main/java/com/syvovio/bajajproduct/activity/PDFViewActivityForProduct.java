/*
 * Opens a PDF whose path arrives in the "file" extra and shows its pages through PDFViewPager. The
 * pager replaces the placeholder layout as the whole screen, and its adapter is closed when the
 * activity is destroyed.
 */
package com.syvovio.bajajproduct.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvovio.bajajproduct.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.File;

public class PDFViewActivityForProduct extends AppCompatActivity {

    private String filePath;
    private PDFViewPager pdfViewPager;


    /**
     * Resolves filePath to an absolute path; filePath must already be set from the intent, so this
     * is only called after it is read.
     */
    protected String getPdfPathOnSDCard() {
        return new File(filePath).getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // This layout shows only if a later step throws, because a successful run replaces it
            // with the pager.
            setContentView(R.layout.pdf_layout_forproduct);

            // A missing extras bundle or "file" key throws here; the catch below logs it and the
            // activity stays on the placeholder layout.
            filePath = getIntent().getExtras().getString("file");

            // init PDFViewPager
            pdfViewPager = new PDFViewPager(this, getPdfPathOnSDCard());

            // attach PDFViewPager to your layout
            setContentView(pdfViewPager);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the adapter releases the open document; a null pager or adapter, or one of
        // another type, throws and is only logged.
        try {
            ((PDFPagerAdapter) pdfViewPager.getAdapter()).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
