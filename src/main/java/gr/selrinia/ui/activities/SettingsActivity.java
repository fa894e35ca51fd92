/*
 * Opens the account, terms and privacy screens from three rows, and the toolbar's up button closes
 * the screen.
 */
package gr.selrinia.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import gr.selrinia.R;
import gr.selrinia.manager.DataManager;
import gr.selrinia.utils.WindowOpener;

/**
 * The account's settings in one place: profile and password, the terms of use and the privacy
 * policy, each opening its own screen.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // DataManager.weeks is read when the row is tapped, not when the screen opens, so the
        // account screen gets the value current at that moment.
        findViewById(R.id.textViewSettingsAccount).setOnClickListener(v -> WindowOpener.openAccountActivity(this, DataManager.weeks));
        findViewById(R.id.textViewSettingsTerms).setOnClickListener(v -> WindowOpener.openTermsActivity(this));
        findViewById(R.id.textViewSettingsPrivacy).setOnClickListener(v -> WindowOpener.openPrivacyActivity(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no item reaches the default handling; only home closes
        // the screen.
        return true;
    }
}
