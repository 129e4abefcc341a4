package com.privozo.sabthing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shop.ShopServer;

/** Picking a location, the home screen, and browsing by promo and by category. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        Ui.server();
    }

    @Test
    public void pickingALocationSavesItAndOpensHome() {
        Ct_Loc picker = Ui.follow(Ui.start(SplashActivity.class), Ct_Loc.class);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);
        Ui.waitUntil(() -> Ui.rows(list) == 3);
        View brahmapur = Ui.row(list, 1);
        assertEquals("Brahmapur", ((TextView) brahmapur.findViewById(R.id.rank)).getText().toString());
        brahmapur.performClick();
        assertEquals("Brahmapur", Ui.saved("lOcNam", "lOcNam"));
        assertEquals("2", Ui.saved("lOcId", "lOcId"));
        Ui.follow(picker, MainActivity.class);
    }

    @Test
    public void withTheServerDownScreensStopLoadingAndAPullLoadsTheLocationsLater() {
        ShopServer.stop();
        Ct_Loc picker;
        try {
            picker = Ui.start(Ct_Loc.class);
            Ui.waitUntil(() -> "No internet Access, Check your internet connection.".equals(Ui.toast()));
            MainActivity home = Ui.start(MainActivity.class);
            int shown = ShadowDialog.getShownDialogs().size();
            ((ListView) home.findViewById(R.id.tiles)).getChildAt(0).findViewById(R.id.rankim).performClick();
            Dialog loading = ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())
                    .stream().filter(dialog -> dialog instanceof ProgressDialog).findFirst().get();
            Ui.waitUntil(() -> !loading.isShowing());
        } finally {
            ShopServer.start();
        }
        SwipeRefreshLayout pull = (SwipeRefreshLayout) picker.findViewById(R.id.swipe_refresh_layout);
        pull.setRefreshing(true);
        picker.onRefresh();
        Ui.waitUntil(() -> Ui.rows((RecyclerView) picker.findViewById(R.id.recyclerView)) == 3);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void homeShowsPromosBannersAndTilesWithTheirPictures() {
        Ui.save("lOcNam", "lOcNam", "Brahmapur");
        MainActivity home = Ui.start(MainActivity.class);
        RecyclerView promos = (RecyclerView) home.findViewById(R.id.recyclerview);
        RecyclerView banners = (RecyclerView) home.findViewById(R.id.banners);
        ListView tiles = (ListView) home.findViewById(R.id.tiles);
        Ui.waitUntil(() -> Ui.rows(promos) == 3 && Ui.rows(banners) == 3);

        NetworkImageView promo = (NetworkImageView) Ui.row(promos, 0).findViewById(R.id.imageViewHero);
        assertEquals("http://www.shophub.example/images/biscuits.jpg", ReflectionHelpers.getField(promo, "mUrl"));
        NetworkImageView banner = (NetworkImageView) Ui.row(banners, 2).findViewById(R.id.rankim);
        assertEquals("http://127.0.0.1:8089/Cimages/Baby_Showera1.gif", ReflectionHelpers.getField(banner, "mUrl"));
        View tile = tiles.getChildAt(0);
        assertEquals("Celebrations", Ui.text(tile, R.id.nmzs));
    }

    private static MainActivity home() {
        Ui.save("lOcNam", "lOcNam", "Brahmapur");
        MainActivity home = Ui.start(MainActivity.class);
        RecyclerView promos = (RecyclerView) home.findViewById(R.id.recyclerview);
        Ui.waitUntil(() -> Ui.rows(promos) == 3);
        return home;
    }

    private static void tapPromo(MainActivity home, int position) {
        RecyclerView promos = (RecyclerView) home.findViewById(R.id.recyclerview);
        Ui.row(promos, position).findViewById(R.id.imageViewHero).performClick();
    }

    @Test
    public void multiPromoPagesItsProductsTenAtATime() {
        MainActivity home = home();
        tapPromo(home, 0);
        Featured featured = Ui.follow(home, Featured.class);
        RecyclerView grid = (RecyclerView) featured.findViewById(R.id.recyclerview);
        Ui.waitUntil(() -> Ui.rows(grid) == 10);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        View marie = Ui.row(grid, 0);
        assertEquals("Marie Gold", Ui.text(marie, R.id.nmzs));
        TextView mrp = (TextView) marie.findViewById(R.id.mrp);
        assertEquals("Rs.35/-", mrp.getText().toString());
        assertTrue((mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Rs.30/-", Ui.text(marie, R.id.sp));
        View goodDay = Ui.row(grid, 1);
        assertEquals(View.GONE, goodDay.findViewById(R.id.mrp).getVisibility());

        Ui.row(grid, 9);
        Ui.waitUntil(() -> Ui.rows(grid) == 12);
        Ui.row(grid, 11);
        Ui.waitUntil(() -> "No More Products Found   ".equals(Ui.toast()));
        assertEquals(12, Ui.rows(grid));
    }

    private static void sort(Featured featured, String order) {
        View sortView = featured.findViewById(R.id.sort);
        featured.onContextItemSelected(new PopupMenu(featured, sortView).getMenu().add(order));
    }

    private static String firstName(RecyclerView grid) {
        return Ui.text(Ui.row(grid, 0), R.id.nmzs);
    }

    @Test
    public void sortingRestartsFromTheCheapestOrDearestAndPagesOnInThatOrder() {
        Ui.save("lOcNam", "lOcNam", "Brahmapur");
        Featured featured = Ui.start(Featured.class, "mhd", "Grocery", "type", "Biscuits");
        RecyclerView grid = (RecyclerView) featured.findViewById(R.id.recyclerview);
        Ui.waitUntil(() -> Ui.rows(grid) == 10);

        sort(featured, "Price Low To High");
        Ui.waitUntil(() -> Ui.rows(grid) == 10);
        assertEquals("Parle-G", firstName(grid));
        Ui.row(grid, 9);
        Ui.waitUntil(() -> Ui.rows(grid) == 12);
        assertEquals("Digestive", Ui.text(Ui.row(grid, 11), R.id.nmzs));

        sort(featured, "Price High To Low");
        Ui.waitUntil(() -> Ui.rows(grid) == 10);
        assertEquals("Digestive", firstName(grid));
        sort(featured, "Price High To Low");
        Ui.waitUntil(() -> Ui.rows(grid) == 10);
        assertEquals("Digestive", firstName(grid));
    }

    @Test
    public void celebrationTileBannerAndOccasionOpenTheTabsOfTheirTypes() {
        MainActivity home = home();
        ListView tiles = (ListView) home.findViewById(R.id.tiles);
        tiles.getChildAt(0).findViewById(R.id.rankim).performClick();
        AlertDialog shopFor = ShadowAlertDialog.getLatestAlertDialog();
        Ui.waitUntil(() -> shopFor.getListView().getAdapter().getCount() == 3);
        assertEquals("Birthday", shopFor.getListView().getAdapter().getItem(0));
        shadowOf(shopFor).clickOnItem(0);
        ScrollableTabsActivity tabs = Ui.follow(home, ScrollableTabsActivity.class);
        assertTrue(home.isFinishing());

        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        Ui.waitUntil(() -> pager.getAdapter().getCount() == 3);
        RecyclerView types = (RecyclerView) tabs.findViewById(R.id.recyclerview);
        Ui.waitUntil(() -> Ui.rows(types) == 2);
        View balloons = Ui.row(types, 1);
        assertEquals("Balloons", Ui.text(balloons, R.id.rank));
        balloons.performClick();
        assertEquals(2, pager.getCurrentItem());
        Fragment page = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        RecyclerView products = (RecyclerView) page.getView().findViewById(R.id.listview);
        Ui.waitUntil(() -> Ui.rows(products) == 2);
        View metallic = Ui.row(products, 0);
        assertEquals("Metallic Balloons", Ui.text(metallic, R.id.nmzs));
        assertEquals("Rs.199/-", Ui.text(metallic, R.id.mrp));
        assertEquals("Rs.149/-", Ui.text(metallic, R.id.sp));
        // Pages out of reach lose their views; back on them, each lists its rows once.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        Dialog loading = ShadowDialog.getLatestDialog();
        Ui.waitUntil(() -> !loading.isShowing());
        Ui.settle();
        assertEquals(2, Ui.rows((RecyclerView) page.getView().findViewById(R.id.listview)));
        pager.setCurrentItem(0, false);
        View typesPage = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        Ui.waitUntil(() -> typesPage.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        Ui.settle();
        assertEquals(2, Ui.rows((RecyclerView) typesPage.findViewById(R.id.recyclerview)));

        MainActivity again = home();
        ((ListView) again.findViewById(R.id.tiles)).getChildAt(2).findViewById(R.id.rankim).performClick();
        assertEquals("Birthday", Ui.follow(again, ScrollableTabsActivity.class).getIntent().getStringExtra("scati"));
        MainActivity third = home();
        RecyclerView banners = (RecyclerView) third.findViewById(R.id.banners);
        Ui.waitUntil(() -> Ui.rows(banners) == 3);
        Ui.row(banners, 1).findViewById(R.id.rankim).performClick();
        ScrollableTabsActivity wedding = Ui.follow(third, ScrollableTabsActivity.class);
        assertEquals("Wedding", wedding.getIntent().getStringExtra("scati"));
        assertEquals("Celebrations", wedding.getIntent().getStringExtra("cati"));
    }

    @Test
    public void singlePromoOpensItsProduct() {
        MainActivity home = home();
        tapPromo(home, 2);
        SingleItemView item = Ui.follow(home, SingleItemView.class);
        Ui.waitUntil(() -> "Chocolate Truffle Cake".equals(((TextView) item.findViewById(R.id.prna)).getText().toString()));
    }
}
