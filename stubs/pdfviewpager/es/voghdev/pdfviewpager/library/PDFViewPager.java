package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/**
 * Stand-in for es.voghdev.pdfviewpager.library.PDFViewPager of the pdfviewpager library (not
 * served by any registry): a ViewPager showing the pages of a local PDF file, one plain page per
 * item, from PDFPagerAdapter, which draws no page content. Close the adapter when done.
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context, String pdfPath) {
        super(context);
        setAdapter(new PDFPagerAdapter(context, pdfPath));
    }
}
