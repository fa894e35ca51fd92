/*
 * The diet programme of the backend replacement (see BackendServer): weeks and their steps,
 * meals, consumed foods, nutritional habits, calls with the dietitian, medical history, weekly
 * payments and the app's configuration.
 */
package backend;

import static backend.BackendServer.invalid;
import static backend.BackendServer.obj;

import backend.BackendServer.Fail;
import backend.BackendServer.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.IntStream;
import java.util.stream.StreamSupport;

class Programme {
    static final List<String> MEALS = List.of("breakfast", "snack_1", "lunch", "snack_2", "dinner");
    private static final List<String> PROFILE = List.of("weight", "meals_per_day", "wake_up_time", "water_intake", "goal");
    private static final List<String> GOALS = List.of("weight_loss", "body_tightening", "weight_maintenance");
    private static final DateTimeFormatter UTC_MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC);
    private final BackendServer s;

    /**
     * A week of a user's programme. Its status moves created -> paid -> nutritional_habits_set ->
     * call_scheduled -> active (when the server's clock passes the call); it is the current week
     * from its date_start once active.
     */
    static class Week {
        int number;
        String status = "created";
        LocalDate start;
        Instant call;
        JsonObject profile, medical;
        final JsonArray consumed = new JsonArray();
        Set<Integer> habits;
    }

    Programme(BackendServer s) {
        this.s = s;
        s.route("GET", "config/app", false, 200, c -> {
            Map<String, Object> config = new LinkedHashMap<>();
            for (String page : s.catalogue.getAsJsonObject("pages").keySet()) config.put(page, obj("url", s.base() + "/pages/" + page));
            return config;
        });
        s.route("GET", "payments/configuration", false, 200, c -> s.catalogue.get("payments"));
        s.route("GET", "nutritional-habits-categories", false, 200, c -> s.catalogue.get("habit_categories"));
        s.route("GET", "nutritional-habits-foods", false, 200, c -> s.catalogue.get("habit_foods"));
        s.route("GET", "calls/availability", false, 200, c -> availability());
        s.route("PUT", "user/weeks/next", true, 200, c -> {
            JsonObject profile = profile(c.body());
            Week next = next(c.user());
            if (next == null) return weekJson(add(c.user(), profile));
            profile.entrySet().forEach(e -> next.profile.add(e.getKey(), e.getValue()));
            return weekJson(next);
        });
        s.route("PATCH", "user/weeks/next", true, 200, c -> patchNext(c.user(), nextWeek(c.user()), c));
        s.route("PUT", "user/weeks/next/nutritional-habits", true, 200, c -> habits(nextWeek(c.user()), c.body()));
        s.route("GET", "user/weeks/previous/nutritional-habits", true, 200, c -> {
            Week next = next(c.user());
            for (int i = c.user().weeks.size() - 1; i >= 0; i--) {
                Week week = c.user().weeks.get(i);
                if (week != next && week.habits != null) {
                    Map<String, Object> habits = new LinkedHashMap<>();
                    week.habits.forEach(id -> habits.put(id.toString(), true));
                    return habits;
                }
            }
            throw new Fail(404, "WEEK_NOT_FOUND", "Previous week does not exist");
        });
        s.route("GET", "user/weeks/current/remaining-meals", true, 200, c -> {
            Week week = currentWeek(c.user());
            String today = today().toString();
            int day = (int) Math.max(1, Math.min(7, ChronoUnit.DAYS.between(week.start, today()) + 1));
            Map<String, Object> meals = new LinkedHashMap<>();
            for (String meal : MEALS) {
                boolean eaten = StreamSupport.stream(week.consumed.spliterator(), false)
                        .anyMatch(e -> today.equals(str(e, "date")) && meal.equals(str(e, "meal_type")));
                meals.put(meal, obj("foods", eaten ? List.of() : plan(week, day, meal)));
            }
            return meals;
        });
        s.route("GET", "user/weeks/current/meals", true, 200, c -> {
            Week week = currentWeek(c.user());
            Map<String, Object> meals = new LinkedHashMap<>();
            for (String meal : MEALS) {
                Set<Map<String, Object>> foods = new LinkedHashSet<>();
                for (int day = 1; day <= 7; day++) foods.addAll(plan(week, day, meal));
                meals.put(meal, obj("foods", foods));
            }
            return meals;
        });
        s.route("POST", "user/weeks/current/consumed-foods", true, 201, c -> consume(currentWeek(c.user()), c));
        s.route("GET", "user/simple-medical-history", true, 200, c -> c.user().weeks.stream().filter(w -> w.medical != null).map(w -> w.medical).toList());
        s.route("PUT", "user/simple-medical-history", true, 200, c -> {
            Week week = next(c.user()) != null ? next(c.user()) : currentWeek(c.user());
            JsonObject medical = new JsonObject();
            medical.addProperty("week_number", week.number);
            for (String key : List.of("allergies", "illness", "medication")) {
                Double value = c.num(key);
                if (value == null || (value != 0 && value != 1)) throw invalid(key + " must be 1 or 0");
                medical.addProperty(key, value.intValue());
            }
            return week.medical = medical;
        });
        s.route("GET", "user/payments", true, 200, c -> s.payments(c.user()));
        s.route("POST", "payments/week", true, 200, c -> {
            JsonObject config = s.catalogue.getAsJsonObject("payments"), pack = null;
            String reason = c.str("reason"), method = c.str("method");
            JsonObject packages = config.getAsJsonObject("subscription").getAsJsonObject("packages");
            if (reason != null && packages.has(reason)) pack = packages.getAsJsonObject(reason);
            Week next = next(c.user());
            if (pack == null || next == null || !"created".equals(next.status)) throw new Fail(422, "NOT_PURCHASABLE", "There is no week to pay for this way");
            if (method == null || !config.getAsJsonObject("week").getAsJsonObject("methods").has(method)) throw invalid("Unknown payment method");
            return s.checkout(c.user(), null, pack.get("weeks").getAsInt(), reason, method, pack.get("price").getAsDouble());
        });
    }

    /** The programme's day: like the app, a day starts at 05:00 local time. */
    LocalDate today() {
        return LocalDateTime.ofInstant(s.now().minus(Duration.ofHours(5)), s.zone).toLocalDate();
    }

    /** The moves that time makes: a week whose call time has passed is active. */
    void advance(User user) {
        for (Week week : user.weeks)
            if ("call_scheduled".equals(week.status) && !s.now().isBefore(week.call)) week.status = "active";
    }

    Week current(User user) {
        for (int i = user.weeks.size() - 1; i >= 0; i--) {
            Week week = user.weeks.get(i);
            if ("active".equals(week.status) && !week.start.isAfter(today())) return week;
        }
        return null;
    }

    /** The last week while it has not become current. */
    Week next(User user) {
        Week last = user.weeks.isEmpty() ? null : user.weeks.get(user.weeks.size() - 1);
        return last == current(user) ? null : last;
    }

    private Week currentWeek(User user) {
        Week week = current(user);
        if (week == null) throw new Fail(404, "WEEK_NOT_FOUND", "Current week does not exist");
        return week;
    }

    private Week nextWeek(User user) {
        Week week = next(user);
        if (week == null) throw new Fail(404, "WEEK_NOT_FOUND", "Next week does not exist");
        return week;
    }

    /** Adds a created week with the given diet profile, or the last one's; it starts after the last week. */
    Week add(User user, JsonObject profile) {
        Week week = new Week();
        week.number = user.weeks.size() + 1;
        week.profile = profile(user.weeks.isEmpty() ? user.profile : user.weeks.get(user.weeks.size() - 1).profile);
        if (profile != null) profile.entrySet().forEach(e -> week.profile.add(e.getKey(), e.getValue()));
        user.weeks.add(week);
        week.start = startFrom(user, week, today().plusDays(1));
        return week;
    }

    /** A week starts on the given day at the earliest, and after the week before it. */
    private LocalDate startFrom(User user, Week week, LocalDate earliest) {
        int i = user.weeks.indexOf(week);
        LocalDate afterPrevious = i > 0 ? user.weeks.get(i - 1).start.plusDays(7) : earliest;
        return afterPrevious.isAfter(earliest) ? afterPrevious : earliest;
    }

    Map<String, Object> weekJson(Week week) {
        if (week == null) return null;
        Map<String, Object> json = obj("week_number", week.number, "status", week.status, "date_start", week.start.toString(),
                "date_end", week.start.plusDays(6).toString(), "call_date", week.call == null ? null : BackendServer.UTC_SECONDS.format(week.call),
                "consumed_foods", week.consumed);
        week.profile.entrySet().forEach(e -> json.put(e.getKey(), e.getValue()));
        return json;
    }

    /** The diet profile keys of a body (weight, meals_per_day, wake_up_time, water_intake, goal), checked. */
    static JsonObject profile(JsonObject body) {
        JsonObject profile = new JsonObject();
        for (String key : PROFILE) if (body.has(key) && !body.get(key).isJsonNull()) profile.add(key, body.get(key));
        Double weight = BackendServer.number(str(profile, "weight"), "weight"), meals = BackendServer.number(str(profile, "meals_per_day"), "meals_per_day");
        if (weight != null && weight <= 0) throw invalid("weight must be positive");
        if (meals != null && (meals < 1 || meals > 6)) throw invalid("meals_per_day must be 1 to 6");
        if (profile.has("goal") && !GOALS.contains(str(profile, "goal"))) throw invalid("Unknown goal");
        return profile;
    }

    private Object patchNext(User user, Week week, BackendServer.Call c) {
        String status = c.str("status");
        if ("paid".equals(status)) {
            // Paying by a prepaid week; a week already paid goes back to this step for free.
            if ("created".equals(week.status)) {
                if (user.remainingWeeks == 0) throw new Fail(402, "PAYMENT_REQUIRED", "No prepaid week is left");
                user.remainingWeeks--;
            } else if (!List.of("paid", "nutritional_habits_set").contains(week.status)) {
                throw new Fail(422, "INVALID_STATUS", "The week is " + week.status);
            }
        } else if ("call_scheduled".equals(status)) {
            if (!List.of("nutritional_habits_set", "call_scheduled").contains(week.status)) throw new Fail(422, "INVALID_STATUS", "The week is " + week.status);
            Instant call;
            try {
                call = LocalDateTime.parse(c.str("call_date"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                        .truncatedTo(ChronoUnit.MINUTES).toInstant(ZoneOffset.UTC);
            } catch (RuntimeException e) {
                call = null;
            }
            if (call == null || !inCalendar(call) || free(call, week) <= 0) throw new Fail(422, "INVALID_DATE", "The call date is not available");
            week.call = call;
            week.start = startFrom(user, week, LocalDate.ofInstant(call, s.zone).plusDays(1));
        } else {
            throw invalid("Unknown status " + status);
        }
        week.status = status;
        return weekJson(week);
    }

    private Object habits(Week week, JsonObject body) {
        if (!List.of("paid", "nutritional_habits_set").contains(week.status)) throw new Fail(422, "INVALID_STATUS", "The week is " + week.status);
        Map<Integer, Integer> categoryOf = new TreeMap<>();
        for (JsonElement food : s.catalogue.getAsJsonArray("habit_foods"))
            categoryOf.put(food.getAsJsonObject().get("id").getAsInt(), food.getAsJsonObject().get("category_id").getAsInt());
        Set<Integer> chosen = new TreeSet<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            Integer id = BackendServer.number(e.getKey(), "food id").intValue();
            if (!categoryOf.containsKey(id)) throw invalid("Unknown food " + id);
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsBoolean()) chosen.add(id);
        }
        for (JsonElement element : s.catalogue.getAsJsonArray("habit_categories")) {
            JsonObject category = element.getAsJsonObject();
            int id = category.get("id").getAsInt();
            long foods = categoryOf.values().stream().filter(c -> c == id).count(), have = chosen.stream().filter(f -> categoryOf.get(f) == id).count();
            if (have < Math.min(foods, category.get("minimum").getAsInt()))
                throw invalid("Choose at least " + category.get("minimum").getAsInt() + " of " + category.get("name").getAsString());
        }
        week.habits = chosen;
        week.status = "nutritional_habits_set";
        return weekJson(week);
    }

    private Object consume(Week week, BackendServer.Call c) {
        String date = c.str("date"), meal = c.str("meal_type");
        Double food = c.num("food_id");
        long day;
        try {
            day = LocalDate.parse(date).isAfter(today()) ? 0 : ChronoUnit.DAYS.between(week.start, LocalDate.parse(date)) + 1;
        } catch (RuntimeException e) {
            day = 0;
        }
        if (day < 1 || day > 7) throw new Fail(422, "INVALID_DATE", "The date is not a day of the current week so far");
        if (!MEALS.contains(meal) || food == null) throw invalid("meal_type and food_id are required");
        // Food 0 records a meal skipped; any other food must be one of the day's choices for the meal.
        Map<String, Object> chosen = plan(week, (int) day, meal).stream().filter(f -> f.get("id").equals(food.intValue())).findFirst().orElse(null);
        if (food != 0 && chosen == null) throw invalid("The food is not among the meal's choices");
        for (int i = week.consumed.size() - 1; i >= 0; i--) {
            JsonElement e = week.consumed.get(i);
            if (date.equals(str(e, "date")) && meal.equals(str(e, "meal_type"))) week.consumed.remove(i);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("date", date);
        entry.addProperty("meal_type", meal);
        entry.addProperty("food_id", food.intValue());
        entry.addProperty("food_name", chosen == null ? "" : (String) chosen.get("name"));
        week.consumed.add(entry);
        return entry;
    }

    /** A day's choices for a meal: three catalogue foods that fit the week's goal, turning with the day. */
    List<Map<String, Object>> plan(Week week, int day, String meal) {
        String kind = meal.startsWith("snack") ? "snack" : meal, goal = str(week.profile, "goal");
        List<JsonObject> fit = new ArrayList<>();
        for (JsonElement e : s.catalogue.getAsJsonArray("foods")) {
            JsonObject food = e.getAsJsonObject();
            if (kind.equals(str(food, "meal")) && (goal == null || !food.has("goals") || food.getAsJsonArray("goals").contains(new JsonPrimitive(goal)))) fit.add(food);
        }
        int from = week.number * 7 + day + MEALS.indexOf(meal);
        return IntStream.range(0, Math.min(3, fit.size())).mapToObj(i -> fit.get((from + i) % fit.size()))
                .map(f -> obj("id", f.get("id").getAsInt(), "name", str(f, "name"))).toList();
    }

    /** Free call slots, {"yyyy-MM-dd" (local day): {"yyyy-MM-dd HH:mm" (UTC): free places}}, from the catalogue's calendar. */
    private Map<String, Map<String, Integer>> availability() {
        JsonObject calls = s.catalogue.getAsJsonObject("calls");
        Map<String, Map<String, Integer>> days = new TreeMap<>();
        LocalDate first = LocalDate.ofInstant(s.now(), s.zone);
        for (LocalDate day = first; day.isBefore(first.plusDays(calls.get("days_ahead").getAsInt())); day = day.plusDays(1)) {
            for (LocalTime t = LocalTime.parse(str(calls, "from")); t.isBefore(LocalTime.parse(str(calls, "to"))); t = t.plusMinutes(calls.get("minutes").getAsInt())) {
                Instant slot = day.atTime(t).atZone(s.zone).toInstant();
                if (inCalendar(slot) && free(slot, null) > 0)
                    days.computeIfAbsent(day.toString(), k -> new TreeMap<>()).put(UTC_MINUTES.format(slot), free(slot, null));
            }
        }
        return days;
    }

    /** A slot is on the calendar: in the days ahead, on a working day, at a slot time, and not past. */
    private boolean inCalendar(Instant slot) {
        JsonObject calls = s.catalogue.getAsJsonObject("calls");
        LocalDateTime local = LocalDateTime.ofInstant(slot, s.zone);
        LocalDate first = LocalDate.ofInstant(s.now(), s.zone);
        LocalTime from = LocalTime.parse(str(calls, "from")), to = LocalTime.parse(str(calls, "to"));
        return slot.isAfter(s.now()) && local.toLocalDate().isBefore(first.plusDays(calls.get("days_ahead").getAsInt()))
                && calls.getAsJsonArray("weekdays").contains(new JsonPrimitive(local.getDayOfWeek().getValue()))
                && !local.toLocalTime().isBefore(from) && local.toLocalTime().isBefore(to)
                && ChronoUnit.MINUTES.between(from, local.toLocalTime()) % calls.get("minutes").getAsInt() == 0;
    }

    /** Places left at a slot: the capacity less the calls booked there by all users (but the given week). */
    private int free(Instant slot, Week except) {
        long booked = s.users.values().stream().flatMap(u -> u.weeks.stream())
                .filter(w -> w != except && "call_scheduled".equals(w.status) && slot.equals(w.call)).count();
        return s.catalogue.getAsJsonObject("calls").get("capacity").getAsInt() - (int) booked;
    }

    /** A paid weekly checkout: its weeks are prepaid, and the next week waiting for payment takes one. */
    void paid(User user, int weeks) {
        user.remainingWeeks += weeks;
        Week next = next(user);
        if (next != null && "created".equals(next.status)) {
            user.remainingWeeks--;
            next.status = "paid";
        }
    }

    BackendServer.Res page(String name) {
        JsonObject pages = s.catalogue.getAsJsonObject("pages");
        if (!pages.has(name)) return BackendServer.html(404, "Not found", "No such page.");
        return BackendServer.html(200, str(pages.getAsJsonObject(name), "title"), str(pages.getAsJsonObject(name), "text"));
    }

    private static String str(JsonElement object, String key) {
        JsonElement e = object.getAsJsonObject().get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }
}
