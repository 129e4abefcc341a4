package com.privozo.sabthing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import shop.ShopServer;

/** Logging in and out, the drawer's pages, share and rate, home services and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {
    private static final String USER = Ui.USER;
    private ShopServer server;

    @Before
    public void setUp() {
        server = Ui.server();
        Ui.save("lOcNam", "lOcNam", "Brahmapur");
    }

    private static ActivityController<Featured> featured() {
        return Robolectric.buildActivity(Featured.class, new Intent(RuntimeEnvironment.getApplication(), Featured.class)
                .putExtra("mhd", "Grocery").putExtra("type", "Biscuits")).setup();
    }

    private static NavigationView drawer(Featured featured) {
        return (NavigationView) featured.findViewById(R.id.nav_view);
    }

    private static String headerText(Featured featured, int id) {
        return ((TextView) drawer(featured).getHeaderView(0).findViewById(id)).getText().toString();
    }

    @Test
    public void loginIsOfferedCheckedAndShownInTheDrawer() {
        ActivityController<Featured> screen = featured();
        NavigationView drawer = drawer(screen.get());
        assertEquals("Login", drawer.getMenu().findItem(R.id.logout).getTitle().toString());
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        LoginActivity login = Ui.follow(screen.get(), LoginActivity.class);
        screen.pause().stop();

        login.findViewById(R.id.cnfm).performClick();
        assertEquals("Email Required", ((TextInputLayout) login.findViewById(R.id.emti)).getError().toString());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.em)).setText(USER);
        ((EditText) login.findViewById(R.id.nm)).setText("Asha Rao");
        login.findViewById(R.id.cnfm).performClick();
        assertTrue(login.isFinishing());
        assertEquals(USER, Ui.saved("EmDetails", "eMailId"));

        screen.restart().start().resume();
        Ui.settle();
        Featured back = screen.get();
        assertEquals(USER, headerText(back, R.id.eml));
        assertEquals("Asha Rao", headerText(back, R.id.user));
        assertEquals("Logout", drawer(back).getMenu().findItem(R.id.logout).getTitle().toString());
    }

    @Test
    public void logoutForgetsTheUserAndStartsAgain() {
        Ui.save("EmDetails", "eMailId", USER);
        Ui.save("nofitem", "nofitem", "2");
        Featured featured = featured().get();
        drawer(featured).getMenu().performIdentifierAction(R.id.logout, 0);
        assertTrue(featured.isFinishing());
        assertEquals("", Ui.saved("EmDetails", "eMailId"));
        assertEquals("", Ui.saved("lOcNam", "lOcNam"));
        assertEquals("", Ui.saved("nofitem", "nofitem"));
        Ui.follow(Ui.follow(featured, SplashActivity.class), Ct_Loc.class);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void drawerPagesLoadTheServersPages() {
        Featured featured = featured().get();
        int[] items = {R.id.about, R.id.contact, R.id.privacy, R.id.terms};
        String[] pages = {"about.php", "contact.php", "pvcp.php", "tcs.php"};
        for (int i = 0; i < items.length; i++) {
            drawer(featured).getMenu().performIdentifierAction(items[i], 0);
            Dialog page = ShadowDialog.getLatestDialog();
            assertTrue(page.isShowing());
            WebView web = webView(page.getWindow().getDecorView());
            assertEquals("http://127.0.0.1:8089/android/" + pages[i], shadowOf(web).getLastLoadedUrl());
            page.dismiss();
        }
    }

    @Test
    public void shareOffersTheChooserAndRateOpensTheStore() {
        Featured featured = featured().get();
        drawer(featured).getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(featured).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://link.example/app"));

        drawer(featured).getMenu().performIdentifierAction(R.id.rate, 0);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Us If You Like Us", shadowOf(rate).getMessage().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        Intent store = shadowOf(featured).getNextStartedActivity();
        assertEquals("market://details?id=com.privozo.sabthing2", store.getDataString());
    }

    private static View row(ListView list, int position) {
        Ui.waitUntil(() -> list.getAdapter().getCount() > position && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void homeServiceIsBookedForTheChosenCity() {
        Ui.save("EmDetails", "eMailId", USER);
        Ui.save("NmDetails", "Naam", "Asha Rao");
        MainActivity home = Ui.start(MainActivity.class);
        ((ListView) home.findViewById(R.id.tiles)).getChildAt(1).findViewById(R.id.rankim).performClick();
        AlertDialog serviceType = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Plumber", serviceType.getListView().getAdapter().getItem(2));
        shadowOf(serviceType).clickOnItem(2);
        Delivery_Areas areas = Ui.follow(home, Delivery_Areas.class);
        ListView states = (ListView) areas.findViewById(R.id.listview);
        View odisha = row(states, 0);
        assertEquals("Odisha", ((TextView) odisha.findViewById(R.id.rank)).getText().toString());
        odisha.performClick();
        Ctt cities = Ui.follow(areas, Ctt.class);
        ListView cityList = (ListView) cities.findViewById(R.id.listview);
        row(cityList, 0).performClick();
        Delivery_Areas picked = Ui.follow(cities, Delivery_Areas.class);
        FinalService form = Ui.follow(picked, FinalService.class);

        form.findViewById(R.id.cnfm).performClick();
        assertEquals("Phone Required", ((TextInputLayout) form.findViewById(R.id.phti)).getError().toString());
        assertEquals("City Required", ((TextInputLayout) form.findViewById(R.id.cityti)).getError().toString());
        ((EditText) form.findViewById(R.id.ph)).setText("9876543210");
        ((EditText) form.findViewById(R.id.pin)).setText("760001");
        ((EditText) form.findViewById(R.id.ad)).setText("12 Main Road");
        ((EditText) form.findViewById(R.id.city)).setText("Brahmapur");
        ((EditText) form.findViewById(R.id.state)).setText("Odisha");
        ((EditText) form.findViewById(R.id.sdesc)).setText("Leaking tap");
        form.findViewById(R.id.cnfm).performClick();
        Ui.waitUntil(() -> "Successfully Placed The Service Order".equals(Ui.toast()));
        Map<String, String> request = server.serviceRequests().get(0);
        assertEquals("Plumber", request.get("ui"));
        assertEquals("Brahmapur", request.get("typ"));
        assertEquals("9876543210", request.get("phe"));
        assertEquals(USER, request.get("eme"));
        Ui.follow(form, MainActivity.class);
    }

    private static Notification push(String type) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your order is on its way");
        if (type != null) {
            message.putExtra("message_type", type);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        Ui.settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().handleIntent();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(GCMNotificationIntentService.notifyID);
    }

    @Test
    public void pushMessageIsNotifiedAndOpensTheApp() throws Exception {
        Notification notification = push(null);
        assertEquals("ShopHub", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your order is on its way", shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        assertTrue(shadowOf(push("send_error")).getContentText().toString().startsWith("Send error: "));
        assertTrue(shadowOf(push("deleted_messages")).getContentText().toString().startsWith("Deleted messages on server: "));
    }
}
