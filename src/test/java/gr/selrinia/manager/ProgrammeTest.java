package gr.selrinia.manager;

import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.app;
import static gr.selrinia.testing.TestBackend.call;
import static gr.selrinia.testing.TestBackend.dataManager;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static gr.selrinia.testing.TestBackend.loginManager;
import static gr.selrinia.testing.TestBackend.redirect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import gr.selrinia.models.AppConfig;
import gr.selrinia.models.CallDate;
import gr.selrinia.models.CallHour;
import gr.selrinia.models.DietProfile;
import gr.selrinia.models.HabitsCategory;
import gr.selrinia.models.MedicalHistory;
import gr.selrinia.models.PaymentConfig;
import gr.selrinia.models.WeekStatus;
import gr.selrinia.models.Weeks;
import gr.selrinia.testing.TestBackend.Reply;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The diet programme jobs against the backend replacement: the week's state and meals, consumed
 * foods, habits, medical history, the call, paying for the next week, and the app config.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeTest {

    private final LocalDate today = SERVER.today();

    @After
    public void systemClock() {
        SERVER.setNow(null);
    }

    private static Weeks status() {
        return call((Reply<Weeks> r) -> dataManager().getStatus(r)).data;
    }

    private static Reply<JSONObject> consume(LocalDate date, String meal, int food) {
        return call((Reply<JSONObject> r) -> dataManager().setConsumedFoods(date.toString(), meal, food, r));
    }

    private static int firstFood(JSONObject meals, String meal) {
        return meals.optJSONObject(meal).optJSONArray("foods").optJSONObject(0).optInt("id");
    }

    @Test
    public void currentWeekRunsFromItsStartWithTheDaysMeals() {
        int id = loggedIn();
        assertEquals(404, (int) call((Reply<JSONObject> r) -> dataManager().getUserMeals(r)).code);

        SERVER.addWeek(id, today.minusDays(2), "active", null);
        SERVER.addWeek(id, today.plusDays(5), "created", null);
        Weeks weeks = status();
        assertEquals(today.minusDays(2).toString(), weeks.current.dateStart);
        assertEquals(3, weeks.current.getDayNumber());
        assertEquals("created", weeks.next.status);
        JSONObject meals = call((Reply<JSONObject> r) -> dataManager().getUserMeals(r)).data;
        for (String meal : WeekStatus.mealKeys) assertEquals(3, meals.optJSONObject(meal).optJSONArray("foods").length());
        JSONObject week = call((Reply<JSONObject> r) -> dataManager().getWeakMeals(r)).data;
        assertTrue(week.optJSONObject("lunch").optJSONArray("foods").length() > 3);
    }

    @Test
    public void consumedFoodsMoveTheMealStep() {
        int id = loggedIn();
        SERVER.addWeek(id, today, "active", null);
        JSONObject meals = call((Reply<JSONObject> r) -> dataManager().getUserMeals(r)).data;

        assertNotNull(consume(today, "breakfast", firstFood(meals, "breakfast")).data);
        assertNotNull(consume(today, "snack_1", 0).data);
        assertEquals(2, status().current.getMealStep());
        JSONObject remaining = call((Reply<JSONObject> r) -> dataManager().getUserMeals(r)).data;
        assertEquals(0, remaining.optJSONObject("breakfast").optJSONArray("foods").length());
        assertEquals(422, (int) consume(today.minusDays(1), "lunch", firstFood(meals, "lunch")).code);
        assertEquals(422, (int) consume(today, "lunch", 9999).code);
    }

    @Test
    public void habitsKeepEachCategorysMinimumAndMoveTheWeekOn() throws Exception {
        int id = loggedIn();
        SERVER.addWeek(id, today.plusDays(1), "paid", null);
        ArrayList<HabitsCategory> categories = call((Reply<ArrayList<HabitsCategory>> r) -> dataManager().getNutritionalHabitsCategories(r)).data;
        assertEquals(404, (int) call((Reply<JSONObject> r) -> dataManager().getPrevNutritionalHabitsFoods(r)).code);

        JSONObject chosen = new JSONObject();
        for (HabitsCategory category : categories)
            for (int i = 0; i < category.min; i++) chosen.put("" + category.foods.get(i).id, true);
        chosen.remove("" + categories.get(0).foods.get(0).id);
        assertEquals(422, (int) call((Reply<JSONArray> r) -> dataManager().sendNutritionalHabitsFoods(chosen, r)).code);
        chosen.put("" + categories.get(0).foods.get(0).id, true);
        assertNull(call((Reply<JSONArray> r) -> dataManager().sendNutritionalHabitsFoods(chosen, r)).code);
        assertEquals("nutritional_habits_set", status().next.status);

        // Once another week follows, these are the previous week's habits.
        SERVER.addWeek(id, today.plusDays(8), "paid", null);
        JSONObject previous = call((Reply<JSONObject> r) -> dataManager().getPrevNutritionalHabitsFoods(r)).data.optJSONObject("data");
        assertEquals(chosen.length(), previous.length());
        assertTrue(previous.has("" + categories.get(0).foods.get(0).id));
    }

    @Test
    public void medicalHistoryGoesWithTheNextWeek() {
        int id = loggedIn();
        assertFalse(call((Reply<MedicalHistory> r) -> dataManager().getMedicalHistory(r)).data.isExists());
        assertEquals(404, (int) call((Reply<JSONObject> r) -> dataManager().setMedicalHistory(1, 0, 1, r)).code);

        SERVER.addWeek(id, today.plusDays(1), "paid", null);
        assertNotNull(call((Reply<JSONObject> r) -> dataManager().setMedicalHistory(1, 0, 1, r)).data);
        MedicalHistory history = call((Reply<MedicalHistory> r) -> dataManager().getMedicalHistory(r)).data;
        assertTrue(history.isExists());
        assertEquals(1, history.getAllergies());
        assertEquals(0, history.getIllness());
        assertEquals(1, history.getMedication());
    }

    @Test
    public void callFromTheAvailabilityActivatesTheWeekOnceItsTimeHasPassed() {
        int id = loggedIn();
        SERVER.addWeek(id, today.plusDays(1), "nutritional_habits_set", null);
        CallHour slot = call((Reply<SparseArray<CallDate>> r) -> dataManager().getCallAvailability(r)).data.valueAt(0).hours.valueAt(0);
        long at = slot.timestamp * 1000L;

        assertEquals(1, (int) call((Reply<JSONObject> r) -> dataManager().setCall(at - 60_000, r)).code);
        assertNull(call((Reply<JSONObject> r) -> dataManager().setCall(at, r)).code);
        Weeks weeks = status();
        assertEquals("call_scheduled", weeks.next.status);
        assertEquals(at, weeks.next.getCallDate().getTime());
        LocalDate start = LocalDate.ofInstant(Instant.ofEpochMilli(at), ZoneId.systemDefault()).plusDays(1);
        assertEquals(start.toString(), weeks.next.dateStart);
        CallHour booked = call((Reply<SparseArray<CallDate>> r) -> dataManager().getCallAvailability(r)).data.valueAt(0).hours.get(slot.timestamp);
        assertEquals(slot.count - 1, booked == null ? 0 : booked.count);

        SERVER.setNow(Instant.ofEpochMilli(at + 60_000));
        assertEquals("active", status().next.status);
        SERVER.setNow(start.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
        weeks = status();
        assertEquals(start.toString(), weeks.current.dateStart);
        assertNull(weeks.next);
    }

    @Test
    public void nextWeekIsPaidOnlyThroughAPaidCheckout() throws Exception {
        loggedIn();
        PaymentConfig config = call((Reply<PaymentConfig> r) -> dataManager().getWeekPaymentConfig(r)).data;
        assertEquals(2, config.packages.size());
        DietProfile profile = new DietProfile(app());
        profile.weight = 72;
        profile.meals = 4;
        profile.water = 6;
        profile.goal = 1;
        assertNull(call((Reply<JSONObject> r) -> loginManager().updateUserDietProfile(profile, r)).code);
        assertEquals("created", status().next.status);
        assertEquals(402, (int) call((Reply<JSONObject> r) -> dataManager().setStatusPaid(r)).code);

        JSONObject payment = call((Reply<JSONObject> r) -> dataManager().getPayment(config.methods.get(0).key, "four_weeks", r)).data;
        String checkout = payment.getString("checkout");
        JSONObject detection = payment.getJSONObject("detection");
        assertTrue(redirect(checkout).startsWith(detection.getString("failure")));
        assertEquals("created", status().next.status);

        SERVER.payCheckout(checkout);
        assertTrue(redirect(checkout).startsWith(detection.getString("success")));
        Weeks weeks = status();
        assertEquals("paid", weeks.next.status);
        assertEquals(3, weeks.remainingWeeks);
        assertEquals(1, call((Reply<JSONObject> r) -> dataManager().getPayments(r)).data.optJSONArray("data").length());
        assertEquals(1001, (int) call((Reply<JSONObject> r) -> dataManager().getPayment("piraeus", "one_week", r)).code);
    }

    @Test
    public void prepaidWeekPaysTheNextWeek() {
        int id = loggedIn();
        SERVER.addWeek(id, today.plusDays(1), "created", null);
        SERVER.setRemainingWeeks(id, 2);

        assertNull(call((Reply<JSONObject> r) -> dataManager().setStatusPaid(r)).code);
        Weeks weeks = status();
        assertEquals("paid", weeks.next.status);
        assertEquals(1, weeks.remainingWeeks);
    }

    @Test
    public void appConfigPointsAtPagesTheServerServes() throws Exception {
        AppConfig config = call((Reply<AppConfig> r) -> dataManager().getAppConfig(r)).data;

        assertEquals(config.getTermsOfUse(), AppConfig.load(app()).getTermsOfUse());
        for (String url : new String[]{config.getPrivacyPolicy(), config.getTermsOfUse(), config.getFormOfConsent()})
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
