package gr.selrinia;

import android.app.Application;

import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.StorageManager;
import gr.selrinia.network.NetworkManager;

/**
 * Sets up the process-wide managers. The order matters: AccountManager reads the stored user
 * through StorageManager and hands its credentials to NetworkManager.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        StorageManager.initialize(this);
        NetworkManager.initialize(this);
        AccountManager.initialize(this);
    }
}
