package gr.selrinia;

import com.squareup.picasso.PicassoProvider;

import gr.selrinia.testing.TestBackend;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of App (it looks for "Test" + the manifest's Application class):
 * the backend replacement is up and api.url and places.url are set before App reads them, and the
 * manifest's content provider is created first, as the system does (Robolectric doesn't).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        TestBackend.SERVER.apiUrl();
        Robolectric.setupContentProvider(PicassoProvider.class, "gr.selrinia.com.squareup.picasso");
        super.onCreate();
    }
}
