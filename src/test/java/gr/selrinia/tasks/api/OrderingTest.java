package gr.selrinia.tasks.api;

import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.failure;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static gr.selrinia.testing.TestBackend.redirect;
import static gr.selrinia.testing.TestBackend.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gr.selrinia.models.Address;
import gr.selrinia.models.Order;
import gr.selrinia.models.OrderPayment;
import gr.selrinia.models.PaymentMethod;
import gr.selrinia.models.Store;
import gr.selrinia.models.tasks.GooglePlaceData;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ordering jobs through the app's tasks/api classes against the backend replacement:
 * addresses, stores, orders and their payment, and the Google Places details.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

    @After
    public void defaultAcceptDelay() {
        SERVER.setOrderAcceptDelay(Duration.ofSeconds(10));
    }

    private static Address athens() {
        return run(new AddUserAddressTask(new Address(null, "Ermou", "10", "Athens", "10563", "2", "Home", "Bell 2", 37.9763, 23.7333)));
    }

    private static PaymentMethod method(String key) {
        PaymentMethod method = new PaymentMethod();
        method.key = key;
        return method;
    }

    /** Polls the order as OrderBasketActivity does until the shop has answered. */
    private static Order answered(int orderId) throws InterruptedException {
        Order order = run(new GetOrderTask(orderId));
        for (int i = 0; i < 100 && order.getStatus() == Order.Status.PENDING; i++) {
            Thread.sleep(50);
            order = run(new GetOrderTask(orderId));
        }
        return order;
    }

    @Test
    public void addressesAreAddedUpdatedListedAndDeleted() {
        loggedIn();
        Address address = athens();
        assertNotNull(address.getId());

        address.setFloor("3");
        assertEquals("3", run(new UpdateUserAddressTask(address)).getFloor());
        List<Address> addresses = run(new GetUserAddressesTask());
        assertEquals(1, addresses.size());
        assertEquals(37.9763, addresses.get(0).getLatitude(), 0);
        run(new DeleteUserAddressTask(address.getId()));
        assertTrue(run(new GetUserAddressesTask()).isEmpty());
        failure(new DeleteUserAddressTask(address.getId()));
        failure(new AddUserAddressTask(new Address("", "1", "", "1")));
    }

    @Test
    public void storesSellTheFoodInTheAddressCity() {
        loggedIn();
        Address athens = athens();
        Address thessaloniki = run(new AddUserAddressTask(new Address("Tsimiski", "45", "Thessaloniki", "54623", 40.63, 22.94)));

        List<Store> stores = run(new GetStoresTask(31, athens.getId()));
        assertEquals(2, stores.size());
        assertEquals(202, (int) stores.get(0).getFoodId());
        assertEquals(6.9f, stores.get(0).getFoodPrice(), 0);
        assertNotNull(stores.get(0).getLogoUrl());
        assertEquals(1, run(new GetStoresTask(31, thessaloniki.getId())).size());
        assertTrue(run(new GetStoresTask(23, thessaloniki.getId())).isEmpty());
    }

    @Test
    public void ordersStayPendingThenTheShopAcceptsOrRejects() throws Exception {
        loggedIn();
        Address address = athens();
        Store store = run(new GetStoresTask(21, address.getId())).get(0);
        SERVER.setOrderAcceptDelay(Duration.ofSeconds(1));

        int accepted = run(new CreateOrderTask(address, store, method("cash"), "No onions"));
        assertEquals(Order.Status.PENDING, run(new GetOrderTask(accepted)).getStatus());
        failure(new GetOrderPaymentWithCashTask(accepted, "cash"));
        assertEquals(Order.Status.ACCEPTED, answered(accepted).getStatus());
        SERVER.rejectNextOrder();
        int rejected = run(new CreateOrderTask(address, store, method("cash"), ""));
        assertEquals(Order.Status.REJECTED, answered(rejected).getStatus());

        List<Order> orders = run(new GetOrdersTask());
        assertEquals(rejected, (int) orders.get(0).getOrderId());
        assertEquals("Chicken souvlaki with pita", orders.get(1).getFood());
        assertEquals(store.getName(), orders.get(1).getStore().getName());
    }

    @Test
    public void orderIsPaidInCashOrThroughAPaidCheckout() throws Exception {
        loggedIn();
        Address address = athens();
        Store store = run(new GetStoresTask(21, address.getId())).get(0);
        SERVER.setOrderAcceptDelay(Duration.ZERO);
        int cash = run(new CreateOrderTask(address, store, method("cash"), ""));
        int card = run(new CreateOrderTask(address, store, method("piraeus"), ""));

        run(new GetOrderPaymentWithCashTask(cash, "cash"));
        OrderPayment payment = run(new GetOrderPaymentTask(card, "piraeus", false));
        assertTrue(redirect(payment.getCheckoutUrl()).startsWith(payment.getFailurePattern()));
        assertTrue(redirect(payment.getCheckoutUrl() + "?action=cancel").startsWith(payment.getCancelPattern()));
        assertEquals(0f, run(new GetOrderTask(card)).getPaid(), 0);

        SERVER.payCheckout(payment.getCheckoutUrl());
        assertTrue(redirect(payment.getCheckoutUrl()).startsWith(payment.getSuccessPattern()));
        assertEquals(store.getFoodPrice(), run(new GetOrderTask(card)).getPaid());
        failure(new GetOrderPaymentTask(card, "piraeus", false));
    }

    @Test
    public void placeDetailsOfASearchedPlace() throws Exception {
        String search = new String(new URL(SERVER.placesUrl() + "place/textsearch/json?query=TSIMISKI%2045&key=test").openStream().readAllBytes(), StandardCharsets.UTF_8);
        String placeId = new JSONObject(search).getJSONArray("results").getJSONObject(0).getString("place_id");

        GooglePlaceData place = run(new GetPlaceDetailsTask(placeId, "test"));
        assertEquals("Tsimiski", place.getStreetName());
        assertEquals("45", place.getStreetNumber());
        assertEquals("Thessaloniki", place.getLocality());
        assertEquals("54623", place.getPostalCode());
        assertEquals(40.6327, place.getLatitude(), 0);
        failure(new GetPlaceDetailsTask("no-such-place", "test"));
    }
}
