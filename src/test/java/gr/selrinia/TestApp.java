package gr.selrinia;

import gr.selrinia.testing.TestBackend;

/**
 * Robolectric runs this in place of App (it looks for "Test" + the manifest's Application class):
 * the backend replacement is up and api.url and places.url are set before App reads them.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        TestBackend.SERVER.apiUrl();
        super.onCreate();
    }
}
