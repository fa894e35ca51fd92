/*
 * Loads the week's meal plan through DataManager and draws it into linearSchedule. onCreate sets
 * up the toolbar, the pull-to-refresh gesture and the manager, then calls refreshData. refreshData
 * shows the spinner and asks getWeekMeals for the data. On success, createView clears the
 * container and adds one block per non-empty meal slot, each with an icon, a title and one text
 * row per food. The spinner is hidden on both success and failure, and a failed load leaves the
 * previous blocks on screen.
 */
package gr.selrinia.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the meals from getWeekMeals grouped by meal slot, and rebuilds the whole list on every
 * load or swipe-to-refresh.
 */
public class WeeklyScheduleActivity extends AppCompatActivity {

    private DataManager manager;

    private LinearLayout linearSchedule;
    private SwipeRefreshLayout swipeRefreshLayoutMeals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_schedule);
        ButterKnife.bind(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        swipeRefreshLayoutMeals = findViewById(R.id.swipeRefreshLayoutMeals);
        // The pull gesture runs the same load path as the first load in onCreate.
        swipeRefreshLayoutMeals.setOnRefreshListener(() -> refreshData());

        linearSchedule = findViewById(R.id.linearSchedule);

        manager = new DataManager(this, AccountManager.getInstance());
        // Runs last because refreshData needs both swipeRefreshLayoutMeals and manager already
        // assigned.
        refreshData();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the Up arrow closes the screen, but every item is reported as handled because the
        // method always returns true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void refreshData() {
        // Set by hand because a load started from code does not show the spinner on its own.
        swipeRefreshLayoutMeals.setRefreshing(true);

        manager.getWeekMeals(new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject result) {
                // The view is rebuilt before the spinner is hidden, so the spinner stays up until
                // the new blocks are in place.
                createView(result);
                swipeRefreshLayoutMeals.setRefreshing(false);
            }

            @Override
            public void onFailed(Integer code) {
                // The error code is ignored, and the blocks from the last successful load stay
                // visible.
                swipeRefreshLayoutMeals.setRefreshing(false);
            }
        });
    }

    private void createView(final JSONObject object) {
        // Clearing first keeps repeated refreshes from stacking a second copy of every block.
        linearSchedule.removeAllViews();

        // The array order is the top-to-bottom display order, and each key is also the resource
        // name used for that slot's icon and title.
        String[] meals = new String[] {"breakfast", "snack_1", "lunch", "snack_2", "dinner"};
        for (String meal : meals) {
            JSONObject slot = object.optJSONObject(meal);
            JSONArray foods = slot != null ? slot.optJSONArray("foods") : null;
            // A missing slot, or one with no foods, gets no block at all.
            if (foods == null || foods.length() == 0) continue;

            View scheduleView = View.inflate(this, R.layout.item_meal_schedule, null);
            linearSchedule.addView(scheduleView);

            ImageView imageViewMealIcon = scheduleView.findViewById(R.id.imageViewMealIcon);
            TextView textViewMealTitle = scheduleView.findViewById(R.id.textViewMealTitle);
            LinearLayout linearMeals = scheduleView.findViewById(R.id.linearMeals);

            // Resources are looked up by name from the slot key, so "lunch" resolves to the
            // drawable and string both named lunch.
            imageViewMealIcon.setImageResource(getResources().getIdentifier(meal, "drawable", getPackageName()));
            textViewMealTitle.setText(getResources().getIdentifier(meal, "string", getPackageName()));

            for (int i = 0, size = foods.length(); i < size; ++i) {
                View itemView = View.inflate(this, R.layout.item_text, null);
                TextView textView = itemView.findViewById(R.id.textView);

                JSONObject jsonObject = foods.optJSONObject(i);
                // optString yields an empty string when a food has no "name", so that row shows
                // blank text.
                textView.setText(jsonObject.optString("name"));

                linearMeals.addView(itemView);
            }
        }
    }
}
