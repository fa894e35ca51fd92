/*
 * Shows a portrait splash layout and moves on after three seconds or at the first touch, whichever
 * comes first. Both paths call goToNextScreen, which opens the guide screen for a logged-out user
 * and the main screen otherwise, then finishes. onDestroy removes the pending timer.
 */
package gr.selrinia.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.utils.WindowOpener;

public class SplashActivity extends BaseActivity {
    // close splash screen delay
    public final static int CLOSE_SPLASH_AFTER = 3; // sec

    /**
     * Static handler on the main looper. The posted lambda holds the activity until it runs or the
     * activity is destroyed.
     */
    private static Handler sHandler = new Handler();

    private final Runnable mGoToNextScreen = this::goToNextScreen;

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_splash );
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The delay is 3 * 1000 = 3000 ms.
        sHandler.postDelayed(mGoToNextScreen, CLOSE_SPLASH_AFTER * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sHandler.removeCallbacks(mGoToNextScreen);
    }


    @Override
    public boolean onTouchEvent ( MotionEvent event ) {

        switch ( event.getAction () ) {
            // Only the initial touch-down navigates. Every other action goes to the default
            // handling.
            case MotionEvent.ACTION_DOWN:
                goToNextScreen();
                return true;
        }
        return super.onTouchEvent ( event );
    }

    private void goToNextScreen(){
        // A touch calls finish(), but the timer can still fire before onDestroy removes it. This
        // check stops a second screen from opening.
        if(isFinishing()) return;

        if(!AccountManager.getInstance().isLoggedIn()){
            WindowOpener.openGuideActivity ( this );
        } else {
            WindowOpener.openMainActivity( this);
        }
        finish ();
    }
}
