/*
 * Wraps the app's REST calls for weekly plans, call scheduling, nutritional habits, meals,
 * payments, app configuration and medical history. Each public method builds a request with the
 * inherited create helpers, enqueues it with OkHttp, reads the JSON reply and posts either a
 * parsed result or an int code to a SimpleConnectionCallback through the inherited handler. The
 * codes are -1 for a network failure, the HTTP status, or a special value chosen by searching the
 * error body for a marker string. getNutritionalHabitsCategories chains a second request before
 * answering, and getStatus also stores its result in the static weeks field, which every instance
 * shares.
 */
package gr.selrinia.manager;

import android.content.Context;
import android.util.SparseArray;

import gr.selrinia.models.AppConfig;
import gr.selrinia.models.CallDate;
import gr.selrinia.models.HabitsCategory;
import gr.selrinia.models.HabitsFood;
import gr.selrinia.models.MedicalHistory;
import gr.selrinia.models.Package;
import gr.selrinia.models.PaymentConfig;
import gr.selrinia.models.PaymentMethod;
import gr.selrinia.models.WeekStatus;
import gr.selrinia.models.Weeks;
import gr.selrinia.network.NetworkManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state of its own, so its methods are independent. The exceptions are
 * getNutritionalHabitsCategories, which hands off to the private getNutritionalHabitsFoods, and
 * getStatus, which writes the shared weeks field.
 */
public class DataManager extends Manager {
    /**
     * Latest Weeks from a successful getStatus that had a non-null callback. It stays null until
     * then and is replaced whole on each later success. It is set on the OkHttp callback thread
     * before the result is posted, so it already holds the new value when that onSuccess runs.
     */
    public static Weeks weeks;

    /**
     * Only the application context is passed up, so the manager does not hold on to the given
     * context, which may be a short-lived Activity.
     */
    public DataManager(Context context, AccountManager accountManager) {
        super(context.getApplicationContext(), accountManager);
    }

    /**
     * Schedules the next week's call by patching user/weeks/next with a UTC timestamp and the
     * status call_scheduled. dateTime is in epoch milliseconds, and success carries null. Failure
     * codes are -1 for the network, 1 when the error body mentions INVALID_DATE, and otherwise the
     * HTTP status.
     */
    public void setCall(long dateTime, final SimpleConnectionCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
            // zone is forced to UTC so the device's zone does not shift the text. Example:
            // dateTime 0 formats as 1970-01-01 00:00:00.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            body.put("call_date", sdf.format(new Date(dateTime)));
            body.put("status", "call_scheduled");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // enqueue returns at once, and both callbacks below run on an OkHttp worker thread.
        // Results reach the caller only through handler.post, never directly from that thread.
        createPatch(NetworkManager.API_URL + "user/weeks/next", body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // -1 signals a connection failure
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is parsed before the status check because the error branch inspects its
                // text too.
                JSONObject responseJson = getJSONObject(response);
                // Only exactly 200 counts as success here. Any other status, including other 2xx
                // codes, goes to the failure branch.
                if (response.code() == 200) {
                    if (callback != null) {
                        // Success carries no data. The parsed body is used only to look for error
                        // markers.
                        handler.post(() -> callback.onSuccess(null));
                    }
                } else {
                    if (callback != null) {
                        // This is a plain substring test on the serialized body, so the marker
                        // matches wherever it appears, in a message or in a key.
                        if (responseJson.toString().contains("INVALID_DATE")) {
                            handler.post(() -> callback.onFailed(1));
                        } else {
                            handler.post(() -> callback.onFailed(response.code()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the next week as paid through the same PATCH endpoint as setCall, sending only the
     * status field. Results and error codes follow setCall, including the mapping of INVALID_DATE
     * to 1.
     */
    public void setStatusPaid(final SimpleConnectionCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", "paid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        createPatch(NetworkManager.API_URL + "user/weeks/next", body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.code() == 200) {
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(null));
                    }
                } else {
                    if (callback != null) {
                        if (responseJson.toString().contains("INVALID_DATE")) {
                            handler.post(() -> callback.onFailed(1));
                        } else {
                            handler.post(() -> callback.onFailed(response.code()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the open call slots and delivers them as a SparseArray keyed by each CallDate's day.
     * The data object is read as a map from day keys to per-day schedules, and CallDate.parse
     * turns each pair into one CallDate.
     */
    public void getCallAvailability(final SimpleConnectionCallback<SparseArray<CallDate>> callback) {
        createGet(NetworkManager.API_URL + "calls/availability").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.code() == 200) {
                    if (callback != null) {
                        // The array is built only when a callback exists, so a null callback skips
                        // the parsing entirely.
                        SparseArray<CallDate> availabilities = new SparseArray<>();
                        JSONObject data = responseJson.optJSONObject("data");
                        Iterator<String> days = data.keys();
                        while (days.hasNext()) {
                            String day = days.next();
                            JSONObject daySchedule = data.optJSONObject(day);
                            CallDate cd = CallDate.parse(day, daySchedule);
                            // append is fast when keys arrive in ascending order and falls back to
                            // an ordinary insert otherwise, so JSON key order does not change the
                            // result. A second entry with the same day replaces the first.
                            availabilities.append(cd.day, cd);
                        }
                        handler.post(() -> callback.onSuccess(availabilities));
                    }
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.onFailed(response.code()));
                    }
                }
            }
        });
    }

    /**
     * First of two chained GETs. Categories load here, then getNutritionalHabitsFoods fills each
     * category's foods, and the callback fires once, from the second request. A failure in either
     * request goes to onFailed with -1 for the network or the HTTP status.
     */
    public void getNutritionalHabitsCategories(final SimpleConnectionCallback<ArrayList<HabitsCategory>> callback) {
        createGet(NetworkManager.API_URL + "nutritional-habits-categories").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.code() == 200) {
                    if (callback != null) {
                        JSONArray catArray = responseJson.optJSONArray("data");
                        ArrayList<HabitsCategory> categories = new ArrayList<>();
                        // Entries that HabitsCategory.parse turns into null are dropped, so the
                        // list can be shorter than the JSON array.
                        for (int c = 0; c < catArray.length(); c++) {
                            HabitsCategory cat = HabitsCategory.parse(catArray.optJSONObject(c));
                            if (cat != null) {
                                categories.add(cat);
                            }
                        }
                        // No result is posted here. The same callback is handed on, so onSuccess
                        // fires only after the foods request succeeds. This second request is
                        // started only when a callback exists.
                        getNutritionalHabitsFoods(categories, callback);
                    }
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.onFailed(response.code()));
                    }
                }
            }
        });
    }

    /**
     * Second stage of the habits load. It attaches each parsed food to the categories whose id
     * equals its categoryId, sorts each category's foods and posts the filled list. The list
     * passed in is changed in place and is the same object handed to onSuccess.
     */
    private void getNutritionalHabitsFoods(final ArrayList<HabitsCategory> categories, final SimpleConnectionCallback<ArrayList<HabitsCategory>> callback) {
        createGet(NetworkManager.API_URL + "nutritional-habits-foods").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                // Unlike most methods here, the merging and sorting run even when callback is
                // null; only the posting is guarded.
                if (response.code() == 200) {
                    JSONArray foodsArray = responseJson.optJSONArray("data");
                    for (int f = 0; f < foodsArray.length(); f++) {
                        HabitsFood food = HabitsFood.parse(foodsArray.optJSONObject(f));
                        if (food != null) {
                            // Every category is scanned for each food, so the cost grows with
                            // foods times categories. A food with no matching category is dropped,
                            // and if two categories share an id, the food is added to both.
                            for (int c = 0; c < categories.size(); c++) {
                                HabitsCategory cat = categories.get(c);
                                if (cat.id == food.categoryId) {
                                    cat.foods.add(food);
                                }
                            }
                        }
                    }
                    // sort foods by priority, then by name
                    for (int c = 0; c < categories.size(); c++) {
                        HabitsCategory cat = categories.get(c);
                        // Sorts by ascending priority, breaking ties by name with
                        // String.compareTo, which is case-sensitive and puts capitals before lower
                        // case. Example: (2, b), (1, c), (1, a) sorts to a, c, b.
                        Collections.sort(cat.foods, (food1, food2) -> {
                            int result = Integer.valueOf(food1.priority).compareTo(Integer.valueOf(food2.priority));
                            if (result != 0) return result;
                            return food1.name.compareTo(food2.name);
                        });
                    }
                    if (callback != null) {
                        // The list delivered is the one built by getNutritionalHabitsCategories,
                        // now holding foods. A category that matched no food keeps whatever foods
                        // list it started with.
                        handler.post(() -> callback.onSuccess(categories));
                    }
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.onFailed(response.code()));
                    }
                }
            }
        });
    }

    /**
     * Returns the previous week's habits as the whole response object, not its data field, unlike
     * getUserMeals and getWeekMeals. Failures are -1 for the network, otherwise the HTTP status.
     */
    public void getPrevNutritionalHabitsFoods(final SimpleConnectionCallback<JSONObject> callback) {
        createGet(NetworkManager.API_URL + "user/weeks/previous/nutritional-habits").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.code() == 200) {
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(responseJson));
                    }
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.onFailed(response.code()));
                    }
                }
            }
        });
    }

    /**
     * The response body is not read, only closed. Success carries null, and failure carries the
     * HTTP status.
     */
    public void sendNutritionalHabitsFoods(final JSONObject body, final SimpleConnectionCallback<JSONArray> callback) {
        // The PUT sends the caller-built body unchanged. Nothing in this method checks its shape.
        createPut(NetworkManager.API_URL + "user/weeks/next/nutritional-habits", body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing first releases the connection. code() still works afterwards because the
                // status is kept on the Response and not read from the body.
                response.close();
                if (response.code() == 200) {
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(null));
                    }
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.onFailed(response.code()));
                    }
                }
            }
        });
    }

    /**
     * Returns the current week's remaining meals as the data object, which is null when the
     * response has no data object. A body mentioning Current week does not exist is reported as
     * 404 whatever the real status, so the caller sees that case the same as a real 404.
     */
    public void getUserMeals(final SimpleConnectionCallback<JSONObject> callback) {
        createGet(NetworkManager.API_URL + "user/weeks/current/remaining-meals").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.code() == 200) {
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(responseJson.optJSONObject("data")));
                    }
                } else {
                    if (callback != null) {
                        if (responseJson.toString().contains("Current week does not exist")) {
                            handler.post(() -> callback.onFailed(404));
                        } else {
                            handler.post(() -> callback.onFailed(response.code()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Same contract as getUserMeals, for all meals of the current week.
     */
    public void getWeekMeals(final SimpleConnectionCallback<JSONObject> callback) {
        createGet(NetworkManager.API_URL + "user/weeks/current/meals").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.code() == 200) {
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(responseJson.optJSONObject("data")));
                    }
                } else {
                    if (callback != null) {
                        if (responseJson.toString().contains("Current week does not exist")) {
                            handler.post(() -> callback.onFailed(404));
                        } else {
                            handler.post(() -> callback.onFailed(response.code()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps one week object to a WeekStatus. Absent fields become 0 or empty strings through optInt
     * and optString, so only a missing object yields null.
     */
    private WeekStatus parseWeek(JSONObject weekJson) {
        if (weekJson == null) {
            return null;
        }
        WeekStatus weekStatus = new WeekStatus();
        weekStatus.weekNumber = weekJson.optInt("week_number");
        weekStatus.status = weekJson.optString("status");
        weekStatus.dateStart = weekJson.optString("date_start");
        weekStatus.dateEnd = weekJson.optString("date_end");
        weekStatus.callDate = weekJson.optString("call_date");
        weekStatus.consumedFoods = weekJson.optString("consumed_foods");
        return weekStatus;
    }

    /**
     * Loads the user record and reads data.weeks.current, data.weeks.next and data.remaining_weeks
     * into a Weeks, and either week may be null when its object is absent. Error codes are -1 for
     * the network, 404 for the missing-week message, 1001 for USER_ACCOUNT_DISABLED, 1002 for
     * AUTH_FAILED, and otherwise the HTTP status.
     */
    public void getStatus(final SimpleConnectionCallback<Weeks> callback) {
        createGet(NetworkManager.API_URL + "user").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.code() == 200) {
                    // weeks is refreshed only inside this callback check, so a call with a null
                    // callback leaves the shared field unchanged.
                    if (callback != null) {
                        JSONObject data = responseJson.optJSONObject("data");
                        JSONObject weeksJson = data.optJSONObject("weeks");

                        WeekStatus current = parseWeek(weeksJson.optJSONObject("current"));
                        WeekStatus next = parseWeek(weeksJson.optJSONObject("next"));
                        // Filled in a local first, so each callback gets its own whole Weeks,
                        // even when a second getStatus finishes in between.
                        Weeks status = new Weeks();
                        status.current = current;
                        status.next = next;
                        // remaining_weeks reads as 0 when absent, so a value of 0 cannot tell a
                        // missing field from no weeks left.
                        status.remainingWeeks = data.optInt("remaining_weeks");
                        weeks = status;
                        handler.post(() -> callback.onSuccess(status));
                    }
                } else {
                    if (callback != null) {
                        // The markers are tested in this order, so a body carrying several maps to
                        // the first match: 404 wins over 1001, and 1001 over 1002.
                        if (responseJson.toString().contains("Current week does not exist")) {
                            handler.post(() -> callback.onFailed(404));
                        } else if (responseJson.toString().contains("USER_ACCOUNT_DISABLED")) {
                            handler.post(() -> callback.onFailed(1001));
                        } else if (responseJson.toString().contains("AUTH_FAILED")) {
                            handler.post(() -> callback.onFailed(1002));
                        } else {
                            handler.post(() -> callback.onFailed(response.code()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the whole payments response object on 200. The missing-week message maps to 404, as
     * in the meal calls.
     */
    public void getPayments(final SimpleConnectionCallback<JSONObject> callback) {
        createGet(NetworkManager.API_URL + "user/payments").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.code() == 200) {
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(responseJson));
                    }
                } else {
                    if (callback != null) {
                        if (responseJson.toString().contains("Current week does not exist")) {
                            handler.post(() -> callback.onFailed(404));
                        } else {
                            handler.post(() -> callback.onFailed(response.code()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Records one consumed food for the current week with a POST. Unlike the 200-only checks
     * above, any 2xx status counts as success, so a 201 or 204 reaches onSuccess here with the
     * data object or null.
     */
    public void setConsumedFoods(String date, String mealType, int foodId, final SimpleConnectionCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("date", date);
            body.put("meal_type", mealType);
            body.put("food_id", foodId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        createPost(NetworkManager.API_URL + "user/weeks/current/consumed-foods", body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.isSuccessful()) {
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(responseJson.optJSONObject("data")));
                    }
                } else {
                    if (callback != null) {
                        if (responseJson.toString().contains("Current week does not exist")) {
                            handler.post(() -> callback.onFailed(404));
                        } else {
                            handler.post(() -> callback.onFailed(response.code()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server to start a week payment with the given method key and reason, and success
     * carries the data object. Here 1001 means NOT_PURCHASABLE, not a disabled account as in
     * getStatus, so the same number has a different meaning in each method.
     */
    public void getPayment(String method, String reason, final SimpleConnectionCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("method", method);
            body.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        createPost(NetworkManager.API_URL + "payments/week", body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.isSuccessful()) {
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(responseJson.optJSONObject("data")));
                    }
                } else {
                    if (callback != null) {
                        if (responseJson.toString().contains("NOT_PURCHASABLE")) {
                            handler.post(() -> callback.onFailed(1001));
                        } else {
                            handler.post(() -> callback.onFailed(response.code()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads payments/configuration into a PaymentConfig: the subscription texts, the week price,
     * the week payment methods and up to two packages. Any exception while reading is swallowed,
     * and the partly filled config is still sent to onSuccess.
     */
    public void getWeekPaymentConfig(final SimpleConnectionCallback<PaymentConfig> callback) {
        createGet(NetworkManager.API_URL + "payments/configuration").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.isSuccessful()) {
                    if (callback != null) {
                        PaymentConfig config = new PaymentConfig();
                        // One try covers every step, so the first missing object ends the reading
                        // at that point. Fields set before it keep their values, and later ones
                        // keep PaymentConfig's defaults. Example: with no week object the three
                        // texts are set, but price, methods and packages are not.
                        try {
                            config.textInfo = responseJson.optJSONObject("data").optJSONObject("subscription").optString("top_text");
                            config.textTax = responseJson.optJSONObject("data").optJSONObject("subscription").optString("bottom_text");
                            config.freeTrialText = responseJson.optJSONObject("data").optJSONObject("subscription").optString("free_trial_text");

                            config.price = responseJson.optJSONObject("data").optJSONObject("week").optString("price");
                            JSONObject methods = responseJson.optJSONObject("data").optJSONObject("week").optJSONObject("methods");
                            JSONObject packages = responseJson.optJSONObject("data").optJSONObject("subscription").optJSONObject("packages");
                            // Each key of week.methods becomes a PaymentMethod, with the JSON key
                            // as its key and the string value as its name, in the JSON object's
                            // iteration order.
                            Iterator<String> keys = methods.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = methods.optString(key);
                                PaymentMethod method = new PaymentMethod();
                                method.key = key;
                                method.name = value;
                                config.methods.add(method);
                            }

                            JSONObject oneWeek = packages.optJSONObject("one_week");
                            JSONObject fourWeeks = packages.optJSONObject("four_weeks");
                            // one_week is added before four_weeks, so when both exist the list
                            // holds type 0 then type 1. A missing package is simply left out.
                            if (oneWeek != null) {
                                Package p = new Package();
                                p.type = 0;
                                p.price = oneWeek.optString("price_tag");
                                p.title = oneWeek.optString("title");
                                config.packages.add(p);
                            }
                            if (fourWeeks != null) {
                                Package p = new Package();
                                p.type = 1;
                                p.price = fourWeeks.optString("price_tag");
                                p.title = fourWeeks.optString("title");
                                config.packages.add(p);
                            }
                        } catch (Exception ignored) {
                        }
                        handler.post(() -> callback.onSuccess(config));
                    }
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.onFailed(response.code()));
                    }
                }
            }
        });
    }

    /**
     * Reads the same configuration endpoint but keeps only order.methods as PaymentMethods, and
     * nothing else in the config is set. Errors while reading are swallowed, so an empty or
     * partial method list still arrives through onSuccess.
     */
    public void getOrderPaymentConfig(final SimpleConnectionCallback<PaymentConfig> callback) {
        createGet(NetworkManager.API_URL + "payments/configuration").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.isSuccessful()) {
                    if (callback != null) {
                        PaymentConfig config = new PaymentConfig();
                        try {
                            JSONObject methods = responseJson.optJSONObject("data").optJSONObject("order").optJSONObject("methods");
                            Iterator<String> keys = methods.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = methods.optString(key);
                                PaymentMethod method = new PaymentMethod();
                                method.key = key;
                                method.name = value;
                                config.methods.add(method);
                            }
                        } catch (Exception ignored) {
                        }
                        handler.post(() -> callback.onSuccess(config));
                    }
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.onFailed(response.code()));
                    }
                }
            }
        });
    }

    /**
     * Loads the app's document links and, when data is present, stores them with AppConfig.save
     * before answering. Without data the caller gets a default AppConfig and nothing is stored.
     */
    public void getAppConfig(final SimpleConnectionCallback<AppConfig> callback) {
        createGet(NetworkManager.API_URL + "config/app").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.isSuccessful()) {
                    JSONObject data = responseJson.optJSONObject("data");
                    AppConfig config;
                    // Each of the five named objects is read without a null check. If one is
                    // missing, this method stops at that line, so neither save nor the callback
                    // runs.
                    if (data != null) {
                        String privacyPolicyUrl = data.optJSONObject("privacy_policy").optString("url");
                        String termsOfUse = data.optJSONObject("terms_of_use").optString("url");
                        String formOfConsent = data.optJSONObject("form_of_consent").optString("url");
                        String generalInstructions = data.optJSONObject("general_instructions").optString("url");
                        String specificInstructions = data.optJSONObject("specific_instructions").optString("url");
                        config = new AppConfig(privacyPolicyUrl, termsOfUse, formOfConsent, generalInstructions, specificInstructions);
                        // Saving happens on the OkHttp thread and even when callback is null, so
                        // the stored links are refreshed on every successful load that has data.
                        config.save(context.getApplicationContext());
                    } else {
                        config = new AppConfig();
                    }
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(config));
                    }
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.onFailed(response.code()));
                    }
                }
            }
        });
    }

    /**
     * The enqueued Call is returned so the caller can cancel it. A call cancelled before it
     * completes ends in onFailure and is reported as -1.
     */
    public Call getMedicalHistory(final SimpleConnectionCallback<MedicalHistory> callback) {
        Call call = createGet(NetworkManager.API_URL + "user/simple-medical-history");
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.isSuccessful()) {
                    if (callback != null) {
                        // With no data key the result is null. If data is not an array or is
                        // empty, the result is an empty MedicalHistory. Otherwise each element
                        // writes its fields in turn, so the last element decides. A null element
                        // clears the result, and a following non-null element starts a new one.
                        MedicalHistory result = null;
                        if (responseJson.has("data")) {
                            result = new MedicalHistory();
                            JSONArray dataArray = responseJson.optJSONArray("data");
                            if (dataArray != null && dataArray.length() > 0) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject data = dataArray.optJSONObject(i);
                                    if (data != null) {
                                        if (result == null) {
                                            result = new MedicalHistory();
                                        }
                                        // exists follows allergies alone, so an element without
                                        // allergies is marked as not existing even if it has
                                        // illness or medication. Illness and medication are set
                                        // only when present, so values from an earlier element
                                        // carry over when a later one lacks them.
                                        if (data.has("allergies")) {
                                            result.setExists(true);
                                            result.setAllergies(data.optInt("allergies"));
                                        } else {
                                            result.setExists(false);
                                        }
                                        if (data.has("illness")) {
                                            result.setIllness(data.optInt("illness"));
                                        }
                                        if (data.has("medication")) {
                                            result.setMedication(data.optInt("medication"));
                                        }
                                    } else {
                                        result = null;
                                    }
                                }
                            }
                        }
                        // Copied to a final local because the lambda needs an effectively final
                        // value, and result is reassigned above.
                        final MedicalHistory finalResult = result;
                        handler.post(() -> callback.onSuccess(finalResult));
                    }
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.onFailed(response.code()));
                    }
                }
            }
        });
        // Returned right after enqueue, so the request may already be in flight or even finished.
        return call;
    }

    /**
     * Sends the three medical-history integers with a PUT. Success carries the data object.
     * Failures are -1 for the network, 404 for the missing-week message, or the HTTP status.
     */
    public void setMedicalHistory(int allergies, int illness, int medication, final SimpleConnectionCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("allergies", allergies);
            body.put("illness", illness);
            body.put("medication", medication);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        createPut(NetworkManager.API_URL + "user/simple-medical-history", body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    handler.post(() -> callback.onFailed(-1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject responseJson = getJSONObject(response);
                if (response.isSuccessful()) {
                    if (callback != null) {
                        handler.post(() -> callback.onSuccess(responseJson.optJSONObject("data")));
                    }
                } else {
                    if (callback != null) {
                        if (responseJson.toString().contains("Current week does not exist")) {
                            handler.post(() -> callback.onFailed(404));
                        } else {
                            handler.post(() -> callback.onFailed(response.code()));
                        }
                    }
                }
            }
        });
    }

}
