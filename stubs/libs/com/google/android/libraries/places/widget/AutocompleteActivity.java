/*
 * Stand-in for Google Places' autocomplete screen, which can't be had here. The user types; a
 * moment after the last keystroke the text goes to the Places text search at the system property
 * places.url (GET place/textsearch/json?query=..&key=.., the key the app holds as its string
 * google_maps_api_key) and the answers are listed. A pick finishes with
 * RESULT_OK and the Place (its id, address and position, as the caller's fields ask), Back with
 * RESULT_CANCELED, a failed search with RESULT_ERROR and a Status saying why.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text change cancels any pending run and reschedules search 300 ms later on the main looper, so
 * only a pause in typing sends a request. search replaces mCall, and answer moves back to the main
 * thread, where it drops any reply whose call is no longer mCall or that comes after finish. show
 * rebuilds mPlaces and the adapter in step, so a clicked list position picks the matching Place.
 */
public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;

    private static final long SEARCH_DELAY_MS = 300;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mSearch = this::search;
    private final List<Place> mPlaces = new ArrayList<>();
    private List<?> mFields;
    private EditText mQueryField;
    private ArrayAdapter<String> mAdapter;
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFields = (List<?>) getIntent().getSerializableExtra(Autocomplete.EXTRA_FIELDS);
        if (mFields == null) {
            mFields = Arrays.asList(Place.Field.values());
        }

        mQueryField = new EditText(this);
        mQueryField.setSingleLine(true);
        mQueryField.setHint(android.R.string.search_go);
        mQueryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mHandler.removeCallbacks(mSearch);
                mHandler.postDelayed(mSearch, SEARCH_DELAY_MS);
            }
        });

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, mPlaces.get(position)));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mQueryField);
        layout.addView(list);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mSearch);
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread; a newer search cancels the one before, whose answer is dropped.
     */
    private void search() {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        String query = mQueryField.getText().toString().trim();
        if (query.isEmpty()) {
            mPlaces.clear();
            mAdapter.clear();
            return;
        }
        HttpUrl url = HttpUrl.get(System.getProperty("places.url", "https://maps.googleapis.com/maps/api/"))
                .newBuilder().addPathSegments("place/textsearch/json").addQueryParameter("query", query)
                .addQueryParameter("key", getString(getResources().getIdentifier("google_maps_api_key", "string", getPackageName()))).build();
        final Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                answer(call, null, "Search failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    answer(call, text, response.isSuccessful() ? null : "Search failed: HTTP " + response.code());
                }
            }
        });
    }

    /**
     * Called on OkHttp's thread; the answer is handled on the main thread unless a newer search
     * or the end of this screen has made it stale.
     */
    private void answer(Call call, String body, String error) {
        runOnUiThread(() -> {
            if (call != mCall || isFinishing()) {
                return;
            }
            mCall = null;
            if (error != null) {
                fail(error);
                return;
            }
            try {
                JSONObject json = new JSONObject(body);
                String status = json.getString("status");
                if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) {
                    fail((status + " " + json.optString("error_message")).trim());
                    return;
                }
                show(json.getJSONArray("results"));
            } catch (JSONException e) {
                fail("Unreadable search answer: " + e.getMessage());
            }
        });
    }

    private void show(JSONArray results) throws JSONException {
        mPlaces.clear();
        mAdapter.clear();
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            String address = result.getString("formatted_address");
            // Only ID, ADDRESS and LAT_LNG are ever filled here, and any other field the caller
            // asks for stays unset, unlike Google's widget, which returns each field requested.
            mPlaces.add(new Place(
                    mFields.contains(Place.Field.ID) ? result.getString("place_id") : null,
                    mFields.contains(Place.Field.ADDRESS) ? address : null,
                    mFields.contains(Place.Field.LAT_LNG) ? new LatLng(location.getDouble("lat"), location.getDouble("lng")) : null));
            mAdapter.add(result.optString("name") + "\n" + address);
        }
    }

    private void fail(String message) {
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, new Status(message)));
        finish();
    }
}
