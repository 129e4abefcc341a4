/*
 * Tests the order screens: the Orders list, and the Status screen with each order's lines, totals,
 * cancel and invoice actions. Each test places its orders first with Ui.cart and Ui.order, then
 * opens Orders through Featured's drawer or Status directly with the order id. Some tests change a
 * line's status on the server to check which actions Status offers and how the server answers
 * them. The server field from setUp is queried afterwards to see what the screens changed.
 */
package com.privozo.sabthing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import shop.ShopServer;

/** My orders, an order's status, cancelling a line and asking for an invoice. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final String USER = Ui.USER;
    private ShopServer server;

    /**
     * The saved email is the user the invoice request must name as ui.
     */
    @Before
    public void setUp() {
        server = Ui.server();
        Ui.save("lOcNam", "lOcNam", "Brahmapur");
        Ui.save("EmDetails", "eMailId", USER);
    }

    /** Orders the products through the server as the app does; returns the order id. */
    private static String order(String... codesAndQuantities) {
        String id = Ui.cart(codesAndQuantities);
        Ui.order(id);
        return id;
    }

    /**
     * Opens Status with the order id in tys and waits until every adapter item has a child view,
     * so line(status, position) finds real rows.
     */
    private static Status status(String id) {
        Status status = Ui.start(Status.class, "tys", id);
        ListView lines = (ListView) status.findViewById(R.id.listview);
        Ui.waitUntil(() -> lines.getAdapter().getCount() > 0 && lines.getChildCount() == lines.getAdapter().getCount());
        return status;
    }

    /**
     * Valid only after status() or an equal wait, otherwise the child may not exist yet.
     */
    private static View line(Status status, int position) {
        return ((ListView) status.findViewById(R.id.listview)).getChildAt(position);
    }

    @Test
    public void myOrdersListsTheOrdersAndOneOrdersLines() {
        String older = order("P111", "1");
        String newer = order("P201", "2", "P233", "1");
        Featured featured = Ui.start(Featured.class, "mhd", "Grocery", "type", "Biscuits");
        ((NavigationView) featured.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.my_orders, 0);
        // The drawer's my_orders item must lead to Orders.
        Orders orders = Ui.follow(featured, Orders.class);
        ListView ids = (ListView) orders.findViewById(R.id.listview);
        Ui.waitUntil(() -> ids.getAdapter().getCount() == 2 && ids.getChildCount() == 2);
        // The newer order is listed first.
        assertEquals(newer, Ui.text(ids.getChildAt(0), R.id.rank));
        assertEquals(older, Ui.text(ids.getChildAt(1), R.id.rank));

        ids.getChildAt(0).performClick();
        Status status = Ui.follow(orders, Status.class);
        ListView lines = (ListView) status.findViewById(R.id.listview);
        Ui.waitUntil(() -> lines.getAdapter().getCount() == 2 && lines.getChildCount() == 2);
        View marie = lines.getChildAt(0);
        assertEquals("Marie Gold", Ui.text(marie, R.id.prna));
        assertEquals("2", Ui.text(marie, R.id.num));
        assertEquals("30", Ui.text(marie, R.id.prc));
        assertEquals("Pending", Ui.text(marie, R.id.rmvbtn));
        NetworkImageView picture = (NetworkImageView) marie.findViewById(R.id.primg);
        Ui.waitUntil(() -> picture.getDrawable() != null);
        // Marie Gold is 2 × 30 = 60. The total Rs.179 includes the Rs.20 delivery charge shown
        // below, which leaves 99 for the P233 line.
        assertEquals("Total(Inc GST) : Rs.179", Ui.text(status.getWindow().getDecorView(), R.id.tut));
        assertEquals("Inc Delivery Charges : Rs.20", Ui.text(status.getWindow().getDecorView(), R.id.delv));
    }

    /**
     * Clicks the row's cancel_order and confirms the alert with its positive button.
     */
    private static void cancel(Status status, int position) {
        line(status, position).findViewById(R.id.cancel_order).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancellingALineTakesItOutOfTheTotal() {
        String id = order("P201", "2", "P233", "1");
        Status status = status(id);
        cancel(status, 1);
        Ui.waitUntil(() -> "Successfully Cancelled The Product".equals(Ui.toast()));
        // A successful cancel finishes Status, so the order is reopened to see the new state.
        assertTrue(status.isFinishing());

        Status again = status(id);
        View chips = line(again, 1);
        assertEquals("Cancelled", Ui.text(chips, R.id.rmvbtn));
        assertEquals(View.GONE, chips.findViewById(R.id.cancel_order).getVisibility());
        assertEquals(View.GONE, chips.findViewById(R.id.invoice_order).getVisibility());
        // Without the cancelled P233 line, the total falls from 179 to 80: 60 for Marie Gold plus
        // the 20 delivery charge.
        assertEquals("Total(Inc GST) : Rs.80", Ui.text(again.getWindow().getDecorView(), R.id.tut));
        ListView lines = (ListView) again.findViewById(R.id.listview);
        // The cancelled row is passed as convertView for the pending row. Reusing it must restore
        // Pending and both visible buttons, not keep the cancelled look.
        View recycled = lines.getAdapter().getView(0, chips, lines);
        assertEquals("Pending", Ui.text(recycled, R.id.rmvbtn));
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.cancel_order).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.invoice_order).getVisibility());
    }

    @Test
    public void aProcessedLineCannotBeCancelled() {
        String id = order("P201", "2", "P233", "1");
        server.setLineStatus(id, "P201", "Processed");
        Status status = status(id);
        // A Processed line hides cancel but still offers an invoice.
        assertEquals(View.GONE, line(status, 0).findViewById(R.id.cancel_order).getVisibility());
        assertEquals(View.VISIBLE, line(status, 0).findViewById(R.id.invoice_order).getVisibility());

        // The line turns Delivered only after the screen has loaded, so its cancel button is still
        // shown. The server must refuse the cancel and keep Delivered.
        server.setLineStatus(id, "P233", "Delivered");
        cancel(status, 1);
        Ui.waitUntil(() -> "Sorry!!! Unable To Cancel, Please Try Again".equals(Ui.toast()));
        assertEquals("Delivered", server.basket(id).lines.get("P233").status);
    }

    @Test
    public void invoiceIsRequestedForTheLineAndUser() {
        String id = order("P201", "2");
        Status status = status(id);
        line(status, 0).findViewById(R.id.invoice_order).performClick();
        Ui.waitUntil(() -> "You Will Receive Your Invoice Shortly!!! Please Check Your Mail".equals(Ui.toast()));
        // The request names the order id, the product code as cuds, and the saved user email as
        // ui.
        Map<String, String> request = server.invoiceRequests().get(0);
        assertEquals(id, request.get("oi"));
        assertEquals("P201", request.get("cuds"));
        assertEquals(USER, request.get("ui"));
    }
}
