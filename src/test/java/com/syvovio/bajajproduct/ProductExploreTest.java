/*
 * Walks the products screen with Robolectric: the product list, one product's web page and its
 * brochure, and then the path from the interests tab through explore to the model families and one
 * family's variants. Before each test, setUp restores the product backend state through
 * ProductRun.reset. The second test adds an interest for the rider before any screen opens. It
 * then picks the same model again and calls createLead directly, expecting no second interest and
 * a toast saying the interest already exists. A finally block removes the added interest whether
 * or not the test passes.
 */
package com.syvovio.bajajproduct;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajproduct.activity.ModelFamilyMemberActivity;
import com.syvovio.bajajproduct.activity.PDFViewActivityForProduct;
import com.syvovio.bajajproduct.activity.ProductInterestListActivity;
import com.syvovio.bajajproduct.activity.WebForProductActivity;
import com.syvovio.bajajproduct.activity.WebForProductActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The products screen's tabs, a product's page, and a model family's variants. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductExploreTest {

    /**
     * Runs before each test, so every test starts from the same products and interests.
     */
    @Before
    public void setUp() throws Exception {
        ProductRun.reset();
    }


    @Test
    public void productsOpenTheirPageAndFamiliesTheirVariants() throws Exception {
        Activity products = ProductRun.openProducts();
        RecyclerView list = products.findViewById(R.id.allproducts_recycler);
        // Five products are expected in the all-products list.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList("Cityglide 110", "Ridgeline 200", "Trailblazer 220 ABS")));

        // A product's KNOW MORE opens its web page.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_modelWebsite).performClick();
        Intent page = AppRun.nextStarted(products);
        assertEquals(WebForProductActivityNew.class.getName(), page.getComponent().getClassName());
        WebView web = AppRun.open(page).findViewById(R.id.webview);
        // The shadow WebView records the last URL that was loaded, which is checked against the
        // product's page.
        assertEquals("https://www.motors.example/motor-bikes/ridgeline-200", shadowOf(web).getLastLoadedUrl());

        // Its BROCHURE is downloaded and opens in the PDF viewer.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_modelBrochure).performClick();
        Intent brochure = AppRun.nextStarted(products);
        assertEquals(PDFViewActivityForProduct.class.getName(), brochure.getComponent().getClassName());
        // The "file" extra names the downloaded local file, and its first four bytes must be the
        // "%PDF" header.
        byte[] pdf = Files.readAllBytes(new File(brochure.getStringExtra("file")).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        Activity viewer = AppRun.open(brochure);
        // The viewer's content holds a ViewPager as its first child, with one page for this
        // brochure.
        assertEquals(1, ((ViewPager) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());

        // The interests tab leads to the model families, and a family to its variants.
        ((ViewPager) products.findViewById(R.id.viewPager)).setCurrentItem(1);
        products.findViewById(R.id.explore_products).performClick();
        Activity web2 = AppRun.open(AppRun.nextStarted(products));
        // Explore opens WebForProductActivity, not the WebForProductActivityNew class that KNOW
        // MORE opened.
        assertTrue(web2 instanceof WebForProductActivity);
        web2.findViewById(R.id.btn_product_interest).performClick();
        Intent pick = AppRun.nextStarted(web2);
        assertEquals(ProductInterestListActivity.class.getName(), pick.getComponent().getClassName());
        Activity families = AppRun.open(pick);
        AppRun.settle(600);
        RecyclerView grid = families.findViewById(R.id.recycler_view);
        // Three model families are expected in the grid.
        assertEquals(3, grid.getAdapter().getItemCount());
        // The family's position is taken as the index of its name in the grid's texts, and that
        // index is then tapped as the adapter position.
        int cityglide = AppRun.texts(grid).indexOf("Cityglide");
        AppRun.tap(grid, cityglide);
        AppRun.settle(100);
        Intent variants = AppRun.nextStarted(families);
        assertEquals(ModelFamilyMemberActivity.class.getName(), variants.getComponent().getClassName());
        Activity member = AppRun.open(variants);
        AppRun.settle(300);
        // The family's variant screen lists both Cityglide models.
        assertTrue(AppRun.texts(member.findViewById(R.id.recycle_myfeedback1)).containsAll(Arrays.asList("Cityglide 110", "Cityglide 125 Disc")));
    }

    /**
     * An interest that already exists for a picked model must not be created again, even when the
     * families screen loaded its interests before the pick.
     */
    @Test
    public void aModelPickedAfterTheInterestsLoadIsNotInterestedInTwice() throws Exception {
        Store store = AppRun.backend().store;
        // The interest is added before the products screen opens, so the families screen holds it
        // from its first load.
        JsonObject made = ProductRun.addInterest("5b271bde-48f3-591d-830c-5b326230a784", "Cityglide 110");
        try {
            // The families screen has its interests before Cityglide 110 is picked.
            Activity products = ProductRun.openProducts();
            ((ViewPager) products.findViewById(R.id.viewPager)).setCurrentItem(1);
            products.findViewById(R.id.explore_products).performClick();
            Activity web = AppRun.open(AppRun.nextStarted(products));
            web.findViewById(R.id.btn_product_interest).performClick();
            // launch returns a controller, so that ProductRun.back can bring the families screen
            // back after the variant screen finishes.
            ActivityController<? extends Activity> families = AppRun.launch(AppRun.nextStarted(web));
            AppRun.settle(600);
            RecyclerView grid = families.get().findViewById(R.id.recycler_view);
            AppRun.tap(grid, AppRun.texts(grid).indexOf("Cityglide"));
            AppRun.settle(100);
            Activity member = AppRun.open(AppRun.nextStarted(families.get()));
            AppRun.settle(300);
            RecyclerView variants = member.findViewById(R.id.recycle_myfeedback1);
            AppRun.tap(variants, AppRun.texts(variants).indexOf("Cityglide 110"));
            // Next finishes the variant screen with the picked model, and back then resumes the
            // families screen.
            member.findViewById(R.id.nextbtnonmodelselelcted).performClick();
            ProductRun.back(families);

            ((ProductInterestListActivity) families.get()).createLead(null);
            AppRun.settle(600);
            int mine = 0;
            for (JsonObject created : store.docs("ProductInterest").values()) {
                if (ProductRun.ASHA.equals(Store.str(created, "CustomerId"))) mine++;
            }
            // Exactly one interest is expected for the rider: the one added before the screens
            // opened.
            assertEquals(1, mine);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("already created"));
        } finally {
            // The added interest is removed here whatever the outcome, so that later tests do not
            // see it.
            store.docs("ProductInterest").remove(Store.str(made, "DocumentId"));
        }
    }
}
