// A small working replacement for the shop's PHP server, which can't be had here (not the real
// server). It answers the app's form POSTs on 127.0.0.1:8089 with JSON arrays computed from the
// catalogue in shop.json beside it; carts, orders, addresses, invoice and service requests live in
// memory. The two other hosts the app names reach it through the JVM's http proxy settings, and it
// answers by path. Every image path answers a small picture of one colour taken from the file name.
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves every request through one handler, which merges the query and the body into a single form
 * map and routes on the last path segment. Image names get generated pictures and four page names
 * get HTML from the catalogue's pages; anything else goes to answer(), which returns a JSON array,
 * or null for a 404. All mutable state (baskets, address books, request lists, counters) is
 * guarded by the instance monitor: answer() runs inside synchronized(this), and the public
 * inspection methods are synchronized. A basket is created by addToCart and becomes an order in
 * placeOrder, and later calls find it through owned(), which checks id, user and the ordered flag.
 * start() creates the single instance; after stop(), the next start() builds a new one with empty
 * state.
 */
public final class ShopServer {
    public static final int PORT = 8089;
    /**
     * Statuses from which cancelLine refuses to cancel a line; invoice refuses only "Cancelled".
     */
    private static final List<String> FINAL_STATES = Arrays.asList("Processed", "Delivered", "Cancelled");
    /**
     * The running server, or null before start() and after stop(); it is read and written only by
     * those two class-synchronized methods.
     */
    private static ShopServer instance;

    private final JSONObject data;
    private final HttpServer http;
    /**
     * Catalogue products in file order; this order decides which product product() finds first and
     * how listings are ordered when no sort is asked for.
     */
    private final List<JSONObject> products = new ArrayList<>();
    /**
     * Baskets keyed by id, both open carts and placed orders; a basket is never removed except by
     * reset().
     */
    private final Map<String, Basket> baskets = new LinkedHashMap<>();
    /**
     * Saved delivery addresses per user id, filled only by placeOrder and without duplicates.
     */
    private final Map<String, List<Map<String, String>>> addressBooks = new HashMap<>();
    private final List<Map<String, String>> serviceRequests = new ArrayList<>();
    private final List<Map<String, String>> invoiceRequests = new ArrayList<>();
    private final List<Map<String, String>> notifications = new ArrayList<>();
    /**
     * Next cart id; reset() sets it to 1001, so the first cart is "1001", and ids are not reused
     * until the next reset.
     */
    private int nextBasketId;
    /**
     * Orders placed since reset; each new order takes the next value as its orderNo, which
     * orders() sorts by.
     */
    private int ordersPlaced;

    /** An open cart, or the order it became; it keeps its id. */
    public static final class Basket {
        public final String id;
        public final String user;
        /**
         * Lines keyed by product code, in the order they were first added.
         */
        public final Map<String, Line> lines = new LinkedHashMap<>();
        /**
         * The delivery fields copied by placeOrder, with an empty string for any field not sent.
         */
        public final Map<String, String> details = new HashMap<>();
        /**
         * False while a cart and true once placed; owned() only returns a basket whose flag equals
         * the one the caller asks for.
         */
        public boolean ordered;
        /**
         * Zero until the basket is placed.
         */
        int orderNo;

        Basket(String id, String user) {
            this.id = id;
            this.user = user;
        }
    }

    /** One product of a basket, keyed by the product code. */
    public static final class Line {
        public final JSONObject product;
        /**
         * Between 1 and 99 as addToCart checks it; adding the same product again replaces it
         * rather than adding to it.
         */
        public int qty;
        /**
         * Starts as "Pending"; cancelLine sets "Cancelled", and setLineStatus sets any other
         * value.
         */
        public String status = "Pending";

        Line(JSONObject product, int qty) {
            this.product = product;
            this.qty = qty;
        }

        BigDecimal total() {
            // Sale price times quantity, kept exact in BigDecimal: "12.50" × 3 gives 37.50. A
            // missing or non-numeric price makes new BigDecimal throw NumberFormatException.
            return new BigDecimal(product.optString("sprcu")).multiply(BigDecimal.valueOf(qty));
        }
    }

    private ShopServer() throws IOException, JSONException {
        // shop.json is read from the classpath, next to this class.
        try (InputStream in = ShopServer.class.getResourceAsStream("shop.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        // The product list is built once per instance, so catalogue edits are only seen after
        // stop() and start().
        JSONArray list = data.getJSONArray("products");
        for (int i = 0; i < list.length(); i++) {
            products.add(list.getJSONObject(i));
        }
        // Counters must be set before the server takes its first request.
        reset();
        // Bound to loopback only, so other machines cannot connect; a backlog of 0 means the
        // system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        // Exchanges run on pooled threads; because these are daemon threads they do not keep the
        // JVM alive, which is why main() has to block.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized ShopServer start() {
        // Only the first call constructs; a failed construction leaves instance null, so a later
        // call tries again.
        if (instance == null) {
            try {
                instance = new ShopServer();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("shop server did not start", e);
            }
        }
        return instance;
    }

    /** Stops the server, as when the shop is offline; start() brings it back. */
    public static synchronized void stop() {
        if (instance != null) {
            // A delay of 0 closes the server without waiting for exchanges in progress.
            instance.http.stop(0);
            instance = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Shop server on http://127.0.0.1:" + PORT + "/ (Ctrl-C stops it)");
        // A thread joining itself never returns, which keeps the JVM alive for the daemon handler
        // threads.
        Thread.currentThread().join();
    }

    /** Forgets every cart, order, address and request. */
    public synchronized void reset() {
        // The catalogue and products stay as loaded; only the in-memory activity is cleared.
        baskets.clear();
        addressBooks.clear();
        serviceRequests.clear();
        invoiceRequests.clear();
        notifications.clear();
        nextBasketId = 1001;
        ordersPlaced = 0;
    }

    /**
     * Returns the live Basket rather than a copy, and callers read its fields outside the lock.
     */
    public synchronized Basket basket(String id) {
        return baskets.get(id);
    }

    public synchronized List<Map<String, String>> serviceRequests() {
        // Copies the list so callers can iterate without holding the lock; the maps inside are
        // still shared.
        return new ArrayList<>(serviceRequests);
    }

    public synchronized List<Map<String, String>> invoiceRequests() {
        return new ArrayList<>(invoiceRequests);
    }

    public synchronized List<Map<String, String>> notifications() {
        return new ArrayList<>(notifications);
    }

    /** What the shop does when it packs or delivers a line of an order. */
    public synchronized void setLineStatus(String orderId, String code, String status) {
        // An unknown order id or product code throws NullPointerException. Setting a status in
        // FINAL_STATES stops cancelLine from cancelling that line.
        baskets.get(orderId).lines.get(code).status = status;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        // Any exception while handling is answered as a 500 carrying its text.
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), p);
            // The body is parsed second, so a key present in both the query and the body takes the
            // body's value.
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
            // Only the last path segment routes, so any host or folder prefix works:
            // /x/Limages/rice.png routes as rice.png.
            String name = path.substring(path.lastIndexOf('/') + 1);
            // The extension match ignores case; the picture depends only on the file name.
            if (name.matches("(?i).+\\.(jpg|jpeg|gif|png)")) {
                send(exchange, 200, "image/png", image(name));
            } else if (name.matches("about\\.php|contact\\.php|pvcp\\.php|tcs\\.php")) {
                // The page key is the name without ".php": about.php reads pages.about. A missing
                // key throws JSONException, which becomes a 500.
                String text = data.getJSONObject("pages").getString(name.replace(".php", ""));
                send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><p>" + text.replace("&", "&amp;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                JSONArray answer;
                // Only answer() runs under the lock, so state changes are serialized with the
                // synchronized public methods while the response is written outside it.
                synchronized (this) {
                    answer = answer(name, p);
                }
                // Null means answer() knows no such name.
                if (answer == null) {
                    send(exchange, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONArray answer(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "Food_Loct.php": return locations();
            case "between.php": return promos(p.get("csdt"));
            case "type.php": return types(p.get("csdt"), p.get("cat"), p.get("scat"));
            case "sub_categoriesf.php": return subCategories(p.get("csdt"), p.get("q"));
            // These three list pages share productList but pass different parameters as the type
            // filter: scat here, tcat in the next two, and only products.php also filters by
            // subcategory and brand.
            case "tbl_grauceri_n.php": return productList(p, p.get("cat"), null, p.get("scat"), null);
            case "productsf.php": return productList(p, p.get("cat"), null, p.get("tcat"), null);
            case "products.php": return productList(p, p.get("cat"), p.get("scat"), p.get("tcat"), p.get("bran"));
            case "tbl_filter_items.php": return brands(p);
            // An sfo that is present, even if empty, wins over newT.
            case "search_res.php": return suggestions(p.get("csdt"), p.containsKey("sfo") ? p.get("sfo") : p.get("newT"));
            case "srch_typ.php": return searchTypes(p.get("csdt"), p.get("sfo"));
            case "sngl_itm.php": return singleItem(p);
            case "Crcrodradd_n.php": return addToCart(p);
            case "Crcrodr_n.php": return cartLines(p);
            case "Crcrodrdel_n.php": return deleteLine(p);
            case "adrs_n.php": return addresses(p.get("udst"));
            case "pmtmdw.php": return paymentModes(p.get("us"));
            case "bobcnfmcodr.php": return placeOrder(p);
            case "manot.php": return notifyOrder(p);
            case "odrs_n.php": return orders(p.get("udst"));
            case "status_n_c.php": return orderLines(p);
            case "Crcrodrcncl_n.php": return cancelLine(p);
            case "Crcrodrinvc_n.php": return invoice(p);
            case "stt_n.php": return states();
            case "ctt_n.php": return cities(p.get("stt"));
            case "bobcnservice.php": return bookService(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- catalogue

    private JSONArray locations() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("locations");
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        // Sorted by name; a location without a name sorts first as "".
        list.sort(Comparator.comparing(o -> o.optString("name")));
        JSONArray out = new JSONArray();
        for (JSONObject loc : list) {
            out.put(row("slrprdtyp", loc.getString("name"), "slrprdid", loc.getString("id")));
        }
        return out;
    }

    private boolean inLocation(JSONObject product, String location) {
        JSONArray loc = product.optJSONArray("loc");
        // A product without a loc list is in every location, and a blank location matches every
        // product; otherwise the location must equal one entry exactly.
        if (loc == null || empty(location)) {
            return true;
        }
        for (int i = 0; i < loc.length(); i++) {
            if (location.equals(loc.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Products of the location; an empty filter does not filter. */
    private List<JSONObject> products(String location, String cat, String scat, String type) {
        // Each filter is compared with equals, and a null or blank filter lets everything through.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject product : products) {
            if (inLocation(product, location) && matches(cat, product.optString("cat"))
                    && matches(scat, product.optString("scat")) && matches(type, product.optString("type"))) {
                out.add(product);
            }
        }
        return out;
    }

    /**
     * A promo is listed only if what it points to exists at the location: a "Single" promo needs
     * product code qo from seller qt, any other type needs a product with category qo and type qt.
     */
    private JSONArray promos(String location) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray promos = data.getJSONArray("promos");
        for (int i = 0; i < promos.length(); i++) {
            JSONObject promo = promos.getJSONObject(i);
            boolean available = promo.getString("typ").equals("Single")
                    ? product(promo.getString("qo"), promo.getString("qt"), location) != null
                    : !products(location, promo.getString("qo"), null, promo.getString("qt")).isEmpty();
            if (available) {
                out.put(row("qim", promo.getString("qim"), "qo", promo.getString("qo"), "qt", promo.getString("qt"),
                        "typ", promo.getString("typ"), "prn", promo.getString("prn")));
            }
        }
        return out;
    }

    private JSONArray types(String location, String cat, String scat) throws JSONException {
        Set<String> found = new LinkedHashSet<>();
        // Candidate types come from the category tree, so a product type absent from the tree
        // never appears; the set drops repeats and keeps the first order.
        for (String type : treeTypes(cat, scat)) {
            if (!products(location, cat, scat, type).isEmpty()) {
                found.add(type);
            }
        }
        return column("ptyp", found);
    }

    private List<String> treeTypes(String cat, String scat) throws JSONException {
        List<String> out = new ArrayList<>();
        JSONObject tree = data.getJSONObject("categories");
        for (Iterator<String> c = tree.keys(); c.hasNext(); ) {
            String category = c.next();
            // A null or blank cat walks every category, and a null or blank scat walks every
            // subcategory.
            if (!matches(cat, category)) {
                continue;
            }
            JSONObject subs = tree.getJSONObject(category);
            for (Iterator<String> s = subs.keys(); s.hasNext(); ) {
                String sub = s.next();
                if (matches(scat, sub)) {
                    JSONArray types = subs.getJSONArray(sub);
                    for (int i = 0; i < types.length(); i++) {
                        out.add(types.getString(i));
                    }
                }
            }
        }
        return out;
    }

    private JSONArray subCategories(String location, String cat) throws JSONException {
        Set<String> found = new LinkedHashSet<>();
        // A null cat is looked up as the empty key; an unknown category gives an empty list.
        JSONObject subs = data.getJSONObject("categories").optJSONObject(cat == null ? "" : cat);
        if (subs != null) {
            for (Iterator<String> s = subs.keys(); s.hasNext(); ) {
                String sub = s.next();
                if (!products(location, cat, sub, null).isEmpty()) {
                    found.add(sub);
                }
            }
        }
        return column("pscat", found);
    }

    private JSONArray productList(Map<String, String> p, String cat, String scat, String type, String brands)
            throws JSONException {
        // The location comes from csdt, like in the other catalogue queries.
        List<JSONObject> list = products(p.get("csdt"), cat, scat, type);
        if (!empty(brands)) {
            List<String> wanted = Arrays.asList(brands.split(","));
            // Brands arrive comma-separated and must match exactly, with no trimming: "A, B" wants
            // " B".
            list.removeIf(product -> !wanted.contains(product.optString("bran")));
        }
        // "upruku" sorts by ascending price and "taluku" by descending price, with ties broken by
        // ascending code in both; any other value keeps catalogue order.
        String order = p.get("uprukutaluku");
        // Prices compare as numbers, so "9.5" sorts before "10".
        Comparator<JSONObject> byPrice = Comparator.comparing(o -> new BigDecimal(o.optString("sprcu")));
        if ("upruku".equals(order)) {
            list.sort(byPrice.thenComparing(o -> o.optString("codu")));
        } else if ("taluku".equals(order)) {
            // reversed() applies only to the price, so codes stay ascending within a price.
            list.sort(byPrice.reversed().thenComparing(o -> o.optString("codu")));
        }
        // co is the offset and kmf the page size (default 10), with negative values clamped to 0.
        // With 25 products, co=20 and kmf=10 give rows 20 to 24; co=30 gives from 30 and to 25, so
        // no rows.
        int from = Math.max(0, number(p.get("co"), 0));
        int to = Math.min(list.size(), from + Math.max(0, number(p.get("kmf"), 10)));
        JSONArray out = new JSONArray();
        for (int i = from; i < to; i++) {
            out.put(productRow(list.get(i)));
        }
        return out;
    }

    private JSONObject productRow(JSONObject product) throws JSONException {
        // The seller name is looked up by slrid, and images get the "Limages/" prefix. A missing
        // seller or field throws JSONException, which becomes a 500.
        return row("sela", data.getJSONObject("sellers").getString(product.getString("slrid")),
                "bran", product.getString("bran"), "nms", product.getString("nms"), "subtype", product.getString("scat"),
                "imgurlon", "Limages/" + product.getString("img"), "cati", product.getString("cat"),
                "codu", product.getString("codu"), "prcu", product.getString("prcu"), "sprcu", product.getString("sprcu"),
                "qntry", product.getString("qntry"), "slrid", product.getString("slrid"),
                "imonf", product.getString("imonf"), "type", product.getString("type"));
    }

    private JSONArray brands(Map<String, String> p) throws JSONException {
        // Distinct brands in alphabetical order, filtered by mhd as category, hd as subcategory
        // and type.
        Set<String> found = new java.util.TreeSet<>();
        for (JSONObject product : products(p.get("csdt"), p.get("mhd"), p.get("hd"), p.get("type"))) {
            found.add(product.getString("bran"));
        }
        return column("bran", found);
    }

    /**
     * Matching ignores case but keeps the original text. Values starting with the text come first,
     * then values containing it, each in first-seen order, up to 10: "ric" gives "Rice" before
     * "Brown rice".
     */
    private JSONArray suggestions(String location, String text) {
        String wanted = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        Set<String> prefix = new LinkedHashSet<>();
        Set<String> inside = new LinkedHashSet<>();
        if (!wanted.isEmpty()) {
            for (JSONObject product : products(location, null, null, null)) {
                for (String value : new String[]{product.optString("nms"), product.optString("bran"), product.optString("type")}) {
                    String lower = value.toLowerCase(Locale.ROOT);
                    if (lower.startsWith(wanted)) {
                        prefix.add(value);
                    } else if (lower.contains(wanted)) {
                        inside.add(value);
                    }
                }
            }
        }
        prefix.addAll(inside);
        List<String> first = new ArrayList<>(prefix);
        return column("taip", first.subList(0, Math.min(10, first.size())));
    }

    /**
     * Returns one row per distinct type among matching products, in catalogue order; blank text
     * gives an empty array.
     */
    private JSONArray searchTypes(String location, String text) throws JSONException {
        String wanted = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject product : products(location, null, null, null)) {
            // The newlines keep neighbouring fields apart, so a match has to fall within one field
            // unless the text itself holds a newline.
            String haystack = (product.optString("nms") + "\n" + product.optString("bran") + "\n"
                    + product.optString("type")).toLowerCase(Locale.ROOT);
            if (!wanted.isEmpty() && haystack.contains(wanted) && seen.add(product.getString("type"))) {
                out.put(row("ptyp", product.getString("type"), "pscat", product.getString("scat"),
                        "cati", product.getString("cat")));
            }
        }
        return out;
    }

    /**
     * Returns the first product with this code. A blank seller accepts any seller, and a null code
     * never matches because optString gives a string.
     */
    private JSONObject product(String code, String seller, String location) {
        for (JSONObject product : products) {
            if (product.optString("codu").equals(code) && (empty(seller) || product.optString("slrid").equals(seller))
                    && inLocation(product, location)) {
                return product;
            }
        }
        return null;
    }

    private JSONArray singleItem(Map<String, String> p) throws JSONException {
        JSONObject product = product(p.get("codu"), p.get("slrd"), p.get("csdt"));
        JSONArray out = new JSONArray();
        if (product != null) {
            out.put(productRow(product));
        }
        return out;
    }

    // ---------------------------------------------------------------- cart and orders

    private Basket owned(String id, String user, boolean ordered) {
        // A blank id, another user's basket or the wrong ordered state all give null; a null user
        // never owns a basket.
        Basket basket = empty(id) ? null : baskets.get(id);
        return basket != null && basket.user.equals(user) && basket.ordered == ordered ? basket : null;
    }

    private JSONArray addToCart(Map<String, String> p) throws JSONException {
        String user = p.get("ui");
        if (empty(user)) {
            return stat("Please Login First");
        }
        JSONObject product = product(p.get("cuds"), p.get("slrd"), p.get("csdt"));
        if (product == null) {
            return stat("Product Not Available In Your Location");
        }
        // A quantity that is missing or not a number counts as 0 and is refused.
        int qty = number(p.get("qnty"), 0);
        if (qty < 1 || qty > 99) {
            return stat("Please Enter A Quantity From 1 To 99");
        }
        // An open cart of this user is reused; any other id, including the id of a placed order,
        // starts a new cart.
        Basket cart = owned(p.get("oi"), user, false);
        if (cart == null) {
            cart = new Basket(String.valueOf(nextBasketId++), user);
            baskets.put(cart.id, cart);
        }
        Line line = cart.lines.get(product.getString("codu"));
        // Adding the same code again sets the new quantity instead of summing, and this answer
        // carries no oi, so the caller keeps its cart id.
        if (line != null) {
            line.qty = qty;
            return stat("Quantity Updated In Your Cart");
        }
        cart.lines.put(product.getString("codu"), new Line(product, qty));
        JSONArray out = new JSONArray();
        // Only a newly added line returns the cart id.
        out.put(row("stat", "Success", "oi", cart.id));
        return out;
    }

    private JSONArray cartLines(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        // No open cart of this user gives an empty array.
        Basket cart = owned(p.get("oi"), p.get("ui"), false);
        if (cart != null) {
            for (Line line : cart.lines.values()) {
                JSONObject product = line.product;
                // Here fprc is the line total and wet is the product's quantity text, and the
                // image has no "Limages/" prefix, unlike productRow.
                out.put(row("id", product.getString("codu"), "nms", product.getString("nms"),
                        "npr", product.getString("codu"), "qntry", String.valueOf(line.qty),
                        "prcu", product.getString("sprcu"), "fprc", plain(line.total()),
                        "wet", product.getString("qntry"), "imgurlon", product.getString("img")));
            }
        }
        return out;
    }

    private JSONArray deleteLine(Map<String, String> p) {
        Basket cart = owned(p.get("oi"), p.get("ui"), false);
        // Fails if the cart is not an open cart of this user or the code is not in it.
        if (cart == null || cart.lines.remove(p.get("cuds")) == null) {
            return stat("Failed");
        }
        return stat("Success");
    }

    private JSONArray placeOrder(Map<String, String> p) {
        String id = p.get("oi");
        String user = p.get("ui");
        // Placing an order that is already placed answers Success again and changes nothing.
        if (owned(id, user, true) != null) {
            return stat("Success");
        }
        Basket cart = owned(id, user, false);
        if (cart == null || cart.lines.isEmpty()) {
            return stat("Your Cart Is Empty");
        }
        // Six fields are required, and a blank value counts as missing.
        for (String key : new String[]{"nme", "phe", "ade", "citye", "statee", "pine"}) {
            if (empty(p.get(key))) {
                return stat("Delivery Address Incomplete");
            }
        }
        for (String key : new String[]{"csdt", "wod", "slat", "slong", "nme", "phe", "dts", "tms", "eme",
                "landmarke", "ade", "pine", "statee", "citye"}) {
            cart.details.put(key, p.get(key) == null ? "" : p.get(key));
        }
        cart.ordered = true;
        cart.orderNo = ++ordersPlaced;
        // The saved address uses the address-book keys that addresses() returns. Map equality
        // ignores key order, so contains() stops the same address being saved twice.
        Map<String, String> address = new LinkedHashMap<>();
        String[][] keys = {{"nass", "nme"}, {"adss", "ade"}, {"lmss", "landmarke"}, {"ctss", "citye"},
                {"stss", "statee"}, {"piss", "pine"}, {"phss", "phe"}, {"lte", "slat"}, {"loe", "slong"}};
        for (String[] key : keys) {
            address.put(key[0], p.get(key[1]) == null ? "" : p.get(key[1]));
        }
        List<Map<String, String>> book = addressBooks.computeIfAbsent(user, u -> new ArrayList<>());
        if (!book.contains(address)) {
            book.add(address);
        }
        return stat("Success");
    }

    private JSONArray notifyOrder(Map<String, String> p) {
        // Records whatever is sent, without checks; keys that were not sent map to null.
        Map<String, String> note = new HashMap<>();
        for (String key : new String[]{"csdt", "nme", "phe", "eme", "oi", "ui"}) {
            note.put(key, p.get(key));
        }
        notifications.add(note);
        return stat("Success");
    }

    private JSONArray addresses(String user) throws JSONException {
        JSONArray out = new JSONArray();
        // An unknown or null user gives an empty array.
        for (Map<String, String> address : addressBooks.getOrDefault(user == null ? "" : user, new ArrayList<>())) {
            out.put(new JSONObject(address));
        }
        return out;
    }

    private JSONArray paymentModes(String user) throws JSONException {
        // The wallet balance is looked up per user, defaulting to "0", and repeated on every
        // payment-mode row.
        String wallet = data.getJSONObject("wallets").optString(user == null ? "" : user, "0");
        JSONArray out = new JSONArray();
        JSONArray modes = data.getJSONArray("paymentModes");
        for (int i = 0; i < modes.length(); i++) {
            out.put(row("pmod", modes.getString(i), "wod", wallet));
        }
        return out;
    }

    private JSONArray orders(String user) throws JSONException {
        List<Basket> list = new ArrayList<>();
        for (Basket basket : baskets.values()) {
            if (basket.ordered && basket.user.equals(user)) {
                list.add(basket);
            }
        }
        // Newest first: orders numbered 1, 2 and 3 list as 3, 2, 1.
        list.sort(Comparator.comparingInt((Basket b) -> b.orderNo).reversed());
        JSONArray out = new JSONArray();
        for (Basket basket : list) {
            out.put(row("odid", basket.id));
        }
        return out;
    }

    private JSONArray orderLines(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        // Looks the order up with odid and udst rather than oi and ui.
        Basket order = owned(p.get("odid"), p.get("udst"), true);
        if (order == null) {
            return out;
        }
        BigDecimal subtotal = BigDecimal.ZERO;
        for (Line line : order.lines.values()) {
            // Cancelled lines are left out of the subtotal.
            if (!line.status.equals("Cancelled")) {
                subtotal = subtotal.add(line.total());
            }
        }
        // Delivery is free when the subtotal is zero or at least freeDeliveryFrom, and costs
        // deliveryCharge otherwise. With 500 and 40, a subtotal of 320 gives delivery 40 and tu
        // 360, and 500 gives 0 and 500.
        BigDecimal delivery = subtotal.signum() == 0 || subtotal.compareTo(new BigDecimal(data.getString("freeDeliveryFrom"))) >= 0
                ? BigDecimal.ZERO : new BigDecimal(data.getString("deliveryCharge"));
        // Rows are numbered from 1 and all carry the same delivery and total; cancelled lines are
        // still listed with their status.
        int number = 1;
        for (Line line : order.lines.values()) {
            JSONObject product = line.product;
            out.put(row("id", String.valueOf(number++), "brun", product.getString("bran"),
                    "qnty", product.getString("qntry"), "pruc", product.getString("sprcu"),
                    "numb", product.getString("nms"), "stti", line.status, "qnt", String.valueOf(line.qty),
                    "delvc", plain(delivery), "tu", plain(subtotal.add(delivery)),
                    "imgurlon", product.getString("img"), "pid", product.getString("codu")));
        }
        return out;
    }

    private JSONArray cancelLine(Map<String, String> p) {
        Basket order = owned(p.get("oi"), p.get("ui"), true);
        Line line = order == null ? null : order.lines.get(p.get("cuds"));
        // Only a line in a non-final status can be cancelled, and "Cancelled" is itself final, so
        // a second cancel fails.
        if (line == null || FINAL_STATES.contains(line.status)) {
            return stat("Failed");
        }
        line.status = "Cancelled";
        return stat("Success");
    }

    private JSONArray invoice(Map<String, String> p) {
        Basket order = owned(p.get("oi"), p.get("ui"), true);
        Line line = order == null ? null : order.lines.get(p.get("cuds"));
        // Every accepted request is recorded, so asking twice records two requests.
        if (line == null || line.status.equals("Cancelled")) {
            return stat("Failed");
        }
        Map<String, String> request = new HashMap<>();
        request.put("oi", order.id);
        request.put("cuds", p.get("cuds"));
        request.put("ui", p.get("ui"));
        invoiceRequests.add(request);
        return stat("Success");
    }

    // ---------------------------------------------------------------- home services

    private JSONArray states() throws JSONException {
        List<String> list = new ArrayList<>();
        // States are listed in the order keys() gives.
        for (Iterator<String> s = data.getJSONObject("serviceAreas").keys(); s.hasNext(); ) {
            list.add(s.next());
        }
        return column("stt", list);
    }

    private JSONArray cities(String state) throws JSONException {
        // An unknown or null state gives an empty list.
        JSONArray cities = data.getJSONObject("serviceAreas").optJSONArray(state == null ? "" : state);
        List<String> list = new ArrayList<>();
        for (int i = 0; cities != null && i < cities.length(); i++) {
            list.add(cities.getString(i));
        }
        return column("ctt", list);
    }

    private JSONArray bookService(Map<String, String> p) {
        // All eight fields are required, and a blank value counts as missing.
        for (String key : new String[]{"ui", "nme", "phe", "eme", "ade", "pine", "statee", "citye"}) {
            if (empty(p.get(key))) {
                return stat("Please Fill In All Details");
            }
        }
        Map<String, String> request = new HashMap<>();
        for (String key : new String[]{"csdt", "slat", "slong", "nme", "phe", "eme", "sdesce", "landmarke", "ade",
                "pine", "statee", "citye", "typ", "ui"}) {
            request.put(key, p.get(key) == null ? "" : p.get(key));
        }
        // A retry of the same request is the same booking.
        if (!serviceRequests.contains(request)) {
            serviceRequests.add(request);
        }
        return stat("Success");
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject row(String... keysAndValues) throws JSONException {
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
        JSONObject row = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static JSONArray column(String key, Iterable<String> values) {
        JSONArray out = new JSONArray();
        for (String value : values) {
            // The checked JSONException is wrapped so that callers such as stat() and
            // suggestions() need no throws clause.
            try {
                out.put(row(key, value));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static JSONArray stat(String stat) {
        // Gives a one-row array: [{"stat":"Failed"}].
        return column("stat", Arrays.asList(stat));
    }

    private static boolean empty(String s) {
        // Whitespace-only strings count as empty.
        return s == null || s.trim().isEmpty();
    }

    private static boolean matches(String filter, String value) {
        return empty(filter) || filter.equals(value);
    }

    private static int number(String s, int fallback) {
        try {
            // Null input throws NullPointerException inside the try, so null, like "abc", gives
            // the fallback; "12 " gives 12.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String plain(BigDecimal value) {
        // Prints without an exponent or trailing zeros: 37.50 gives "37.5" and 1E+2 gives "100".
        // Zero is special-cased to "0" whatever its scale.
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        // A pair without '=' becomes a key with an empty value, a later repeat of a key overwrites
        // an earlier one, and URLDecoder turns '+' into a space.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] image(String name) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // The hue comes from the low 16 bits of the name's hash, so the same name always gets the
        // same colour; saturation and brightness are fixed.
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                picture.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read() returns -1 and leaves the stream open.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // Caching is switched off so the app fetches cart and order state again each time.
        exchange.getResponseHeaders().set("Cache-Control", "no-store, no-cache");
        // For an empty body a length of 0 makes HttpServer send chunked encoding with no data.
        exchange.sendResponseHeaders(code, body.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
