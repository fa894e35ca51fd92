/*
 * Ordering in the backend replacement (see BackendServer): the user's addresses, the shops that
 * sell a food near an address, orders that the shop answers after a short time, their payment,
 * and the Google Places calls (place details and text search) over the catalogue's places.
 */
package backend;

import static backend.BackendServer.blank;
import static backend.BackendServer.invalid;
import static backend.BackendServer.json;
import static backend.BackendServer.obj;

import backend.BackendServer.Fail;
import backend.BackendServer.Res;
import backend.BackendServer.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

class Ordering {
    private static final List<String> ADDRESS = List.of("address", "street_number", "city", "postal_code", "floor", "name", "lat", "long", "instructions");
    private final BackendServer s;
    Duration acceptDelay = Duration.ofSeconds(10);
    boolean rejectNext;

    static class Order {
        int id, addressId;
        User user;
        JsonObject shop;
        String method, notes, status = "pending";
        final List<JsonObject> items = new ArrayList<>();
        double price, paid;
        Instant created, answerAt;
        boolean reject;
    }

    Ordering(BackendServer s) {
        this.s = s;
        s.route("GET", "user/addresses", true, 200, c -> c.user().addresses.values());
        s.route("POST", "user/addresses", true, 201, c -> {
            JsonObject address = address(c, s.nextId());
            c.user().addresses.put(address.get("id").getAsInt(), address);
            return address;
        });
        s.route("PUT", "user/addresses", true, 200, c -> {
            int id = userAddress(c.user(), c.num("id")).get("id").getAsInt();
            JsonObject address = address(c, id);
            c.user().addresses.put(id, address);
            return address;
        });
        s.route("DELETE", "user/addresses/{id}", true, 200, c -> {
            c.user().addresses.remove(userAddress(c.user(), (double) c.id(0)).get("id").getAsInt());
            return null;
        });
        s.route("GET", "shops", true, 200, c -> {
            JsonObject address = userAddress(c.user(), BackendServer.number(c.query().get("address_id"), "address_id"));
            Double food = BackendServer.number(c.query().get("food_id"), "food_id");
            List<Map<String, Object>> shops = new ArrayList<>();
            for (JsonObject shop : shops()) {
                JsonObject storeFood = storeFood(shop, "food_id", food);
                if (storeFood != null && delivers(shop, address)) {
                    Map<String, Object> json = shopJson(shop);
                    json.put("store_food", storeFood);
                    shops.add(json);
                }
            }
            return shops;
        });
        s.route("POST", "user/orders", true, 201, c -> {
            Order order = new Order();
            Double shopId = c.num("shop_id");
            order.shop = shops().stream().filter(shop -> shopId != null && shop.get("id").getAsDouble() == shopId).findFirst()
                    .orElseThrow(() -> invalid("No such shop"));
            order.addressId = userAddress(c.user(), c.num("address_id")).get("id").getAsInt();
            if (!delivers(order.shop, c.user().addresses.get(order.addressId))) throw invalid("The shop does not deliver to this address");
            order.method = c.str("payment_method");
            if (order.method == null || !s.catalogue.getAsJsonObject("payments").getAsJsonObject("order").getAsJsonObject("methods").has(order.method))
                throw invalid("Unknown payment method");
            JsonElement items = c.body().get("items");
            if (items == null || !items.isJsonArray() || items.getAsJsonArray().isEmpty()) throw invalid("An order needs items");
            for (JsonElement item : items.getAsJsonArray()) {
                JsonElement id = item.isJsonObject() ? item.getAsJsonObject().get("store_food_id") : null;
                JsonObject storeFood = storeFood(order.shop, "id", BackendServer.number(id != null && id.isJsonPrimitive() ? id.getAsString() : null, "store_food_id"));
                if (storeFood == null) throw invalid("The shop does not sell store food " + id);
                order.items.add(storeFood);
                order.price += storeFood.get("amount").getAsDouble();
            }
            order.price = Math.round(order.price * 100) / 100.0;
            order.id = s.nextId();
            order.user = c.user();
            order.notes = c.str("notes");
            order.created = s.now();
            order.answerAt = order.created.plus(acceptDelay);
            order.reject = rejectNext;
            rejectNext = false;
            c.user().orders.add(order);
            BackendServer.log("order " + order.id + " to " + order.shop.get("name").getAsString() + ", " + (order.reject ? "rejected" : "accepted") + " at " + order.answerAt);
            return obj("id", order.id);
        });
        s.route("GET", "user/orders", true, 200, c -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Order order : c.user().orders) orders.add(0, orderJson(order));
            return orders;
        });
        s.route("GET", "user/orders/{id}", true, 200, c -> orderJson(order(c.user(), c.id(0))));
        s.route("POST", "user/order-payment", true, 200, c -> {
            Order order = order(c.user(), c.num("id") == null ? -1 : c.num("id").intValue());
            if (!"accepted".equals(status(order))) throw new Fail(422, "ORDER_NOT_ACCEPTED", "The order is " + order.status);
            if (!order.method.equalsIgnoreCase(c.str("method"))) throw invalid("The order is paid by " + order.method);
            if (order.paid > 0) throw new Fail(422, "ORDER_ALREADY_PAID", "The order is paid");
            String reason = "Order " + order.id;
            if ("cash".equals(order.method)) return BackendServer.payment(order.price, reason, order.method, "cash_on_delivery", Map.of());
            return s.checkout(c.user(), order, 0, reason, order.method, order.price);
        });
    }

    private List<JsonObject> shops() {
        return StreamSupport.stream(s.catalogue.getAsJsonArray("shops").spliterator(), false).map(JsonElement::getAsJsonObject).toList();
    }

    private static JsonObject storeFood(JsonObject shop, String key, Double value) {
        for (JsonElement e : shop.getAsJsonArray("store_foods"))
            if (value != null && e.getAsJsonObject().get(key).getAsDouble() == value) return e.getAsJsonObject();
        return null;
    }

    /** A shop delivers to the addresses of its own city. */
    private static boolean delivers(JsonObject shop, JsonObject address) {
        return shop.get("city").getAsString().equalsIgnoreCase(address.get("city").getAsString().trim());
    }

    private Map<String, Object> shopJson(JsonObject shop) {
        Map<String, Object> json = obj();
        for (String key : List.of("id", "name", "brief_description", "email", "phone", "delivery_delay", "city", "area", "address")) json.put(key, shop.get(key));
        for (JsonElement brand : s.catalogue.getAsJsonArray("brands"))
            if (brand.getAsJsonObject().get("id").equals(shop.get("brand_id")))
                json.put("brand", obj("id", shop.get("brand_id"), "name", brand.getAsJsonObject().get("name"), "logo", s.base() + "/brands/" + shop.get("brand_id") + ".png"));
        return json;
    }

    private JsonObject address(BackendServer.Call c, int id) {
        if (blank(c.str("address")) || blank(c.str("city"))) throw invalid("address and city are required");
        c.num("lat");
        c.num("long");
        JsonObject address = new JsonObject();
        address.addProperty("id", id);
        address.addProperty("user_id", c.user().id);
        for (String key : ADDRESS) if (c.body().has(key) && !c.body().get(key).isJsonNull()) address.add(key, c.body().get(key));
        return address;
    }

    private static JsonObject userAddress(User user, Double id) {
        JsonObject address = id == null ? null : user.addresses.get(id.intValue());
        if (address == null) throw new Fail(404, "ADDRESS_NOT_FOUND", "No such address");
        return address;
    }

    private static Order order(User user, int id) {
        return user.orders.stream().filter(o -> o.id == id).findFirst().orElseThrow(() -> new Fail(404, "ORDER_NOT_FOUND", "No such order"));
    }

    /** The shop answers a pending order once its time has come by the server's clock. */
    private String status(Order order) {
        if ("pending".equals(order.status) && !s.now().isBefore(order.answerAt)) order.status = order.reject ? "rejected" : "accepted";
        return order.status;
    }

    private Map<String, Object> orderJson(Order order) {
        ZonedDateTime at = order.created.atZone(s.zone);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject item : order.items) {
            String name = StreamSupport.stream(s.catalogue.getAsJsonArray("foods").spliterator(), false).map(JsonElement::getAsJsonObject)
                    .filter(f -> f.get("id").equals(item.get("food_id"))).map(f -> f.get("name").getAsString()).findFirst().orElse(null);
            items.add(obj("food_id", item.get("food_id"), "store_food_id", item.get("id"), "amount", item.get("amount"), "food_name", name));
        }
        return obj("id", order.id, "order_id", order.id, "shop_id", order.shop.get("id"), "shop", List.of(shopJson(order.shop)),
                "address_id", order.addressId, "payment_method", order.method, "notes", order.notes, "price", order.price, "paid", order.paid,
                "status", status(order), "booking_date", at.toLocalDate().toString(), "booking_time", at.format(DateTimeFormatter.ofPattern("HH:mm")),
                "booking_date_time", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "delivery_time", order.shop.get("delivery_delay"), "items", items);
    }

    /** Google Places: place/details/json (placeid, fields) and place/textsearch/json (query); both need a key. */
    Res places(String path, Map<String, String> query) {
        // Any non-blank key is accepted here, whereas Google Places also answers REQUEST_DENIED
        // for a key that is invalid or not enabled for the Places API.
        if (blank(query.get("key"))) return json(200, obj("status", "REQUEST_DENIED", "error_message", "The request is missing an API key."));
        List<JsonObject> places = StreamSupport.stream(s.catalogue.getAsJsonArray("places").spliterator(), false).map(JsonElement::getAsJsonObject).toList();
        if (path.equals("details/json")) {
            JsonObject place = places.stream().filter(p -> p.get("place_id").getAsString().equals(query.get("placeid"))).findFirst().orElse(null);
            if (place == null) return json(200, obj("status", blank(query.get("placeid")) ? "INVALID_REQUEST" : "NOT_FOUND"));
            Map<String, Object> result = placeJson(place);
            result.put("address_components", List.of(
                    component(place, "street_number", "street_number", "street_number"),
                    component(place, "route", "route", "route"),
                    component(place, "locality", "locality", "locality", "political"),
                    component(place, "country", "country_code", "country", "political"),
                    component(place, "postal_code", "postal_code", "postal_code")));
            if (!blank(query.get("fields"))) result.keySet().retainAll(List.of(query.get("fields").split(",")));
            return json(200, obj("status", "OK", "result", result));
        }
        if (path.equals("textsearch/json")) {
            if (blank(query.get("query"))) return json(200, obj("status", "INVALID_REQUEST"));
            String[] words = query.get("query").toLowerCase(Locale.ROOT).trim().split("\\s+");
            // A place is returned only if its name and formatted address contain every word of the
            // query as a case-insensitive substring, and results stay in catalogue order with no
            // paging. Google's text search matches loosely, ranks results by relevance and pages
            // them with a next_page_token.
            List<Map<String, Object>> results = places.stream().map(this::placeJson)
                    .filter(p -> List.of(words).stream().allMatch(w -> (p.get("name") + " " + p.get("formatted_address")).toLowerCase(Locale.ROOT).contains(w))).toList();
            return json(200, obj("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results));
        }
        return json(404, obj("status", "INVALID_REQUEST"));
    }

    private Map<String, Object> placeJson(JsonObject p) {
        String address = p.get("route").getAsString() + " " + p.get("street_number").getAsString() + ", " + p.get("postal_code").getAsString()
                + " " + p.get("locality").getAsString() + ", " + p.get("country").getAsString();
        return obj("place_id", p.get("place_id"), "name", p.get("name"), "formatted_address", address,
                "geometry", obj("location", obj("lat", p.get("lat"), "lng", p.get("lng"))));
    }

    private static Map<String, Object> component(JsonObject place, String longKey, String shortKey, String... types) {
        return obj("long_name", place.get(longKey), "short_name", place.get(shortKey), "types", List.of(types));
    }

    /** A brand's logo: a square in the brand's colour. */
    Res logo(String file) {
        for (JsonElement brand : s.catalogue.getAsJsonArray("brands")) {
            if (!file.equals(brand.getAsJsonObject().get("id").getAsString() + ".png")) continue;
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(brand.getAsJsonObject().get("color").getAsString()).getRGB();
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new Res(200, "image/png", png.toByteArray(), null);
        }
        return BackendServer.html(404, "Not found", "No such logo.");
    }
}
