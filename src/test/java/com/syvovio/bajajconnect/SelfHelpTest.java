package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bajajconnect.activity.BreakDownAssistanceActivity;
import com.syvovio.bajajconnect.activity.PDFViewActivityForMCModule;
import com.syvovio.bajajconnect.activity.SelfHelpNew;
import com.syvovio.bajajconnect.activity.SelhHelpCheckListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Store;
import es.voghdev.pdfviewpager.library.PDFViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12 self help documents and checklists, from the home "Self Help" tile. The PDF pages are read
 * by PdfRenderer, whose native part Robolectric lacks: ShadowPdfRenderer stands in for it here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SelfHelpTest.ShadowPdfRenderer.class, SelfHelpTest.ShadowPage.class})
public class SelfHelpTest {
    static final String ASSET = "5f0d6a3e-2c1b-4e8a-9d57-0b6c1e2a7f41";

    /** Signs in and taps the home "Self Help" tile twice (the first tap shows its tip). */
    static Activity tapSelfHelp() throws Exception {
        Activity home = AppRun.signIn("asha.rao@example.com", "Rider@123");
        AppRun.settle(300);
        // What home started on its own (the location permission request) is not the tile's.
        while (shadowOf(home).getNextStartedActivity() != null) ;
        RecyclerView tiles = home.findViewById(R.id.recycler_view);
        AppRun.tap(tiles, 2);
        AppRun.tap(tiles, 2);
        return home;
    }

    /** The self-help documents screen, opened as the home screen starts it. */
    static Activity openSelfHelp() throws Exception {
        return AppRun.open(AppRun.nextStarted(tapSelfHelp()));
    }

    @Test
    public void documentsListHighestNumberFirstAndOpenAsPdfPages() throws Exception {
        Activity selfHelp = openSelfHelp();
        assertTrue(selfHelp instanceof SelfHelpNew);
        RecyclerView docs = selfHelp.findViewById(R.id.selfhelp_pdf_docs_recycler);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < docs.getChildCount(); i++) {
            titles.add(((TextView) docs.getChildAt(i).findViewById(R.id.document_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Battery care.pdf", "Chain care.pdf", "Before a long ride.pdf"), titles);

        docs.getChildAt(0).findViewById(R.id.view_document).performClick();
        Intent pdf = AppRun.nextStarted(selfHelp);
        assertEquals(PDFViewActivityForMCModule.class.getName(), pdf.getComponent().getClassName());
        Activity viewer = AppRun.open(pdf);
        PDFViewPager pager = (PDFViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(Arrays.asList(1190, 1684), Arrays.asList(page.getWidth(), page.getHeight()));
    }

    @Test
    public void checklistOpensWithHeadingAndText() throws Exception {
        Activity selfHelp = openSelfHelp();
        selfHelp.findViewById(R.id.btn_breakdown_assistance).performClick();
        Activity breakdown = AppRun.open(AppRun.nextStarted(selfHelp));
        assertTrue(breakdown instanceof BreakDownAssistanceActivity);
        AppRun.settle(300);
        RecyclerView tags = breakdown.findViewById(R.id.recycle_breakdown_mc);
        assertEquals(Arrays.asList("Engine does not start", "Flat tyre", "Headlight not working"), AppRun.texts(tags));

        tags.getChildAt(0).findViewById(R.id.txtTags_mc).performClick();
        Activity checklist = AppRun.open(AppRun.nextStarted(breakdown));
        assertTrue(checklist instanceof SelhHelpCheckListActivity);
        List<String> texts = AppRun.texts(checklist.getWindow().getDecorView());
        assertTrue(texts.contains("Engine does not start"));
        assertTrue(texts.contains("Please check all the below points to complete the self check for Engine does not start"));
        assertTrue(texts.contains("1. Fuel tap is ON and there is fuel in the tank.\n2. Engine kill switch is in the RUN position.\n"
                + "3. Side stand is up and the clutch is pulled in.\n4. Battery terminals are tight."));
    }

    /** An asset with no documents: home shows its retry message and opens no list. */
    @Test
    public void documentListWithoutDocumentsShowsRetryMessage() throws Exception {
        BackendServer server = AppRun.backend();
        List<Store.Attachment> kept = new ArrayList<>();
        synchronized (server) {
            for (Store.Attachment a : server.store.attachments) if (a.documentId.equals(ASSET)) kept.add(a);
            server.store.attachments.removeAll(kept);
        }
        try {
            Activity home = tapSelfHelp();
            AppRun.settle(500);
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals(home.getString(R.string.something_went_wrong_try_again), ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (server) {
                server.store.attachments.addAll(kept);
            }
        }
    }

    /**
     * Stands in for PdfRenderer's native PDF reader: the page count and page sizes (MediaBox, in
     * points as the platform gives them) are read from the file's page objects.
     */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])(.*?)endobj", Pattern.DOTALL);
        private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
        @RealObject
        PdfRenderer real;
        final List<int[]> sizes = new ArrayList<>();

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            FileInputStream in = new FileInputStream(input.getFileDescriptor());
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF-")) throw new IOException("not a PDF file");
            Matcher page = PAGE.matcher(text);
            while (page.find()) {
                Matcher box = BOX.matcher(page.group(1));
                sizes.add(box.find() ? new int[]{(int) (Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1))),
                        (int) (Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)))} : new int[]{612, 792});
            }
        }

        @Implementation
        protected int getPageCount() {
            return sizes.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
            ShadowPage shadow = org.robolectric.shadow.api.Shadow.extract(page);
            shadow.size = sizes.get(index);
            return page;
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, android.graphics.Rect clip, android.graphics.Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
