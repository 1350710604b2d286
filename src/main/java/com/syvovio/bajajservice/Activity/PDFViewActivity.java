package com.syvovio.bajajservice.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.File;

/**
 * Shows a downloaded PDF (invoice, job card, supporting document or owner's manual) whose path
 * arrives in the "file" extra, as pages in a PDFViewPager. "fileName" is the file's display name.
 */
public class PDFViewActivity extends AppCompatActivity {

    private PDFViewPager pdfViewPager;
    private String filePath;

    protected String getPdfPathOnSDCard() {
        return new File(filePath).getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing "file" extra or a file that cannot be opened is only logged, and the screen
        // stays empty.
        try {
            super.onCreate(savedInstanceState);

            filePath = getIntent().getExtras().getString("file");
            String fileName = getIntent().getExtras().getString("fileName");
            if (fileName != null) {
                setTitle(fileName);
            }
            pdfViewPager = new PDFViewPager(this, getPdfPathOnSDCard());
            // The pager fills the whole screen.
            setContentView(pdfViewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the adapter releases the open document. The pager is null when onCreate failed.
        try {
            ((PDFPagerAdapter) pdfViewPager.getAdapter()).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
