package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter of the pdfviewpager
 * library, which renders pages with PdfRenderer. This one draws no page content: it reads the page
 * count of the PDF file at pdfPath from its page tree (the /Count of the root /Pages object of an
 * uncompressed file) and shows one plain white page per PDF page, reading "Page n of N". A file
 * that can't be read is logged and, like one that isn't a PDF, gives no pages. close() has nothing
 * to release.
 */
public class PDFPagerAdapter extends PagerAdapter {
    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Context context;
    private int pages;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        try {
            String pdf = new String(Files.readAllBytes(Paths.get(pdfPath)), StandardCharsets.ISO_8859_1);
            if (!pdf.startsWith("%PDF")) return;
            // The root of the page tree is the Pages object without a /Parent; a later one (an
            // incremental update) replaces an earlier one.
            Matcher object = OBJECT.matcher(pdf);
            while (object.find()) {
                String body = object.group(1);
                Matcher count = COUNT.matcher(body);
                if (PAGES.matcher(body).find() && !body.contains("/Parent") && count.find()) {
                    pages = Integer.parseInt(count.group(1));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setBackgroundColor(Color.WHITE);
        page.setTextColor(Color.BLACK);
        page.setGravity(Gravity.CENTER);
        page.setText("Page " + (position + 1) + " of " + pages);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
    }
}
