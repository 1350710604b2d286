/*
 * Opens the PDF whose path arrives in the "file" intent extra in a paged viewer, records an
 * analytics screen event, and closes the viewer's adapter when destroyed.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajconnect.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.File;

public class PDFViewActivityForMCModule extends AppCompatActivity {

    private PDFViewPager pdfViewPager;
    private String filePath;

    /**
     * Depends on filePath being set in onCreate first; a relative path is resolved against the
     * process working directory.
     */
    protected String getPdfPathOnSDCard() {
        File file = new File(filePath);
        return file.getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.pdf_layout_for_mc_module);

            BajajApplication.postAnalyticsScreen(PDFViewActivityForMCModule.this, "MC NEW SELF HELP DOCUMENT OPEN SCREEN", "MC NEW SELF HELP DOCUMENT OPEN SCREEN");

            filePath = getIntent().getExtras().getString("file");
            pdfViewPager = new PDFViewPager(this, getPdfPathOnSDCard());
            // Replaces the layout set above. If the extra is missing, the catch leaves that layout
            // showing.
            setContentView(pdfViewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes the adapter to release the opened document. If onCreate failed, pdfViewPager
            // is null and the catch absorbs the error.
            PDFPagerAdapter adapter = (PDFPagerAdapter) pdfViewPager.getAdapter();
            adapter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
