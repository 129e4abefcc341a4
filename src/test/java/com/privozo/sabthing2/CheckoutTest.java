/*
 * Drives the shop app's checkout screens under Robolectric, with the platform geocoder replaced by
 * GeocoderShadow, and checks both what the screens show and what the ShopServer holds afterwards.
 * The tests follow one path through the app: a product from the Biscuits grid to its page and
 * story, into the cart, then a delivery address, and finally date, time and payment mode to place
 * the order. An address can come from an earlier order, from the checked form, from a searched
 * place and a dragged map pin, or from a GPS fix. Each test opens one activity and follows the
 * intents each screen starts to the next one. The server field and the values saved under keys
 * such as orderids and nofitem are shared state that later assertions read back.
 */
package com.privozo.sabthing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import shop.ShopServer;

/** The product page, the cart, delivery addresses and placing an order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public class CheckoutTest {
    /**
     * The same value is saved as the logged-in email, typed into the address form and expected
     * back in server requests.
     */
    private static final String USER = Ui.USER;
    /**
     * Extras for PlaceOrderN as key, value pairs: nine keys, with lat and long set to NA. The adrs
     * value is what the placed order must carry as its ade detail.
     */
    private static final String[] ADDRESS = {"nam", "Asha Rao", "adrs", "12 Main Road", "lm", "Near Temple",
        "ct", "Brahmapur", "st", "Odisha", "pin", "760001", "ph", "9876543210", "lat", "NA", "long", "NA"};
    /**
     * Reassigned before every test; assertions query it with basket(id) and notifications().
     */
    private ShopServer server;

    /**
     * Runs before each test, so every test starts with Brahmapur saved as the location name.
     * Brahmapur is also the locality of the first two streets in GeocoderShadow.
     */
    @Before
    public void setUp() {
        server = Ui.server();
        Ui.save("lOcNam", "lOcNam", "Brahmapur");
        Ui.save("OnDetails", "ONeNam", "Y");
    }

    /**
     * Without these two saved values, adding to the cart is refused with "Please Login First", as
     * addingWithoutLoginIsRefused shows.
     */
    private static void logIn() {
        Ui.save("EmDetails", "eMailId", USER);
        Ui.save("NmDetails", "Naam", "Asha Rao");
    }

    /** Puts products in a new cart on the server and saves it as the app does; returns its id. */
    private static String cart(String... codesAndQuantities) {
        String id = Ui.cart(codesAndQuantities);
        Ui.save("orderids", "orderids", id);
        // The item count is the number of code and quantity pairs, not the sum of the quantities.
        // For example, ("P201", "2", "P205", "1") has length 4 and saves "2".
        Ui.save("nofitem", "nofitem", String.valueOf(codesAndQuantities.length / 2));
        return id;
    }

    /**
     * Opens the Biscuits grid's first row, which must be Marie Gold (code P201 in the basket
     * assertions), and returns its product page once the name is on screen.
     */
    private static SingleItemView openMarieGold(Featured featured) {
        RecyclerView grid = (RecyclerView) featured.findViewById(R.id.recyclerview);
        // The grid is expected to reach ten rows before the first row's image is clicked.
        Ui.waitUntil(() -> Ui.rows(grid) == 10);
        Ui.row(grid, 0).findViewById(R.id.rankim).performClick();
        SingleItemView item = Ui.follow(featured, SingleItemView.class);
        Ui.waitUntil(() -> "Marie Gold".equals(Ui.text(item.getWindow().getDecorView(), R.id.prna)));
        return item;
    }

    /**
     * Featured with mhd=Grocery and type=Biscuits, the category whose first row openMarieGold
     * expects to be Marie Gold.
     */
    private static Featured biscuits() {
        return Ui.start(Featured.class, "mhd", "Grocery", "type", "Biscuits");
    }

    @Test
    public void productPageShowsTheProductAndItsStory() {
        // MRP Rs.35 and selling price Rs.30 are checked separately. The cart and order totals
        // elsewhere are built from the 30.
        SingleItemView item = openMarieGold(biscuits());
        assertEquals("Britannia", Ui.text(item.getWindow().getDecorView(), R.id.bran));
        assertEquals("Rs.35/-", Ui.text(item.getWindow().getDecorView(), R.id.mrp));
        assertEquals("Rs.30/-", Ui.text(item.getWindow().getDecorView(), R.id.sp));
        assertEquals("1 pack", Ui.text(item.getWindow().getDecorView(), R.id.wt));
        NetworkImageView picture = (NetworkImageView) item.findViewById(R.id.primg);
        // The picture is clicked only after it has a drawable. The click must open Stry, carrying
        // the image address in the insproimgi extra.
        Ui.waitUntil(() -> picture.getDrawable() != null);
        picture.performClick();
        Stry story = Ui.follow(item, Stry.class);
        assertEquals("Marie Gold biscuits by Britannia.", Ui.text(story.getWindow().getDecorView(), R.id.strtxt));
        assertEquals("http://127.0.0.1:8089/Limages/P201.jpg", story.getIntent().getStringExtra("insproimgi"));
    }

    @Test
    public void addingToTheCartKeepsTheCartAndCountsIt() {
        logIn();
        // A controller is used instead of a started activity so the Featured screen can be paused,
        // stopped and restarted by hand around the add.
        ActivityController<Featured> screen = Robolectric.buildActivity(Featured.class,
                new Intent(RuntimeEnvironment.getApplication(), Featured.class)
                        .putExtra("mhd", "Grocery").putExtra("type", "Biscuits")).setup();
        TextView badge = (TextView) screen.get().findViewById(R.id.actionbar_notifcation_textview);
        // With no cart saved, the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());
        SingleItemView item = openMarieGold(screen.get());
        // Featured is stopped while the product page is on top, so the later restart and resume
        // are where the badge can pick up the new cart.
        screen.pause().stop();
        ((EditText) item.findViewById(R.id.qnty)).setText("2");
        item.findViewById(R.id.cnfm).performClick();
        Ui.waitUntil(() -> "Successfully Added To Cart".equals(Ui.toast()));
        // The add must have saved a new cart id, and the server basket under that id must hold
        // P201 with the typed quantity 2.
        String id = Ui.saved("orderids", "orderids");
        assertEquals(2, server.basket(id).lines.get("P201").qty);
        screen.restart().start().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts cart lines, not units: two packs of one product show "1".
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void addingWithoutLoginIsRefused() {
        SingleItemView item = openMarieGold(biscuits());
        item.findViewById(R.id.cnfm).performClick();
        Ui.waitUntil(() -> "Please Login First".equals(Ui.toast()));
        // A refused add must leave both saved keys as empty strings.
        assertEquals("", Ui.saved("orderids", "orderids"));
        assertEquals("", Ui.saved("nofitem", "nofitem"));
    }

    /**
     * Follows to Cart and waits until every adapter item also has a child view. Only then does
     * getChildAt(position) return real rows.
     */
    private static Cart openCart(Featured featured) {
        Cart cart = Ui.follow(featured, Cart.class);
        ListView lines = (ListView) cart.findViewById(R.id.listview);
        Ui.waitUntil(() -> lines.getAdapter().getCount() > 0 && lines.getChildCount() == lines.getAdapter().getCount());
        return cart;
    }

    @Test
    public void cartListsItsLinesAndRemovesOne() {
        logIn();
        // Two lines: P201 (Marie Gold) × 2 and P205 × 1.
        String id = cart("P201", "2", "P205", "1");
        Featured featured = biscuits();
        featured.findViewById(R.id.cart).performClick();
        Cart cart = openCart(featured);
        ListView lines = (ListView) cart.findViewById(R.id.listview);
        View marie = lines.getChildAt(0);
        assertEquals("Marie Gold", Ui.text(marie, R.id.prna));
        assertEquals("2", Ui.text(marie, R.id.wt));
        assertEquals("30", Ui.text(marie, R.id.prc));
        // 2 × 30 gives the line total 60. The cart total Rs.78.00 then leaves 18 for the P205
        // line.
        assertEquals("60", Ui.text(marie, R.id.fprc));
        assertEquals("Total : Rs.78.00", Ui.text(cart.getWindow().getDecorView(), R.id.tut));

        ((NavigationView) featured.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.view_cart, 0);
        // The cart must also open from the drawer's view_cart item. The result is not kept, and
        // the steps below keep using the first Cart's list.
        openCart(featured);

        lines.getChildAt(1).findViewById(R.id.rmvbtn).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation must leave both lines in the server basket.
        sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.settle();
        assertEquals(2, server.basket(id).lines.size());
        lines.getChildAt(1).findViewById(R.id.rmvbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil(() -> "Successfully Deleted".equals(Ui.toast()));
        // Confirming removes P205 from the basket and drops the saved item count from 2 to 1. The
        // Cart finishes and opens a fresh Cart that lists one line.
        assertFalse(server.basket(id).lines.containsKey("P205"));
        assertEquals("1", Ui.saved("nofitem", "nofitem"));
        assertTrue(cart.isFinishing());
        Cart again = Ui.follow(cart, Cart.class);
        ListView left = (ListView) again.findViewById(R.id.listview);
        Ui.waitUntil(() -> left.getAdapter().getCount() == 1);
    }

    @Test
    public void placeOrderOffersTheAddressesOfEarlierOrders() {
        logIn();
        // A first cart is ordered so that its address shows up as an earlier address; a second
        // cart is then the one being checked out.
        String first = cart("P111", "1");
        Ui.order(first);
        cart("P201", "1");
        Cart cart = Ui.start(Cart.class);
        Button placeOrder = (Button) cart.findViewById(R.id.cnfm);
        // The place-order button must become visible before it can be clicked.
        Ui.waitUntil(() -> placeOrder.getVisibility() == View.VISIBLE);
        placeOrder.performClick();
        Address address = Ui.follow(cart, Address.class);
        RecyclerView saved = (RecyclerView) address.findViewById(R.id.listview);
        // Exactly one saved address card is expected, coming from the single earlier order.
        Ui.waitUntil(() -> Ui.rows(saved) == 1);
        View card = Ui.row(saved, 0);
        assertEquals("Asha Rao", Ui.text(card, R.id.nam));
        assertEquals("760001", Ui.text(card, R.id.pin));
        // Clicking the card's rmvbtn must finish Address and open PlaceOrderN with that card's
        // street.
        card.findViewById(R.id.rmvbtn).performClick();
        assertTrue(address.isFinishing());
        PlaceOrderN review = Ui.follow(address, PlaceOrderN.class);
        assertEquals("12 Main Road", Ui.text(review.getWindow().getDecorView(), R.id.adrs));
    }

    /**
     * Validation errors are read from the TextInputLayout wrappers, while type writes into the
     * EditText inside them.
     */
    private static TextInputLayout field(View root, int id) {
        return (TextInputLayout) root.findViewById(id);
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    @Test
    public void newAddressIsCheckedThenReviewedAndEdited() {
        logIn();
        Address address = Ui.start(Address.class);
        address.findViewById(R.id.placethiso).performClick();
        N_FinalFOrder form = Ui.follow(address, N_FinalFOrder.class);
        View root = form.getWindow().getDecorView();
        // Email and name are blanked so that, together with the empty fields, all seven Required
        // errors appear on one confirm.
        type(root, R.id.em, "");
        type(root, R.id.nm, "");
        form.findViewById(R.id.cnfm).performClick();
        assertEquals("Email Required", field(root, R.id.emti).getError().toString());
        assertEquals("Name Required", field(root, R.id.nmti).getError().toString());
        assertEquals("Phone Required", field(root, R.id.phti).getError().toString());
        assertEquals("Pincode Required", field(root, R.id.pinti).getError().toString());
        assertEquals("Address Required", field(root, R.id.adti).getError().toString());
        assertEquals("City Required", field(root, R.id.cityti).getError().toString());
        assertEquals("State Required", field(root, R.id.stateti).getError().toString());

        type(root, R.id.nm, "Asha Rao");
        type(root, R.id.em, USER);
        // A 5-digit phone and a 4-digit pin are both invalid, but only the phone error is asserted
        // here. The pin error is checked after the phone is fixed.
        type(root, R.id.ph, "98765");
        type(root, R.id.ad, "12 Main Road");
        type(root, R.id.city, "Brahmapur");
        type(root, R.id.state, "Odisha");
        type(root, R.id.pin, "7600");
        form.findViewById(R.id.cnfm).performClick();
        assertEquals("Invalid Contact Detail", field(root, R.id.phti).getError().toString());
        type(root, R.id.ph, "9876543210");
        form.findViewById(R.id.cnfm).performClick();
        assertEquals("Invalid Pin", field(root, R.id.pinti).getError().toString());
        type(root, R.id.pin, "760001");
        // A 10-digit phone and a 6-digit pin pass, and the form moves on to PlaceOrderN.
        form.findViewById(R.id.cnfm).performClick();
        PlaceOrderN review = Ui.follow(form, PlaceOrderN.class);
        assertEquals("Brahmapur", Ui.text(review.getWindow().getDecorView(), R.id.ct));

        // The review's rmvbtn opens EditAddress filled with the stored address and phone. Changing
        // only the city must keep the name.
        review.findViewById(R.id.rmvbtn).performClick();
        EditAddress edit = Ui.follow(review, EditAddress.class);
        View editRoot = edit.getWindow().getDecorView();
        assertEquals("12 Main Road", ((EditText) edit.findViewById(R.id.ad)).getText().toString());
        assertEquals("9876543210", ((EditText) edit.findViewById(R.id.ph)).getText().toString());
        type(editRoot, R.id.city, "Gopalpur");
        edit.findViewById(R.id.cnfm).performClick();
        PlaceOrderN edited = Ui.follow(edit, PlaceOrderN.class);
        assertEquals("Gopalpur", Ui.text(edited.getWindow().getDecorView(), R.id.ct));
        assertEquals("Asha Rao", Ui.text(edited.getWindow().getDecorView(), R.id.nam));
    }

    /**
     * Types the place name into the autocomplete fragment's view, which is cast to an EditText,
     * and fires the IME search action as a keyboard search would.
     */
    private static void searchPlace(Address address, String name) {
        PlaceAutocompleteFragment search = (PlaceAutocompleteFragment)
                address.getFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        EditText field = (EditText) search.getView();
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Sends one down, move and up sequence at x 160, from fromY to toY, spaced 50 ms apart,
     * straight to the map's view.
     */
    private static void drag(View map, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, fromY, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 160, toY, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 160, toY, 0));
    }

    @Test
    public void searchedPlaceOpensTheMapAndThePinsAddressFillsTheForm() {
        Address address = Ui.start(Address.class);
        searchPlace(address, "Brahmapur");
        // Searching finishes Address. Brahmapur matches Main Road first by locality in
        // GeocoderShadow, so the map is asked to open at 19.3149.
        Ui.waitUntil(() -> address.isFinishing());
        Intent toMap = shadowOf(address).getNextStartedActivity();
        assertEquals("19.3149", toMap.getStringExtra("lat"));
        N_MapsActivity map = Robolectric.buildActivity(N_MapsActivity.class, toMap).setup().get();
        TextView pinText = (TextView) map.findViewById(R.id.location_text_view);
        Ui.waitUntil(() -> "Click To Set Your Location".equals(pinText.getText().toString()));
        // Window focus is given by hand before dragging the map.
        map.onWindowFocusChanged(true);

        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Dragging down from y 100 to 300 must move the pin north of its start.
        drag(mapView, 100, 300);
        pinText.performClick();
        N_FinalFOrder form = Ui.follow(map, N_FinalFOrder.class);
        // Main Road lies at 19.3149 and Gandhi Nagar at 19.3170, with the same longitude, so their
        // midpoint is 19.31595. A latitude above 19.3160 is nearer Gandhi Nagar, and the form
        // fills with its street and pin 760002.
        assertTrue(Double.parseDouble(form.getIntent().getStringExtra("lat")) > 19.3160);
        assertEquals("Gandhi Nagar", ((EditText) form.findViewById(R.id.ad)).getText().toString());
        assertEquals("760002", ((EditText) form.findViewById(R.id.pin)).getText().toString());
        assertEquals("Brahmapur", ((EditText) form.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void placeThatIsNotFoundIsReported() {
        Address address = Ui.start(Address.class);
        searchPlace(address, "Nowhere");
        // "Nowhere" matches no street or locality, so the name lookup returns an empty list and
        // Address stays open.
        Ui.waitUntil(() -> "Place selection failed: Nothing found for Nowhere".equals(Ui.toast()));
        assertFalse(address.isFinishing());

        // The nearest street to (15.0, 88.0) is Main Road, about 5.4 degrees away, more than the
        // 1-degree limit. The reverse lookup is therefore empty, and the pin text stays empty with
        // no dialog left showing.
        N_MapsActivity atSea = Ui.start(N_MapsActivity.class, "lat", "15.0", "long", "88.0", "typ", "GPS");
        Ui.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", Ui.text(atSea.getWindow().getDecorView(), R.id.location_text_view));
    }

    @Test
    public void gpsFixOpensTheMapThereAndGpsOffAsksToEnableIt() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last known fix at Janpath's coordinates.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(20.2961);
        fix.setLongitude(85.8245);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address on = Ui.start(Address.class);
        on.findViewById(R.id.manuallySelect).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(on).getNextStartedActivityForResult();
        // The permission request must be the only activity started, and no toast may appear before
        // the answer.
        assertSame(ask.intent, shadowOf(on).getNextStartedActivity());
        assertNull(Ui.toast());
        String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // asked permission is reported granted.
        int[] granted = new int[asked.length];
        on.onRequestPermissionsResult(ask.requestCode, asked, granted);
        N_Detect_Current detect = Ui.follow(on, N_Detect_Current.class);
        // N_Detect_Current finishes itself after starting N_MapsActivity at the fix, with typ GPS.
        // Address itself must start nothing else.
        assertTrue(detect.isFinishing());
        Intent toMap = shadowOf(detect).getNextStartedActivity();
        assertEquals(N_MapsActivity.class.getName(), toMap.getComponent().getClassName());
        assertEquals("20.2961", toMap.getStringExtra("lat"));
        assertEquals("GPS", toMap.getStringExtra("typ"));
        assertNull(shadowOf(on).getNextStartedActivity());

        // With GPS off, the same click must show an Enable GPS alert and start nothing.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Address off = Ui.start(Address.class);
        off.findViewById(R.id.manuallySelect).performClick();
        assertEquals("Enable GPS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(off.isFinishing());
        assertNull(shadowOf(off).getNextStartedActivity());
    }

    /**
     * dd/MM/yyyy in English, the same format as the review's date field and the order's dts
     * detail.
     */
    private static String date(Calendar day) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.getTime());
    }

    @Test
    public void lateInTheEveningTheDefaultTimeWrapsPastMidnight() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a whole-hour offset from -12 to 11 that makes local time 22 o'clock. For example,
        // UTC hour 3 gives floorMod(31, 24) - 12 = -5, and 3 - 5 wraps to 22. UTC hour 10 gives 0
        // - 12 = -12.
        int offset = Math.floorMod(22 - utcHour + 12, 24) - 12;
        // %+03d keeps the sign and two digits, so -5 becomes GMT-05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", offset)));
        try {
            PlaceOrderN review = Ui.start(PlaceOrderN.class, ADDRESS);
            String time = Ui.text(review.getWindow().getDecorView(), R.id.para3et);
            // Whatever default time the review picks late in the evening, its hour must stay below
            // 24.
            assertTrue(time, Integer.parseInt(time.split(" : ")[0]) < 24);
        } finally {
            // Restores the JVM default zone so later tests run in the zone they started with.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void placingTheOrderSendsItsDateTimeAndAddress() {
        logIn();
        // Two lines: P201 × 2 and P233 × 1.
        String id = cart("P201", "2", "P233", "1");
        PlaceOrderN review = Ui.start(PlaceOrderN.class, ADDRESS);
        View root = review.getWindow().getDecorView();
        ListView modes = (ListView) review.findViewById(R.id.listview);
        Ui.waitUntil(() -> modes.getAdapter().getCount() == 2);
        // The cash row is built straight from the adapter with no convertView. Clicking it later
        // places the order, so the row view itself must carry the click handler.
        View cash = modes.getAdapter().getView(0, null, modes);
        assertEquals("Cash On Delivery", Ui.text(cash, R.id.rank));
        assertEquals("Pay Rs.75 from Shopmate wallet", Ui.text(root, R.id.det));

        Calendar today = Calendar.getInstance();
        review.findViewById(R.id.para3e).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker shown = picker.getDatePicker();
        assertEquals(today.get(Calendar.MONTH), shown.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), shown.getDayOfMonth());
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A date before today must be refused with "Out Of Range" and leave today's date in the
        // field.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertEquals("Out Of Range", Ui.toast());
        assertEquals(date(today), Ui.text(root, R.id.para3e));
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The picker from the first click is reused, so the second click must show that same
        // dialog again.
        review.findViewById(R.id.para3e).performClick();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertEquals(date(tomorrow), Ui.text(root, R.id.para3e));

        review.findViewById(R.id.para3et).performClick();
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(14, 30);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        // Hours and minutes are shown with spaces around the colon, and the order stores them in
        // that form.
        assertEquals("14 : 30", Ui.text(root, R.id.para3et));

        cash.performClick();
        // Choosing cash on delivery places the order and finishes the review screen.
        Ui.waitUntil(() -> review.isFinishing());
        ShopServer.Basket order = server.basket(id);
        assertTrue(order.ordered);
        assertEquals(2, order.lines.size());
        // The order carries the chosen date and time and the ADDRESS street. A notification names
        // the order id, and both saved cart keys are cleared to empty strings.
        assertEquals(date(tomorrow), order.details.get("dts"));
        assertEquals("14 : 30", order.details.get("tms"));
        assertEquals("12 Main Road", order.details.get("ade"));
        Ui.waitUntil(() -> !server.notifications().isEmpty());
        assertEquals(id, server.notifications().get(0).get("oi"));
        assertEquals("", Ui.saved("orderids", "orderids"));
        assertEquals("", Ui.saved("nofitem", "nofitem"));

        SuccessFully done = Ui.follow(review, SuccessFully.class);
        // Back from the success screen must start MainActivity.
        done.onBackPressed();
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
