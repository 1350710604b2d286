/*
 * Walks the self-help area from the home tile against the local backend: the document list, the
 * PDF viewer, the breakdown checklists and two failure paths. tapSelfHelp signs in, clears the
 * intents home started on its own, then taps the tile twice; openSelfHelp opens whatever that
 * started. The failure tests change the backend's attachment list or bytes while holding the
 * server's lock. They restore them in a finally block so later tests see the seeded documents.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.bajajconnect.activity.BreakDownAssistanceActivity;
import com.syvovio.bajajconnect.activity.PDFViewActivityForMCModule;
import com.syvovio.bajajconnect.activity.SelfHelpNew;
import com.syvovio.bajajconnect.activity.SelhHelpCheckListActivity;
import com.syvovio.bajajconnect.adapters.NewSelfHelpDocumentsAdapter;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import es.voghdev.pdfviewpager.library.PDFViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self help documents and checklists, from the home "Self Help" tile. */
@RunWith(RobolectricTestRunner.class)
public class SelfHelpTest {
    /**
     * Id of the seeded asset whose attachments are the self-help documents; attachments are tied
     * to it through their documentId.
     */
    static final String ASSET = "5f0d6a3e-2c1b-4e8a-9d57-0b6c1e2a7f41";

    /** Signs in and taps the home "Self Help" tile twice (the first tap shows its tip). */
    static Activity tapSelfHelp() throws Exception {
        Activity home = AppRun.signIn("asha.rao@example.com", "Rider@123");
        AppRun.settle(300);
        // What home started on its own (the location permission request) is not the tile's.
        while (shadowOf(home).getNextStartedActivity() != null) ;
        RecyclerView tiles = home.findViewById(R.id.recycler_view);
        // Tile 2 is Self Help; the first tap shows the tip, the second starts the screen.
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
        // Reads the laid-out children, not the adapter, so the order checked is the order on
        // screen.
        for (int i = 0; i < docs.getChildCount(); i++) {
            titles.add(((TextView) docs.getChildAt(i).findViewById(R.id.document_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Battery care.pdf", "Chain care.pdf", "Before a long ride.pdf"), titles);

        // "Chain care.pdf" is a two-page PDF.
        docs.getChildAt(1).findViewById(R.id.view_document).performClick();
        Intent pdf = AppRun.nextStarted(selfHelp);
        assertEquals(PDFViewActivityForMCModule.class.getName(), pdf.getComponent().getClassName());
        Activity viewer = AppRun.open(pdf);
        // The viewer's content root holds the pager as its first child.
        PDFViewPager pager = (PDFViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Page 1 of 2", ((TextView) pager.getChildAt(0)).getText().toString());
    }

    /** A row rebound to a document without a file name shows no title; a document opens under its own name. */
    @Test
    public void documentRowsKeepNoOldTitleAndOpenUnderTheirOwnName() throws Exception {
        Activity selfHelp = openSelfHelp();
        RecyclerView docs = selfHelp.findViewById(R.id.selfhelp_pdf_docs_recycler);
        // A fresh adapter over two documents, the second with an empty FileName. Binding both
        // positions to one holder shows whether the first title is cleared.
        NewSelfHelpDocumentsAdapter adapter = new NewSelfHelpDocumentsAdapter(new JSONArray(
                "[{\"FileName\":\"Chain care.pdf\",\"AttachmentId\":\"selfhelp-doc-2\"},{\"FileName\":\"\",\"AttachmentId\":\"selfhelp-doc-9\"}]"),
                ASSET, (SelfHelpNew) selfHelp);
        // Public RecyclerView.Adapter entry points, called directly so the list never lays this
        // row out.
        NewSelfHelpDocumentsAdapter.MyViewHolder row = adapter.createViewHolder(docs, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Chain care.pdf", row.document_title.getText().toString());
        adapter.bindViewHolder(row, 1);
        assertEquals("", row.document_title.getText().toString());

        // Back on the real list, row 1 opens under its attachment id plus .pdf rather than under
        // its title.
        docs.getChildAt(1).findViewById(R.id.view_document).performClick();
        Intent pdf = AppRun.nextStarted(selfHelp);
        assertEquals("selfhelp-doc-2.pdf", pdf.getStringExtra("fileName"));
    }

    /** A downloaded document holding only zero padding cannot be read: a popup says it is not available. */
    @Test
    public void unreadableDocumentShowsItIsNotAvailable() throws Exception {
        BackendServer server = AppRun.backend();
        Store.Attachment chain = null;
        byte[] kept;
        // The bytes are swapped under the server's lock so no request reads the attachment
        // mid-change.
        synchronized (server) {
            for (Store.Attachment a : server.store.attachments) if (a.attachmentId.equals("selfhelp-doc-2")) chain = a;
            kept = chain.data;
            // 64 zero bytes replace the file; the original array is kept in kept so the finally
            // block can put it back.
            chain.data = new byte[64];
        }
        try {
            Activity selfHelp = openSelfHelp();
            RecyclerView docs = selfHelp.findViewById(R.id.selfhelp_pdf_docs_recycler);
            docs.getChildAt(1).findViewById(R.id.view_document).performClick();
            AppRun.settle(500);
            // No viewer starts; a dialog carries the message instead.
            assertNull(shadowOf(selfHelp).getNextStartedActivity());
            assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Selected document not available"));
        } finally {
            synchronized (server) {
                chain.data = kept;
            }
        }
    }

    @Test
    public void checklistOpensWithHeadingAndText() throws Exception {
        Activity selfHelp = openSelfHelp();
        // The breakdown button leads to a list of tags, each opening a checklist.
        selfHelp.findViewById(R.id.btn_breakdown_assistance).performClick();
        Activity breakdown = AppRun.open(AppRun.nextStarted(selfHelp));
        assertTrue(breakdown instanceof BreakDownAssistanceActivity);
        AppRun.settle(300);
        RecyclerView tags = breakdown.findViewById(R.id.recycle_breakdown_mc);
        // AppRun.texts over the list gives the tag texts in row order.
        assertEquals(Arrays.asList("Engine does not start", "Flat tyre", "Headlight not working"), AppRun.texts(tags));

        // The first tag opens its checklist, with the tag as heading, an intro line naming it, and
        // the numbered points as one text.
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
            // Every attachment of the asset is removed, so its document list comes back empty.
            for (Store.Attachment a : server.store.attachments) if (a.documentId.equals(ASSET)) kept.add(a);
            server.store.attachments.removeAll(kept);
        }
        try {
            Activity home = tapSelfHelp();
            AppRun.settle(500);
            // Home starts nothing and shows the generic retry toast.
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals(home.getString(R.string.something_went_wrong_try_again), ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (server) {
                server.store.attachments.addAll(kept);
            }
        }
    }
}
