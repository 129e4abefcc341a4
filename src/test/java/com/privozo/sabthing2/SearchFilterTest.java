/*
 * Drives the shop's search, product-list and brand-filter screens under Robolectric against a
 * local shop server. Each screen is reached by following the activity the previous one started
 * (Ui.follow), and results are awaited by running the main looper until a list holds the expected
 * count (Ui.waitUntil). Each test starts from a reset server and a saved location of Brahmapur.
 * The ticked brands live in the MyUserChoice preferences and in Filter_Frag's list, which is why
 * one test empties that list before relying on the saved preference alone.
 */
package com.privozo.sabthing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shop.ShopServer;

/** Search, the products of a type, and the brand filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {

    @Before
    public void setUp() {
        // Ui.server starts the shop server and resets its memory, so no test sees what another
        // left on it; the location is saved under lOcNam as SplashActivityTest also does.
        Ui.server();
        Ui.save("lOcNam", "lOcNam", "Brahmapur");
    }

    /** Scrolls to the end and back: every card, recycled or not, strikes its MRP only where it differs. */
    private static void assertStruckMrps(RecyclerView grid) {
        int count = Ui.rows(grid);
        for (int step = 0; step < 2 * count; step++) {
            // Walks forward, then backward over the same positions, so scrolled-out cards are
            // bound again; with count 3 the steps 0 to 5 visit 0, 1, 2, 2, 1, 0.
            View card = Ui.row(grid, step < count ? step : 2 * count - 1 - step);
            boolean struck = card.findViewById(R.id.mrp).getVisibility() == View.VISIBLE;
            // The product name is the failure message; the MRP must show exactly when its text
            // differs from the selling price's text.
            assertEquals(Ui.text(card, R.id.nmzs), !Ui.text(card, R.id.mrp).equals(Ui.text(card, R.id.sp)), struck);
        }
    }

    private static Products biscuits() {
        Products products = Ui.start(Products.class, "type", "Biscuits", "hd", "Snacks", "mhd", "Grocery");
        RecyclerView grid = (RecyclerView) products.findViewById(R.id.recyclerview);
        // Ten rows is the first page the server gives for Biscuits.
        Ui.waitUntil(() -> Ui.rows(grid) == 10);
        return products;
    }

    @Test
    public void searchSuggestsAndOpensTheMatchingTypes() {
        Featured featured = Ui.start(Featured.class, "mhd", "Grocery", "type", "Biscuits");
        shadowOf(featured).clickMenuItem(R.id.action_search);
        Dialog search = ShadowDialog.getLatestDialog();
        EditText field = (EditText) search.findViewById(R.id.edt_tool_search);
        ListView suggestions = (ListView) search.findViewById(R.id.list_search);
        // Counted before typing so the next check can tell whether typing started another Volley
        // request queue.
        long dispatchers = dispatchers();
        field.setText("bis");
        // Suggestions arrive asynchronously, so both the adapter count and the list's visibility
        // are awaited.
        Ui.waitUntil(() -> suggestions.getAdapter().getCount() > 0 && suggestions.getVisibility() == View.VISIBLE);
        assertEquals("a keystroke starts no request queue of its own", dispatchers, dispatchers());
        assertEquals("Biscuits", suggestions.getAdapter().getItem(0));
        field.setText("");
        // Checked without waiting: emptying the field must hide the list at once.
        assertEquals(View.GONE, suggestions.getVisibility());

        field.setText("bis");
        Ui.waitUntil(() -> suggestions.getVisibility() == View.VISIBLE);
        // A null view at position 0 picks the first suggestion; Featured must finish as it opens
        // the results.
        suggestions.performItemClick(null, 0, 0);
        assertTrue(featured.isFinishing());
        SearchResults results = Ui.follow(featured, SearchResults.class);
        ListView types = (ListView) results.findViewById(R.id.listview);
        Ui.waitUntil(() -> types.getAdapter().getCount() == 1);
        View row = types.getAdapter().getView(0, null, types);
        assertEquals("Biscuits", Ui.text(row, R.id.rank));
        row.performClick();
        Products products = Ui.follow(results, Products.class);
        // Featured was given no hd, so Snacks reaches Products through the search result row,
        // while mhd is carried along.
        assertEquals("Snacks", products.getIntent().getStringExtra("hd"));
        assertEquals("Grocery", products.getIntent().getStringExtra("mhd"));
    }

    /** Live Volley network threads: each request queue starts its own. */
    private static long dispatchers() {
        // Counts every live NetworkDispatcher thread in the JVM, not only those of this app's
        // queues.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof com.android.volley.NetworkDispatcher && thread.isAlive()).count();
    }

    @Test
    public void productsOfATypePageAndSort() {
        Products products = biscuits();
        RecyclerView grid = (RecyclerView) products.findViewById(R.id.recyclerview);
        // Scrolling to the last row of the first page asks for the next one, which brings the grid
        // to 12 rows.
        Ui.row(grid, 9);
        Ui.waitUntil(() -> Ui.rows(grid) == 12);
        assertStruckMrps(grid);

        View sortView = products.findViewById(R.id.sort);
        // The item has a title but no id, so the screen must tell the sort apart by its title.
        products.onContextItemSelected(new PopupMenu(products, sortView).getMenu().add("Price High To Low"));
        // A sort reloads from the first page, so the count drops from 12 back to 10.
        Ui.waitUntil(() -> Ui.rows(grid) == 10);
        assertEquals("Digestive", Ui.text(Ui.row(grid, 0), R.id.nmzs));
        products.onContextItemSelected(new PopupMenu(products, sortView).getMenu().add("Price Low To High"));
        Ui.waitUntil(() -> Ui.rows(grid) == 10);
        assertEquals("Parle-G", Ui.text(Ui.row(grid, 0), R.id.nmzs));
        // Choosing the same sort a second time must give the same order.
        products.onContextItemSelected(new PopupMenu(products, sortView).getMenu().add("Price Low To High"));
        Ui.waitUntil(() -> Ui.rows(grid) == 10);
        assertEquals("Parle-G", Ui.text(Ui.row(grid, 0), R.id.nmzs));
    }

    @Test
    public void withTheServerDownProductsSaySo() {
        ShopServer.stop();
        try {
            Ui.start(Products.class, "type", "Biscuits", "hd", "Snacks", "mhd", "Grocery");
            Ui.waitUntil(() -> "Oops!!! No Products For Your Location".equals(Ui.toast()));
        } finally {
            // Restarted in finally even when the toast never appears, so the server is up for the
            // tests that follow.
            ShopServer.start();
        }
    }

    /** Opens Filters from the product screen and waits for its brands. */
    private static Filters filters(Activity productScreen) {
        productScreen.findViewById(R.id.filter).performClick();
        // Opening the filter finishes the screen it came from.
        assertTrue(productScreen.isFinishing());
        Filters filters = Ui.follow(productScreen, Filters.class);
        ListView brands = (ListView) filters.findViewById(R.id.listview);
        // Waits until every brand has a laid-out child row, because tick searches child views, not
        // the adapter.
        Ui.waitUntil(() -> brands.getAdapter().getCount() > 0 && brands.getChildCount() == brands.getAdapter().getCount());
        return filters;
    }

    private static void tick(Filters filters, String brand) {
        ListView brands = (ListView) filters.findViewById(R.id.listview);
        for (int i = 0; i < brands.getChildCount(); i++) {
            View row = brands.getChildAt(i);
            // Only rows on screen are searched; an unknown or off-screen brand ends in the
            // AssertionError below.
            if (Ui.text(row, R.id.code).equals(brand)) {
                row.findViewById(R.id.checkBox1).performClick();
                return;
            }
        }
        throw new AssertionError("no brand " + brand);
    }

    /** Whether the brand's row, bound again as when it scrolls back into view, shows ticked. */
    private static boolean ticked(Filters filters, String brand) {
        ListView brands = (ListView) filters.findViewById(R.id.listview);
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            if (((Inspoar) brands.getAdapter().getItem(i)).getTitle().equals(brand)) {
                // A fresh view with no recycled one shows only what the adapter binds from its
                // data, not a checkbox state left from the click.
                return ((CheckBox) brands.getAdapter().getView(i, null, brands).findViewById(R.id.checkBox1)).isChecked();
            }
        }
        throw new AssertionError("no brand " + brand);
    }

    private static List<String> filteredBrands(Filters filters, int expected) {
        filters.findViewById(R.id.applyf).performClick();
        Filtered filtered = Ui.follow(filters, Filtered.class);
        RecyclerView grid = (RecyclerView) filtered.findViewById(R.id.recyclerview);
        Ui.waitUntil(() -> Ui.rows(grid) == expected);
        // Lets late answers arrive so they cannot change the grid while it is checked.
        Ui.settle();
        assertStruckMrps(grid);
        List<String> brands = new ArrayList<>();
        for (int i = 0; i < expected; i++) {
            String brand = Ui.text(Ui.row(grid, i), R.id.bran);
            // Brands are kept in first-seen order without repeats: rows Parle, Parle, Sunfeast
            // give Parle, Sunfeast.
            if (!brands.contains(brand)) {
                brands.add(brand);
            }
        }
        return brands;
    }

    @Test
    public void brandFilterListsOnlyTheTickedBrands() {
        Filters filters = filters(biscuits());
        ListView brands = (ListView) filters.findViewById(R.id.listview);
        assertEquals(6, brands.getAdapter().getCount());

        filters.findViewById(R.id.applyf).performClick();
        // Apply with nothing ticked stays on Filters and starts nothing.
        assertFalse(filters.isFinishing());
        assertNull(shadowOf(filters).getNextStartedActivity());

        tick(filters, "Parle");
        tick(filters, "Parle Platina");
        tick(filters, "Sunfeast");
        assertTrue(ticked(filters, "Parle Platina"));
        // A second tap unticks, so only Parle and Sunfeast remain across the six products.
        tick(filters, "Parle Platina");
        assertFalse(ticked(filters, "Parle Platina"));
        assertEquals(Arrays.asList("Parle", "Sunfeast"), filteredBrands(filters, 6));

        Filters cleared = filters(biscuits());
        tick(cleared, "Britannia");
        // Clear-all finishes Filters; the next screen must not still hold Britannia, so McVities
        // alone gives one product.
        cleared.findViewById(R.id.clral).performClick();
        assertTrue(cleared.isFinishing());
        Filters later = filters(biscuits());
        tick(later, "McVities");
        assertEquals(Arrays.asList("McVities"), filteredBrands(later, 1));
    }

    @Test
    public void brandsSavedBeforeARestartStayChosen() {
        // Emptied so only the saved preference decides which brand shows ticked.
        Filter_Frag.getArrayList().clear();
        Ui.save("MyUserChoice", "MyUserChoice", "Britannia,");
        Filters filters = Ui.start(Filters.class, "type", "Biscuits", "hd", "Snacks", "mhd", "Grocery");
        ListView brands = (ListView) filters.findViewById(R.id.listview);
        Ui.waitUntil(() -> brands.getAdapter().getCount() > 0 && brands.getChildCount() == brands.getAdapter().getCount());
        assertTrue(ticked(filters, "Britannia"));
        tick(filters, "Sunfeast");
        // The preference is a comma-terminated list in tick order; unticking removes the brand and
        // its comma.
        assertEquals("Britannia,Sunfeast,", Ui.saved("MyUserChoice", "MyUserChoice"));
        tick(filters, "Britannia");
        assertEquals("Sunfeast,", Ui.saved("MyUserChoice", "MyUserChoice"));
    }

    @Test
    public void brandFilterWorksFromAPromosProducts() {
        Featured featured = Ui.start(Featured.class, "mhd", "Grocery", "type", "Biscuits");
        // Filters opened from Featured needs its grid loaded first; the three brands give seven
        // products in tick order.
        Ui.waitUntil(() -> Ui.rows((RecyclerView) featured.findViewById(R.id.recyclerview)) == 10);
        Filters filters = filters(featured);
        tick(filters, "Britannia");
        tick(filters, "Sunfeast");
        tick(filters, "McVities");
        assertEquals(Arrays.asList("Britannia", "Sunfeast", "McVities"), filteredBrands(filters, 7));
    }
}
