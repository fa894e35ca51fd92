package gr.selrinia.manager;

import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.call;
import static gr.selrinia.testing.TestBackend.dataManager;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static org.junit.Assert.assertEquals;

import gr.selrinia.models.User;
import gr.selrinia.models.Weeks;
import gr.selrinia.testing.TestBackend.Reply;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DataManager's error names that no screen test meets: 1001 is a disabled account in getStatus
 * but a week that can't be bought in getPayment; 1002 is a failed authentication.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeTest {

    @Test
    public void errorNamesMapToTheCodesTheScreensRead() {
        int id = loggedIn();
        assertEquals(1001, (int) call((Reply<JSONObject> r) -> dataManager().getPayment("piraeus", "one_week", r)).code);

        SERVER.disableUser(id);
        assertEquals(1001, (int) call((Reply<Weeks> r) -> dataManager().getStatus(r)).code);
        AccountManager.getInstance().storeUser(new User(id, "", "", "Anna", 0, 0, new Date(), "not-the-token"));
        assertEquals(1002, (int) call((Reply<Weeks> r) -> dataManager().getStatus(r)).code);
    }
}
