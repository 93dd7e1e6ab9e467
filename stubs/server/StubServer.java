// Stand-in for the app's backend and Google's geocoding and place-autocomplete services, for tests
// and trying the app here. It answers every call the app makes from the data files in its data
// folder. Billing stand-in: nothing here ever makes an order paid.
// Usage: java StubServer <dataDir> <keystore.p12> <keystorePassword> [parentPid [address]]
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class StubServer {
    static final List<String> SEARCH_KEYS = List.of("id", "name", "delivery", "pickup", "pic", "logourl", "address",
            "area", "city", "state", "country", "pincode", "review", "latitude", "longitude", "time_taken", "cuisines");
    static final List<String> R_DETAILS = List.of("name", "cuisines", "pic", "time_taken", "delivery_range", "latitude", "longitude");
    static final String CLOSED = "The restaurant is closed at the chosen time";
    static List<Object> restaurants, places, coupons;
    static Map<String, Object> menus, timings, oldStatuses;
    static final Properties conf = new Properties();
    static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    static final Map<String, String> recent = new HashMap<>(), checksums = new HashMap<>();
    static int nextId;

    record R(int code, String type, byte[] body, String location) {}

    public static void main(String[] a) throws Exception {
        Path dir = Paths.get(a[0]);
        restaurants = list(load(dir, "restaurants.json"));
        places = list(load(dir, "places.json"));
        coupons = list(load(dir, "coupons.json"));
        menus = map(load(dir, "menus.json"));
        timings = map(load(dir, "timings.json"));
        oldStatuses = map(load(dir, "order_statuses.json"));
        try (Reader r = Files.newBufferedReader(dir.resolve("settings.properties"))) { conf.load(r); }
        nextId = Integer.parseInt(conf.getProperty("first_order_id", "1001"));
        for (Object cats : menus.values()) // the app never initialises "checked", so every choice starts unchecked
            if (cats instanceof List) for (Object c : list(cats)) for (Object i : list(map(c).get("item_main")))
                for (Object g : list(map(i).get("item_choice"))) for (Object ch : list(map(g).get("data")))
                    map(ch).putIfAbsent("checked", Boolean.FALSE);

        char[] pw = a[2].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(a[1]))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        String addr = a.length > 4 ? a[4] : "127.0.0.1";
        HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(addr, 80), 50);
        for (HttpServer s : List.of(https, http)) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        log("Stub server listening on https://" + addr + ":443 and http://" + addr + ":80, data " + dir.toAbsolutePath());
        long parent = a.length > 3 ? Long.parseLong(a[3]) : 0;
        if (parent > 0) ProcessHandle.of(parent).ifPresentOrElse(
                p -> p.onExit().thenRun(() -> { log("Parent process " + parent + " ended, stopping"); System.exit(0); }),
                () -> System.exit(0));
    }

    static void log(String s) { System.out.println(s); }

    // ---- HTTP ----

    static void handle(HttpExchange ex) throws IOException {
        R r;
        try {
            Map<String, String> p = new HashMap<>();
            boolean utf8 = ex.getRequestURI().getPath().startsWith("/maps/api/place/") // AutoCompleteGoogle and the keyword
                    || ex.getRequestURI().getPath().equals("/api/find_restaurants_by_keyword.php"); // search encode UTF-8,
            form(ex.getRequestURI().getRawQuery(), utf8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1, p); // the rest ISO-8859-1
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            Matcher cs = Pattern.compile("charset=([\\w-]+)").matcher(ct == null ? "" : ct);
            if (ct == null || ct.contains("form-urlencoded")) form(body, cs.find() ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8, p);
            log(ex.getRequestMethod() + " " + ex.getRequestURI());
            r = route(ex.getRequestURI().getPath(), p);
        } catch (Exception e) {
            log("Error: " + e);
            r = text(500, "server error");
        }
        if (r.location != null) ex.getResponseHeaders().set("Location", r.location);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(r.body); }
    }

    static R route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/api/find_restaurants_by_keyword.php": return json(obj("restaurants", keyword(p.get("key_word"))));
            case "/api/find_restaurants_by_gps.php": { // none within reach: 404, which the app reports as unavailable
                List<Object> near = nearby(p.get("la"), p.get("lo"));
                return near.isEmpty() ? text(404, "No restaurants near this position") : json(obj("restaurants", near));
            }
            case "/api/restaurant_order_new-2.php": return json(menu(p.get("id")));
            case "/api/restaurant_timings.php": return json(timingsOf(p.get("restaurant")));
            case "/api/restaurant_coupon_new.php": return json(couponReply(p.get("coupon"), p.get("unique_id")));
            case "/api/order_new2.php": return text(200, placeOrder(p));
            case "/api/check_time.php": {
                String err = check(p, new HashMap<>());
                return text(200, err == null ? "1" : err.equals(CLOSED) ? "-99" : "-1");
            }
            case "/api/mobilecode.php": case "/api/resendcode.php": return text(200, resend(p.get("id")));
            case "/api/mobileverify.php": return text(200, verify(p.get("id")));
            case "/api/pay.php": return payPage(p.get("order_id"));
            case "/generateChecksum.php": return json(checksum(p));
            case "/pay_ret.php": return payReturn(p);
            case "/api/order_status.php": return json(statuses(p.get("order")));
            case "/image-app.php": return image(p.get("i"), "png");
            // Answers without checking any key parameter, while Google's Geocoding API, and
            // likewise its Place Autocomplete API on the next route, answers a request without a
            // valid key with REQUEST_DENIED.
            case "/maps/api/geocode/json":
                return json(p.containsKey("latlng") ? reverse(p.get("latlng")) : forward(p.getOrDefault("address", "")));
            case "/maps/api/place/autocomplete/json": return json(autocomplete(p.getOrDefault("input", "")));
        }
        String pics = "/images/res_pics/640x480/";
        if (path.startsWith(pics) && path.endsWith(".jpg")) return image(path.substring(pics.length(), path.length() - 4), "jpg");
        return text(404, "not found");
    }

    static void form(String s, Charset cs, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            out.put(decode(i < 0 ? kv : kv.substring(0, i), cs), i < 0 ? "" : decode(kv.substring(i + 1), cs));
        }
    }

    static String decode(String s, Charset cs) {
        try { return URLDecoder.decode(s, cs); } catch (IllegalArgumentException e) { return s; }
    }

    static R text(int code, String s) { return new R(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null); }

    static R json(Object o) { return new R(200, "application/json; charset=utf-8", write(o).getBytes(StandardCharsets.UTF_8), null); }

    // ---- restaurants, menus, timings ----

    static List<Object> keyword(String kw) {
        String q = norm(kw);
        List<Object> hits = new ArrayList<>();
        if (q.isEmpty()) return hits;
        for (Object o : restaurants) {
            Map<String, Object> r = map(o);
            String hay = " " + norm(r.get("name") + " " + r.get("cuisines") + " " + r.get("area") + " " + r.get("city")) + " ";
            // every word must start a word there (words under 3 letters must be whole words)
            if (Arrays.stream(q.split(" ")).allMatch(w -> hay.contains(" " + w + (w.length() < 3 ? " " : "")))) hits.add(pick(r, SEARCH_KEYS));
        }
        hits.sort(Comparator.comparing(h -> norm(str(map(h).get("name"))).contains(q) ? 0 : 1)); // name matches first
        return hits;
    }

    static List<Object> nearby(String la, String lo) {
        List<Object> hits = new ArrayList<>();
        double lat, lon;
        try { lat = Double.parseDouble(la); lon = Double.parseDouble(lo); } catch (Exception e) { return hits; }
        double radius = Double.parseDouble(conf.getProperty("search_radius_km", "25"));
        for (Object o : restaurants) {
            Map<String, Object> r = map(o);
            double d = km(lat, lon, num(r.get("latitude")), num(r.get("longitude")));
            if (d > radius) continue;
            Map<String, Object> h = pick(r, SEARCH_KEYS);
            h.put("distance", String.format(Locale.ROOT, "%.1f", d));
            hits.add(h);
        }
        hits.sort(Comparator.comparingDouble(h -> num(map(h).get("distance"))));
        return hits;
    }

    static Map<String, Object> menu(String id) {
        Map<String, Object> r = restaurant(id);
        if (r == null) return obj("restaurants", obj("main_category", List.of(), "restaurant_details", List.of(), "r_details", List.of()));
        Object cats = menus.getOrDefault(id, List.of());
        return obj("restaurants", obj(
                "main_category", List.of(obj("category", cats, "mobile", r.get("mobile"), "pickup", r.get("pickup"), "delivery", r.get("delivery"))),
                "restaurant_details", List.of(r.get("charges")),
                "r_details", List.of(pick(r, R_DETAILS))));
    }

    static Map<String, Object> timingsOf(String id) {
        Object days = timings.get(id);
        if (!(days instanceof Map) || id.startsWith("_")) return obj("timings", List.of());
        Map<String, Object> out = new LinkedHashMap<>();
        for (int d = 1; d <= 7; d++) {
            List<Object> spans = new ArrayList<>();
            for (int[] s : spans(id, d)) spans.add(obj("from", clock(s[0]), "to", clock(s[1])));
            if (!spans.isEmpty()) out.put(String.valueOf(d), spans);
        }
        return obj("timings", List.of(out));
    }

    // Opening intervals of a day (1 = Sunday ... 7 = Saturday) in minutes since midnight.
    static List<int[]> spans(String id, int day) {
        List<int[]> out = new ArrayList<>();
        Object days = timings.get(id);
        String spec = days instanceof Map ? str(map(days).get(String.valueOf(day))) : "";
        for (String s : spec.split(",")) if (s.contains("-")) out.add(new int[]{minutes(s.split("-")[0]), minutes(s.split("-")[1])});
        return out;
    }

    static int minutes(String t) { // "6:30pm" -> 1110
        t = t.trim().toLowerCase();
        String[] hm = t.substring(0, t.length() - 2).split(":");
        return (Integer.parseInt(hm[0]) % 12 + (t.endsWith("pm") ? 12 : 0)) * 60 + Integer.parseInt(hm[1]);
    }

    static Map<String, Object> clock(int m) {
        int h = m / 60 % 12;
        return obj("hour", String.valueOf(h == 0 ? 12 : h), "min", String.valueOf(m % 60), "am_pm", m < 720 ? "am" : "pm");
    }

    static boolean open(String id, long epochSeconds) {
        ZonedDateTime t = Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()); // the app uses device local time
        int sec = t.toLocalTime().toSecondOfDay();
        for (int[] s : spans(id, t.getDayOfWeek().getValue() % 7 + 1))
            if (s[0] * 60 <= sec && sec <= s[1] * 60) return true;
        return false;
    }

    // ---- coupons ----

    static Map<String, Object> coupon(String code) {
        for (Object c : coupons) if (str(map(c).get("code")).equalsIgnoreCase(str(code).trim())) return map(c);
        return null;
    }

    static String couponProblem(Map<String, Object> c, String device) {
        if (c == null) return "No such coupon";
        LocalDate today = LocalDate.now();
        if (today.isBefore(LocalDate.parse(str(c.get("from"))))) return "This coupon is not active yet";
        if (today.isAfter(LocalDate.parse(str(c.get("until"))))) return "This coupon has expired";
        int limit = (int) num(c.get("uses_per_device"));
        synchronized (orders) {
            long used = orders.values().stream().filter(o -> str(c.get("code")).equalsIgnoreCase(o.get("coupon"))
                    && str(device).equals(o.get("unique_id"))).count();
            if (limit > 0 && used >= limit) return "You have already used this coupon";
        }
        return null;
    }

    static Map<String, Object> couponReply(String code, String device) {
        Map<String, Object> c = coupon(code);
        String why = couponProblem(c, device);
        log("Coupon " + code + ": " + (why == null ? "valid" : "invalid, " + why));
        if (why != null) return obj("data", obj("valid", false, "price", "0", "type", "", "min_amount", "0", "max_amount", "0",
                "delivery_type", "0", "payment_type", "0", "message", why));
        Map<String, Object> d = obj("valid", true);
        d.putAll(pick(c, List.of("price", "type", "min_amount", "max_amount", "delivery_type", "payment_type", "message")));
        return obj("data", d);
    }

    // ---- orders ----

    // Checks an order (order_new2 / check_time form) against the data; fills o with its figures.
    // Returns null when it can be accepted, else the reason.
    static String check(Map<String, String> p, Map<String, String> o) {
        try { return checkOrder(p, o); } catch (RuntimeException e) { return "Invalid order"; } // e.g. a cart line too short
    }

    static String checkOrder(Map<String, String> p, Map<String, String> o) {
        String rid = p.getOrDefault("restaurant_id_lapse", "");
        Map<String, Object> r = restaurant(rid);
        if (r == null) return "Unknown restaurant";
        Map<String, Object> ch = map(r.get("charges")), set;
        List<Object> cart;
        try { set = map(parse(p.get("settings"))); } catch (Exception e) { return "Invalid order settings"; }
        String mode = str(set.get("order_type")).toUpperCase(), pay = str(set.get("payment_type")).toUpperCase();
        if (!mode.equals("DELIVERY") && !mode.equals("PICKUP")) return "Please choose pickup or delivery";
        if (!"1".equals(r.get(mode.toLowerCase()))) return r.get("name") + " does not offer " + mode.toLowerCase();
        boolean payOk = pay.equals("COD") ? yes(ch.get("cash_on_del")) : (pay.equals("CARD") || pay.equals("CARD1")) && yes(ch.get("pay_gateway"));
        if (!payOk) return pay.isEmpty() ? "Please choose a payment type" : "Payment type " + pay + " is not accepted here";
        try { cart = list(parse(p.get("order"))); } catch (Exception e) { return "Invalid order"; }
        if (cart.isEmpty()) return "Your cart is empty";
        double sub = 0;
        for (Object e : cart) {
            List<Object> line = list(e);
            Map<String, Object> item = item(rid, str(line.get(6)));
            if (item == null) return "Item not available: " + line.get(0);
            int qty = (int) num(line.get(5));
            if (qty < 1) return "Invalid quantity for " + item.get("item_title");
            Set<String> chosen = new HashSet<>();
            for (Object c : list(line.get(3))) chosen.add(str(list(c).get(1)));
            double base = num(item.get("item_price")), unit = base; // the app's rule (ExpJsonAdapter.displayContent)
            int found = 0;
            for (Object g : list(item.get("item_choice"))) {
                Map<String, Object> grp = map(g);
                int n = 0;
                for (Object c : list(grp.get("data"))) {
                    if (!chosen.contains(str(map(c).get("item_choice_id")))) continue;
                    n++;
                    if (num(grp.get("price_type")) == 1) unit += num(map(c).get("item_choice_price"));
                }
                found += n;
                if (n < num(grp.get("min"))) return "Please choose " + grp.get("title") + " for " + item.get("item_title");
                if (num(grp.get("max")) > 0 && n > num(grp.get("max"))) return "Too many " + grp.get("title") + " for " + item.get("item_title");
                if (num(grp.get("primary")) == 1 && n > 0) unit -= base;
            }
            if (found != chosen.size()) return "Unknown choice for " + item.get("item_title");
            sub += unit * qty;
        }
        long when;
        try { when = Long.parseLong(p.get("del_time").trim()); } catch (Exception e) { return "Invalid time"; }
        if (!open(rid, when)) return CLOSED;
        if (mode.equals("DELIVERY")) { // the address's location text, geocoded like the app does, must be within range
            String zip = str(map(parse(p.get("address"))).get("zip")); // an unreadable address: "Invalid order"
            try {
                List<Object> at = list(forward(zip).get("results"));
                Map<String, Object> loc = map(map(map(at.get(0)).get("geometry")).get("location"));
                if (km(num(loc.get("lat")), num(loc.get("lng")), num(r.get("latitude")), num(r.get("longitude"))) > num(r.get("delivery_range")))
                    return "Delivery location too far from the restaurant";
            } catch (Exception unknownPlace) { /* not in the places data: accepted */ }
        }
        double extras = 0, deliveryCharge = 0;
        if (mode.equals("DELIVERY")) {
            String t = str(ch.get("delivery_charge_type"));
            deliveryCharge = t.equalsIgnoreCase("Amount") ? num(ch.get("delivery_charge"))
                    : t.equalsIgnoreCase("Percentage") ? Math.max(sub * num(ch.get("delivery_charge")) / 100, num(ch.get("min_delivery_charge"))) : 0;
        }
        for (int i = 1; i <= 3; i++)
            if (!str(ch.get("add_pay_" + i + "_text")).equals("null"))
                extras += "1".equals(ch.get("add_pay_" + i + "_type")) ? sub * num(ch.get("add_pay_" + i + "_amount")) / 100 : num(ch.get("add_pay_" + i + "_amount"));
        double discount = 0, offer = 0;
        String code = p.getOrDefault("coupon", "").trim(), couponNote = "";
        if (!code.isEmpty()) {
            Map<String, Object> c = coupon(code);
            String why = couponProblem(c, p.get("unique_id"));
            if (why == null && !kindMatches(str(c.get("delivery_type")), mode, "PICKUP", "DELIVERY")) why = "not for " + mode;
            if (why == null && !kindMatches(str(c.get("payment_type")), pay.equals("CARD1") ? "" : pay, "CARD", "COD")) why = "not for " + pay;
            if (why == null && sub < num(c.get("min_amount"))) why = "needs at least " + c.get("min_amount");
            if (why == null) {
                double price = num(c.get("price"));
                discount = Math.min(str(c.get("type")).equalsIgnoreCase("Percentage") ? sub * price / 100 : price, num(c.get("max_amount")));
                o.put("coupon", str(c.get("code")));
            } else couponNote = " (coupon " + code + " not applied: " + why + ")";
        }
        String ot = str(ch.get("offer_type"));
        if (ot.equalsIgnoreCase("Amount")) offer = num(ch.get("offer_value"));
        if (ot.equalsIgnoreCase("Percentage")) offer = (sub + extras) * num(ch.get("offer_value")) / 100;
        double payable = Math.max(0, sub + extras + deliveryCharge - discount - offer) * (1 + num(ch.get("tax_percentage")) / 100);
        o.putAll(Map.of("restaurant", rid, "mode", mode, "payment", pay, "unique_id", p.getOrDefault("unique_id", ""),
                "phone", p.getOrDefault("phone", ""), "email", p.getOrDefault("email", ""), "status", "0", "paid", "no"));
        o.put("summary", String.format(Locale.ROOT, "restaurant %s, %s, %s, items %.2f, charges %.2f, coupon -%.2f, offer -%.2f, payable %.2f%s",
                rid, mode, pay, sub, extras + deliveryCharge, discount, offer, payable, couponNote));
        return null;
    }

    static boolean kindMatches(String code, String value, String one, String two) { // coupon kinds: 1, 2, 3 = both
        return code.equals("3") || code.equals("1") && value.equals(one) || code.equals("2") && value.equals(two);
    }

    static String placeOrder(Map<String, String> p) {
        synchronized (orders) {
            String fingerprint = new TreeMap<>(p).toString();
            String[] seen = recent.getOrDefault(fingerprint, "0 0").split(" ");
            if (System.currentTimeMillis() - Long.parseLong(seen[1]) < 120_000) { // Volley repeats a POST after a timeout
                log("Repeated order request, answering order " + seen[0] + " again");
                return seen[0];
            }
            Map<String, String> o = new HashMap<>();
            String err = check(p, o);
            if (err != null) {
                log("Order refused: " + err);
                return "-99|" + err;
            }
            while (orders.containsKey(String.valueOf(nextId)) || oldStatuses.containsKey(String.valueOf(nextId))) nextId++;
            String id = String.valueOf(nextId++);
            orders.put(id, o);
            recent.put(fingerprint, id + " " + System.currentTimeMillis());
            log("Order " + id + " stored: " + o.get("summary"));
            log("SMS code for order " + id + ": " + smsCode(id));
            return id;
        }
    }

    static String smsCode(String id) { return hex("SHA-1", id).substring(0, 4); }

    static String resend(String id) {
        synchronized (orders) {
            if (!orders.containsKey(id)) { log("SMS code requested for unknown order " + id); return ""; }
        }
        log("SMS code for order " + id + ": " + smsCode(id));
        return id;
    }

    static String verify(String id) {
        synchronized (orders) {
            Map<String, String> o = orders.get(id);
            if (o == null) { log("Verification of unknown order " + id); return "unknown order"; }
            o.put("verified", "yes");
            log("Order " + id + " verified; payment " + o.get("payment") + (o.get("payment").equals("COD") ? ", paid on delivery" : ", awaiting payment"));
            return id;
        }
    }

    static Map<String, Object> statuses(String ids) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Object x : list(parse(ids))) {
                String id = str(x);
                synchronized (orders) {
                    Object s = orders.containsKey(id) ? orders.get(id).get("status") : oldStatuses.get(id);
                    if (s != null && !id.startsWith("_")) out.put(id, str(s));
                }
            }
        } catch (Exception e) { log("Unreadable order list: " + ids); }
        return out;
    }

    // ---- billing stand-ins: they answer unpaid ----

    static R payPage(String orderId) {
        String id = orderId == null || orderId.isBlank() ? "0" : orderId;
        Map<String, String> o;
        synchronized (orders) { o = orders.get(id); }
        String back = conf.getProperty("pay_return_link", "nscript://pay") + "?status=f&id="
                + enc(o == null ? "0" : o.get("restaurant")) + "&order_id=" + enc(id);
        log("Pay page for order " + id + ": billing stand-in, payment not taken (UNPAID), back to " + back);
        String html = "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"></head><body>"
                + "<p>Payment not taken (billing stand-in).</p><p><a href=\"" + back + "\">Return to the app</a></p></body></html>";
        return new R(302, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), back);
    }

    static String paytmHash(Map<String, String> p) {
        TreeMap<String, String> t = new TreeMap<>(p);
        t.remove("CHECKSUMHASH");
        return hex("SHA-256", t + "|" + conf.getProperty("paytm_key", ""));
    }

    static Map<String, Object> checksum(Map<String, String> p) {
        String id = p.getOrDefault("ORDER_ID", ""), hash = paytmHash(p);
        boolean known;
        synchronized (orders) { known = orders.containsKey(id); checksums.put(id, hash); }
        log("Paytm checksum for order " + id + (known ? "" : " (unknown order)"));
        return obj("CHECKSUMHASH", hash, "ORDER_ID", id, "payt_STATUS", known ? "1" : "2");
    }

    static R payReturn(Map<String, String> p) {
        String id = p.getOrDefault("ORDERID", p.getOrDefault("ORDER_ID", ""));
        Map<String, Object> out = new TreeMap<>(p);
        synchronized (orders) { out.put("IS_CHECKSUM_VALID", p.containsKey("CHECKSUMHASH") && p.get("CHECKSUMHASH").equals(checksums.get(id)) ? "Y" : "N"); }
        log("Paytm return for order " + id + ": STATUS=" + p.get("STATUS") + "; billing stand-in, order not marked paid");
        String v = write(out).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        String html = "<!DOCTYPE html><html><head><script>function response(){return document.getElementById('response').value;}</script>"
                + "</head><body><input type=\"hidden\" id=\"response\" value=\"" + v + "\"></body></html>";
        return new R(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    // ---- pictures ----

    static R image(String key, String format) throws IOException {
        if (key == null || key.isBlank() || key.equals("null")) return text(404, "no picture");
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f)); // one plain colour per name
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, format, b);
        return new R(200, format.equals("png") ? "image/png" : "image/jpeg", b.toByteArray(), null);
    }

    // ---- geocoder and place autocomplete ----

    static Map<String, Object> reverse(String latlng) {
        // Finds only places.json entries within geocode_radius_km: at most five of them, then the
        // nearest one's city, state and country. Google's reverse geocoder resolves any coordinate
        // and can also return street-level results.
        double lat, lng;
        try { lat = Double.parseDouble(latlng.split(",")[0]); lng = Double.parseDouble(latlng.split(",")[1]); }
        catch (Exception e) { return obj("results", List.of(), "status", "INVALID_REQUEST"); }
        double radius = Double.parseDouble(conf.getProperty("geocode_radius_km", "50"));
        List<Map<String, Object>> near = new ArrayList<>();
        for (Object o : places) if (km(lat, lng, num(map(o).get("lat")), num(map(o).get("lng"))) <= radius) near.add(map(o));
        if (near.isEmpty()) return obj("results", List.of(), "status", "ZERO_RESULTS");
        near.sort(Comparator.comparingDouble(pl -> km(lat, lng, num(pl.get("lat")), num(pl.get("lng")))));
        List<Object> res = new ArrayList<>();
        for (Map<String, Object> pl : near.subList(0, Math.min(5, near.size()))) res.add(result(pl));
        Map<String, Object> n = near.get(0); // then the wider areas it lies in, as Google lists them
        Object city = n.get("city"), state = n.get("state"), country = n.get("country");
        res.add(area(n, city + ", " + state + ", " + country, "locality", comp(city, "locality"), comp(state, "administrative_area_level_1"), comp(country, "country")));
        res.add(area(n, state + ", " + country, "administrative_area_level_1", comp(state, "administrative_area_level_1"), comp(country, "country")));
        res.add(area(n, str(country), "country", comp(country, "country")));
        return obj("results", res, "status", "OK");
    }

    static Map<String, Object> forward(String address) {
        // Finds only places.json entries, scored by a name contained in the address, then an equal
        // six-digit pincode, then address text, while Google's geocoder resolves any address; the
        // results also lack the place_id that Google's results include.
        String q = squash(address);
        Matcher pin = Pattern.compile("\\d{6}").matcher(address);
        String pincode = pin.find() ? pin.group() : "";
        List<Map<String, Object>> hits = new ArrayList<>();
        Map<Map<String, Object>, Integer> score = new HashMap<>();
        for (Object o : places) {
            Map<String, Object> pl = map(o);
            String name = squash(str(pl.get("name")));
            int s = !q.isEmpty() && q.contains(name) ? 100 + name.length() : pl.get("pincode").equals(pincode) ? 50
                    : q.length() > 2 && squash(str(pl.get("formatted_address"))).contains(q) ? 10 : 0;
            if (s > 0) { hits.add(pl); score.put(pl, s); }
        }
        hits.sort(Comparator.comparingInt(pl -> -score.get(pl)));
        List<Object> res = new ArrayList<>();
        for (Map<String, Object> pl : hits) res.add(result(pl));
        return obj("results", res, "status", q.isEmpty() ? "INVALID_REQUEST" : res.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    static Map<String, Object> autocomplete(String input) {
        // Predictions come only from places.json and lack Google's matched_substrings, terms and
        // types fields; every parameter but input is ignored, and place_id is "stub-" plus the
        // place's index, not a Google place id.
        String q = input.trim().toLowerCase();
        if (q.isEmpty()) return obj("predictions", List.of(), "status", "INVALID_REQUEST");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Object o : places) {
            Map<String, Object> pl = map(o);
            if (str(pl.get("formatted_address")).toLowerCase().contains(q) || squash(str(pl.get("formatted_address"))).contains(squash(q))) hits.add(pl);
        }
        hits.sort(Comparator.comparing(pl -> str(pl.get("name")).toLowerCase().startsWith(q) ? 0 : 1)); // names starting with the text first
        List<Object> preds = new ArrayList<>();
        for (Map<String, Object> pl : hits.subList(0, Math.min(5, hits.size())))
            preds.add(obj("description", pl.get("formatted_address"), "place_id", "stub-" + places.indexOf(pl),
                    "structured_formatting", obj("main_text", pl.get("name"), "secondary_text",
                            str(pl.get("formatted_address")).substring(str(pl.get("name")).length()).replaceFirst("^, ", ""))));
        return obj("predictions", preds, "status", preds.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    static Map<String, Object> result(Map<String, Object> pl) {
        return area(pl, str(pl.get("formatted_address")), "sublocality", comp(pl.get("name"), "sublocality"), comp(pl.get("city"), "locality"),
                comp(pl.get("state"), "administrative_area_level_1"), comp(pl.get("country"), "country"), comp(pl.get("pincode"), "postal_code"));
    }

    static Map<String, Object> area(Map<String, Object> pl, String address, String type, Object... comps) {
        // geometry holds only location, without the location_type and viewport that Google's
        // geocoding results carry.
        return obj("address_components", List.of(comps), "formatted_address", address,
                "geometry", obj("location", obj("lat", new BigDecimal(str(pl.get("lat"))), "lng", new BigDecimal(str(pl.get("lng"))))),
                "types", List.of(type));
    }

    static Map<String, Object> comp(Object name, String type) {
        return obj("long_name", name, "short_name", name, "types", List.of(type));
    }

    // ---- helpers ----

    static Map<String, Object> restaurant(String id) {
        for (Object o : restaurants) if (str(map(o).get("id")).equals(id)) return map(o);
        return null;
    }

    static Map<String, Object> item(String rid, String itemId) {
        Object cats = menus.get(rid);
        if (cats instanceof List) for (Object c : list(cats)) for (Object i : list(map(c).get("item_main")))
            if (str(map(i).get("item_id")).equals(itemId)) return map(i);
        return null;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) { // great-circle distance
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }

    static String norm(String s) { return s == null ? "" : s.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim(); }

    static String squash(String s) { return norm(s).replace(" ", ""); }

    static boolean yes(Object o) { return str(o).trim().equalsIgnoreCase("yes"); }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static String hex(String algorithm, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    static Map<String, Object> pick(Map<String, Object> m, List<String> keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, m.get(k));
        return out;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked") static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked") static List<Object> list(Object o) { return (List<Object>) o; }

    static String str(Object o) { return o == null ? "" : o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : o.toString(); }

    static double num(Object o) {
        try { return Double.parseDouble(str(o).trim()); } catch (NumberFormatException e) { return 0; }
    }

    // ---- a small JSON reader and writer (objects keep their key order; numbers stay BigDecimal) ----

    static Object load(Path dir, String name) throws IOException { return parse(Files.readString(dir.resolve(name))); }

    static Object parse(String s) {
        int[] at = {0};
        Object v = value(s, at);
        skip(s, at);
        if (at[0] != s.length()) throw new IllegalArgumentException("trailing text at " + at[0]);
        return v;
    }

    static void skip(String s, int[] at) { while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++; }

    static Object value(String s, int[] at) {
        skip(s, at);
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            boolean isObj = c == '{';
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            at[0]++;
            skip(s, at);
            if (s.charAt(at[0]) == (isObj ? '}' : ']')) { at[0]++; return isObj ? m : l; }
            do {
                if (isObj) {
                    String k = (String) value(s, at);
                    skip(s, at);
                    if (s.charAt(at[0]++) != ':') throw new IllegalArgumentException("':' expected at " + at[0]);
                    m.put(k, value(s, at));
                } else l.add(value(s, at));
                skip(s, at);
            } while (s.charAt(at[0]++) == ',');
            if (s.charAt(at[0] - 1) != (isObj ? '}' : ']')) throw new IllegalArgumentException("bad JSON at " + at[0]);
            return isObj ? m : l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            at[0]++;
            while ((c = s.charAt(at[0]++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(at[0]++);
                    if (c == 'u') { c = (char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16); at[0] += 4; }
                    else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    else if ("\"\\/".indexOf(c) < 0) throw new IllegalArgumentException("bad escape at " + at[0]);
                }
                b.append(c);
            }
            return b.toString();
        }
        int start = at[0];
        while (at[0] < s.length() && ",:]} \t\r\n".indexOf(s.charAt(at[0])) < 0) at[0]++;
        String w = s.substring(start, at[0]);
        return w.equals("true") ? Boolean.TRUE : w.equals("false") ? Boolean.FALSE : w.equals("null") ? null : new BigDecimal(w);
    }

    static String write(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            map(o).forEach((k, v) -> j.add(write(k) + ":" + write(v)));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object v : list(o)) j.add(write(v));
            return j.toString();
        }
        if (o instanceof String) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : ((String) o).toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
        return o == null ? "null" : str(o);
    }
}
