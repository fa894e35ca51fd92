/*
 * A replacement of the app's backend for running and testing the app (the real server can't be
 * had). It serves the endpoints the app calls under /api/v1/, the Google Places calls under
 * /maps/api/, a billing stand-in under /billing/ and the pages of the app config, on 127.0.0.1,
 * from in-memory state and the catalogue in catalogue.json. Start it with
 * `mvn -q test-compile exec:java` (port 8080, or the port given as its argument); tests start it
 * in-process through start(0) and drive it through its public methods.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request goes through exchange, which counts it for quietFor, and then through answer, which
 * runs dispatch while holding this object's lock. The state-changing Java API methods are
 * synchronized on the same object, so they never interleave with a handler. A Fail becomes its
 * status with success false and its errors, and any other runtime exception becomes a 500. Under
 * /api/v1/ the first route matching both method and pattern wins, with {id} read as a run of
 * digits. A route needing auth resolves the user from Basic credentials and advances its programme
 * before the handler runs, and the handler's value is sent as data with success true.
 */
public class BackendServer {
    static final Gson GSON = new Gson();
    static final DateTimeFormatter UTC_SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MAX_PIN_RESENDS = 3, MAX_RESETS_PER_HOUR = 3;

    final JsonObject catalogue;
    final ZoneId zone = ZoneId.systemDefault();
    final Map<Integer, User> users = new LinkedHashMap<>();
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new SecureRandom();
    private final Map<Integer, Registration> registrations = new HashMap<>();
    private final Map<Integer, Reset> resets = new HashMap<>();
    private final Map<String, Checkout> checkouts = new HashMap<>();
    private final Programme programme;
    private final Ordering ordering;
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswered;
    private Duration clockOffset = Duration.ZERO;
    private int nextId = 1;

    static class User {
        int id, remainingWeeks;
        String name, email, mobile, password, token;
        boolean disabled;
        JsonObject profile = new JsonObject();
        final List<Programme.Week> weeks = new ArrayList<>();
        final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
        final List<Ordering.Order> orders = new ArrayList<>();
    }

    private static class Registration {
        int id, resends;
        JsonObject data;
        String pin;
        boolean done;
    }

    private static class Reset {
        int id;
        User user;
        String pin;
        Instant at;
        boolean used;
    }

    /** A payment through the billing stand-in: a weekly package (order null) or an order. */
    static class Checkout {
        String id, reason, method;
        User user;
        Ordering.Order order;
        int weeks;
        double amount;
        Instant paidAt;
    }

    /** One request to /api/v1/: path parameters, query, JSON body and the authorized user. */
    record Call(List<String> params, Map<String, String> query, JsonObject body, User user) {
        int id(int i) {
            return Integer.parseInt(params.get(i));
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
        }

        Double num(String key) {
            return number(str(key), key);
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    private record Route(String method, Pattern path, boolean auth, int status, Handler handler) {}

    record Res(int status, String type, byte[] body, String location) {}

    /** An error answer: its names are what the app matches in the response text. */
    static class Fail extends RuntimeException {
        final int status;
        final List<Map<String, Object>> errors;

        Fail(int status, String code, String message) {
            this(status, List.of(error(code, message)));
        }

        Fail(int status, List<Map<String, Object>> errors) {
            super(errors.toString(), null, false, false);
            this.status = status;
            this.errors = errors;
        }
    }

    private BackendServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        accountRoutes();
        programme = new Programme(this);
        ordering = new Ordering(this);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("backend replacement at " + server.apiUrl() + ", Places at " + server.placesUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- Java API (tests, main)

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whether no request is being answered and the last answer went out at least this long ago. */
    public boolean quietFor(Duration time) {
        return answering.get() == 0 && System.currentTimeMillis() - lastAnswered >= time.toMillis();
    }

    public String apiUrl() {
        return base() + "/api/v1/";
    }

    public String placesUrl() {
        return base() + "/maps/api/";
    }

    /** The server's clock: the system clock, or running on from the instant setNow gave. */
    public synchronized Instant now() {
        return Instant.now().plus(clockOffset);
    }

    /** Sets the server's clock to the instant (it keeps running from there); null returns to the system clock. */
    public synchronized void setNow(Instant instant) {
        clockOffset = instant == null ? Duration.ZERO : Duration.between(Instant.now(), instant);
    }

    /** The programme's day by the server's clock: like the app, a day starts at 05:00 local time. */
    public synchronized LocalDate today() {
        return programme.today();
    }

    public synchronized String registrationPin(int registrationId) {
        return registrations.get(registrationId).pin;
    }

    /** The PIN of the newest password reset of the user with this mobile (the one its SMS would bring). */
    public synchronized String passwordResetPin(String mobile) {
        return resets.values().stream().filter(r -> r.user.mobile.equals(mobile))
                .max((a, b) -> Integer.compare(a.id, b.id)).orElseThrow().pin;
    }

    /** Creates an active user with no weeks and no prepaid weeks; returns its id. */
    public synchronized int createUser(String name, String email, String mobile, String password) {
        JsonObject profile = GSON.fromJson("{\"weight\":80,\"meals_per_day\":5,\"wake_up_time\":\"07:30\",\"water_intake\":8,\"goal\":\"weight_loss\"}", JsonObject.class);
        return newUser(name, email, mobile, password, profile).id;
    }

    public synchronized String apiToken(int userId) {
        return users.get(userId).token;
    }

    public synchronized void disableUser(int userId) {
        users.get(userId).disabled = true;
    }

    /** Test-only prepaid weeks: outside tests, weeks are prepaid only through a paid checkout. */
    public synchronized void setRemainingWeeks(int userId, int weeks) {
        users.get(userId).remainingWeeks = weeks;
    }

    /** Adds the user's next week in the given state (status as the app reads it, call date or null). */
    public synchronized void addWeek(int userId, LocalDate dateStart, String status, Instant callDate) {
        Programme.Week week = programme.add(users.get(userId), null);
        week.start = dateStart;
        week.status = status;
        week.call = callDate;
    }

    /** The only way a checkout becomes paid (a billing stand-in answers unpaid otherwise). */
    public synchronized void payCheckout(String checkoutIdOrUrl) {
        Checkout checkout = checkouts.get(checkoutIdOrUrl.substring(checkoutIdOrUrl.lastIndexOf('/') + 1));
        if (checkout == null) throw new IllegalArgumentException("No checkout " + checkoutIdOrUrl);
        if (checkout.paidAt != null) return;
        checkout.paidAt = now();
        log("checkout " + checkout.id + " paid: " + checkout.reason);
        if (checkout.order != null) checkout.order.paid = checkout.amount;
        else programme.paid(checkout.user, checkout.weeks);
    }

    /** How long new orders stay pending before the shop answers (10 s unless set). */
    public synchronized void setOrderAcceptDelay(Duration delay) {
        ordering.acceptDelay = delay;
    }

    /** The shop rejects the next order instead of accepting it. */
    public synchronized void rejectNextOrder() {
        ordering.rejectNext = true;
    }

    // ---------------------------------------------------------------- HTTP

    int nextId() {
        return nextId++;
    }

    String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    void route(String method, String path, boolean auth, int status, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replace("{id}", "(\\d+)")), auth, status, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswered = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Res res;
        try {
            synchronized (this) {
                res = dispatch(ex);
            }
        } catch (Fail f) {
            res = json(f.status, obj("success", false, "errors", f.errors));
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = json(500, obj("success", false, "errors", List.of(error("SERVER_ERROR", String.valueOf(e)))));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        if (res.location != null) ex.getResponseHeaders().set("Location", res.location);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) ex.getResponseBody().write(res.body);
        ex.close();
    }

    private Res dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/api/v1/")) {
            for (Route route : routes) {
                Matcher m = route.path.matcher(path.substring(8));
                if (!route.method.equals(method) || !m.matches()) continue;
                List<String> params = new ArrayList<>();
                for (int i = 1; i <= m.groupCount(); i++) params.add(m.group(i));
                User user = route.auth ? authorize(ex.getRequestHeaders().getFirst("Authorization")) : null;
                Call call = new Call(params, query, body(ex.getRequestBody().readAllBytes()), user);
                return json(route.status, obj("success", true, "data", route.handler.handle(call)));
            }
        } else if (path.startsWith("/maps/api/place/")) {
            return ordering.places(path.substring(16), query);
        } else if (path.startsWith("/billing/")) {
            return billing(path.substring(9), query);
        } else if (path.startsWith("/pages/")) {
            return programme.page(path.substring(7));
        } else if (path.startsWith("/brands/")) {
            return ordering.logo(path.substring(8));
        }
        throw new Fail(404, "NOT_FOUND", method + " " + path + " does not exist");
    }

    private static JsonObject body(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8);
        try {
            JsonElement e = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
        }
        throw new Fail(400, "VALIDATION_FAILED", "The body is not a JSON object");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Basic auth: base64("<user id>:<api_token>"). */
    private User authorize(String header) {
        User user = null;
        if (header != null && header.startsWith("Basic ")) try {
            String[] idToken = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            user = users.get(Integer.parseInt(idToken[0]));
            if (user != null && (idToken.length < 2 || !user.token.equals(idToken[1]))) user = null;
        } catch (IllegalArgumentException ignored) {
        }
        if (user == null) throw new Fail(401, "AUTH_FAILED", "Authentication failed");
        if (user.disabled) throw disabled();
        programme.advance(user);
        return user;
    }

    static Res json(int status, Object body) {
        return new Res(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    static Res html(int status, String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Res(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    /** A map of the given keys and values, leaving out null values. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            if (keysAndValues[i + 1] != null) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Map<String, Object> error(String code, String message) {
        return obj("code", code, "message", message, "description", message);
    }

    static Fail invalid(String message) {
        return new Fail(422, "VALIDATION_FAILED", message);
    }

    private static Fail disabled() {
        return new Fail(403, "USER_ACCOUNT_DISABLED", "The account is disabled");
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    static Double number(String value, String name) {
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            throw invalid(name + " is not a number");
        }
    }

    // ---------------------------------------------------------------- Accounts

    private void accountRoutes() {
        route("POST", "login", false, 200, c -> {
            User user = users.values().stream().filter(u -> u.mobile.equals(c.str("mobile"))).findFirst().orElse(null);
            if (user == null || !user.password.equals(c.str("password"))) throw new Fail(401, "LOGIN_FAILED", "Wrong mobile or password");
            if (user.disabled) throw disabled();
            Map<String, Object> json = userJson(user);
            json.put("api_token", user.token);
            return obj("user", json);
        });
        route("POST", "registrations/validation", false, 200, c -> {
            checkNew(c.str("email"), c.str("mobile"));
            return null;
        });
        route("POST", "registrations", false, 201, c -> {
            for (String key : List.of("mobile", "email", "name", "gender", "date_of_birth"))
                if (blank(c.str(key))) throw invalid(key + " is required");
            checkNew(c.str("email"), c.str("mobile"));
            Registration r = new Registration();
            r.id = nextId();
            r.data = Programme.profile(c.body);
            for (String key : List.of("mobile", "email", "name", "gender", "date_of_birth", "height")) r.data.add(key, c.body.get(key));
            registrations.put(r.id, r);
            newPin(r);
            return obj("registration", obj("id", r.id, "mobile", c.str("mobile"), "email", c.str("email"), "name", c.str("name")));
        });
        route("POST", "registrations/{id}/resend-pin", false, 200, c -> {
            Registration r = registration(c.id(0));
            if (r.resends >= MAX_PIN_RESENDS) throw new Fail(429, "REGISTRATION_TOO_MANY_ATTEMPTS", "Too many PIN resends");
            r.resends++;
            newPin(r);
            return null;
        });
        route("POST", "registrations/{id}/pin", false, 201, c -> {
            Registration r = registration(c.id(0));
            if (!r.pin.equals(c.str("pin"))) throw new Fail(422, "REGISTRATION_INVALID_PIN", "Wrong PIN");
            if (blank(c.str("password"))) throw invalid("password is required");
            checkNew(r.data.get("email").getAsString(), r.data.get("mobile").getAsString());
            r.done = true;
            User user = newUser(r.data.get("name").getAsString(), r.data.get("email").getAsString(), r.data.get("mobile").getAsString(), c.str("password"), r.data);
            programme.add(user, null);
            log("registration " + r.id + " activated as user " + user.id);
            return obj("user", obj("id", user.id, "name", user.name, "api_token", user.token));
        });
        route("POST", "password-resets", false, 201, c -> {
            User user = users.values().stream().filter(u -> u.mobile.equals(c.str("mobile"))).findFirst().orElse(null);
            if (user == null) throw new Fail(404, "PASSWORD_RESET_USER_NOT_FOUND", "No user has this mobile");
            Instant hourAgo = now().minus(Duration.ofHours(1));
            if (resets.values().stream().filter(r -> r.user == user && r.at.isAfter(hourAgo)).count() >= MAX_RESETS_PER_HOUR)
                throw new Fail(429, "PASSWORD_RESET_TOO_MANY_ATTEMPTS", "Too many password resets");
            Reset reset = new Reset();
            reset.id = nextId();
            reset.user = user;
            reset.at = now();
            reset.pin = pin();
            resets.put(reset.id, reset);
            log("PIN " + reset.pin + " for password reset " + reset.id + " (mobile " + user.mobile + ")");
            return obj("password_reset", obj("id", reset.id));
        });
        route("POST", "password-resets/{id}/pin", false, 200, c -> {
            Reset reset = resets.get(c.id(0));
            if (reset == null || reset.used) throw new Fail(404, "PASSWORD_RESET_NOT_FOUND", "No such password reset");
            if (!reset.pin.equals(c.str("pin"))) throw new Fail(422, "PASSWORD_RESET_INVALID_PIN", "Wrong PIN");
            if (blank(c.str("password"))) throw invalid("password is required");
            reset.used = true;
            reset.user.password = c.str("password");
            return null;
        });
        route("GET", "user", true, 200, c -> {
            Map<String, Object> user = userJson(c.user);
            user.put("weeks", obj("current", programme.weekJson(programme.current(c.user)), "next", programme.weekJson(programme.next(c.user))));
            return user;
        });
        route("PATCH", "user", true, 200, c -> {
            String name = c.str("name"), email = c.str("email");
            if (name != null && name.isBlank()) throw invalid("name is empty");
            if (email != null && (!EMAIL.matcher(email).matches() || users.values().stream().anyMatch(u -> u != c.user && u.email.equalsIgnoreCase(email))))
                throw invalid("email is invalid or in use");
            if (name != null) c.user.name = name;
            if (email != null) c.user.email = email;
            return userJson(c.user);
        });
        route("PUT", "user/password", true, 200, c -> {
            if (!c.user.password.equals(c.str("old_password"))) throw new Fail(422, "INVALID_PASSWORD", "The old password is wrong");
            if (blank(c.str("password"))) throw invalid("password is required");
            c.user.password = c.str("password");
            return null;
        });
    }

    private Map<String, Object> userJson(User u) {
        return obj("id", u.id, "name", u.name, "email", u.email, "mobile", u.mobile, "remaining_weeks", u.remainingWeeks);
    }

    /** A registration's email and mobile must be free among users and the email well formed. */
    private void checkNew(String email, String mobile) {
        List<Map<String, Object>> errors = new ArrayList<>();
        if (users.values().stream().anyMatch(u -> u.mobile.equals(mobile))) errors.add(error("REGISTRATION_MOBILE_EXISTS", "The mobile is already in use"));
        if (users.values().stream().anyMatch(u -> u.email.equalsIgnoreCase(email))) errors.add(error("REGISTRATION_EMAIL_EXISTS", "The email is already in use"));
        if (email == null || !EMAIL.matcher(email).matches()) errors.add(error("REGISTRATION_EMAIL_INVALID", "The email is not valid"));
        if (blank(mobile)) errors.add(error("VALIDATION_FAILED", "The mobile is required"));
        if (!errors.isEmpty()) throw new Fail(422, errors);
    }

    private Registration registration(int id) {
        Registration r = registrations.get(id);
        if (r == null || r.done) throw new Fail(404, "REGISTRATION_NOT_FOUND", "No such registration");
        return r;
    }

    private void newPin(Registration r) {
        r.pin = pin();
        log("PIN " + r.pin + " for registration " + r.id + " (mobile " + r.data.get("mobile").getAsString() + ")");
    }

    private String pin() {
        return String.format("%04d", random.nextInt(10000));
    }

    private User newUser(String name, String email, String mobile, String password, JsonObject profile) {
        User user = new User();
        user.id = nextId();
        user.name = name;
        user.email = email;
        user.mobile = mobile;
        user.password = password;
        user.profile = profile;
        byte[] token = new byte[20];
        random.nextBytes(token);
        user.token = HexFormat.of().formatHex(token);
        users.put(user.id, user);
        return user;
    }

    // ---------------------------------------------------------------- Billing stand-in

    /** Opens an unpaid checkout; its page answers unpaid until test code calls payCheckout. */
    Map<String, Object> checkout(User user, Ordering.Order order, int weeks, String reason, String method, double amount) {
        Checkout checkout = new Checkout();
        byte[] id = new byte[12];
        random.nextBytes(id);
        checkout.id = HexFormat.of().formatHex(id);
        checkout.user = user;
        checkout.order = order;
        checkout.weeks = weeks;
        checkout.reason = reason;
        checkout.method = method;
        checkout.amount = amount;
        checkouts.put(checkout.id, checkout);
        String billing = base() + "/billing/";
        return payment(amount, reason, method, "unpaid", obj("checkout", billing + "checkout/" + checkout.id,
                "detection", obj("checkout", billing + "checkout/", "success", billing + "success", "failure", billing + "failure", "cancel", billing + "cancel")));
    }

    /** The payment answer of payments/week and user/order-payment: prices include 24% VAT. */
    static Map<String, Object> payment(double total, String reason, String method, String status, Map<String, Object> more) {
        double net = Math.round(total / 1.24 * 100) / 100.0;
        Map<String, Object> payment = obj("net_amount", String.format(Locale.US, "%.2f", net), "vat_amount", Math.round((total - net) * 100) / 100.0,
                "total_amount", total, "reason", reason, "method", method, "status", status);
        payment.putAll(more);
        return payment;
    }

    /** Paid week checkouts of the user, oldest first, as user/payments lists them. */
    List<Map<String, Object>> payments(User user) {
        return checkouts.values().stream().filter(k -> k.user == user && k.order == null && k.paidAt != null)
                .sorted((a, b) -> a.paidAt.compareTo(b.paidAt))
                .map(k -> obj("date", UTC_SECONDS.format(k.paidAt), "amount", k.amount, "reason", k.reason, "method", k.method)).toList();
    }

    /** Checkout pages: unpaid redirects to the failure URL, paid to the success URL, action=cancel to the cancel URL. */
    private Res billing(String path, Map<String, String> query) {
        if (path.startsWith("checkout/")) {
            Checkout checkout = checkouts.get(path.substring(9));
            if (checkout == null) return html(404, "Checkout", "No such checkout.");
            String to = "cancel".equals(query.get("action")) ? "cancel" : checkout.paidAt != null ? "success" : "failure";
            return new Res(302, "text/plain", new byte[0], base() + "/billing/" + to + "?checkout=" + checkout.id);
        }
        Map<String, String> pages = Map.of("success", "The payment was made.", "failure", "The payment was not made.", "cancel", "The payment was cancelled.");
        return pages.containsKey(path) ? html(200, "Payment", pages.get(path)) : html(404, "Payment", "No such page.");
    }
}
