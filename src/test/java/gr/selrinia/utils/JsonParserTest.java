/*
 * Checks the rules of JsonParser's shared Gson: booleans are read from 1 and 0 as well as from
 * true and false, and strings inside a parsed network model are trimmed of surrounding spaces.
 */
package gr.selrinia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gr.selrinia.models.network.GetUserAddressesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the Gson that reads every network model.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void booleansArriveAsOneOrZeroOrAsLiterals() {
        // The numeric and literal forms go through the same Gson into a boxed Boolean.
        assertTrue(JsonParser.getGson().fromJson("1", Boolean.class));
        assertFalse(JsonParser.getGson().fromJson("0", Boolean.class));
        assertTrue(JsonParser.getGson().fromJson("true", Boolean.class));
        assertFalse(JsonParser.getGson().fromJson("false", Boolean.class));
    }

    @Test
    public void stringsOfNetworkModelsAreTrimmed() {
        // The address loses its spaces on both sides, and a city made only of spaces is trimmed to
        // an empty string rather than kept or turned into null.
        GetUserAddressesResponse response = JsonParser.parse(
                "{\"data\":[{\"id\":3,\"address\":\"  Ermou \",\"city\":\" \"}]}", GetUserAddressesResponse.class);

        GetUserAddressesResponse.Address address = response.getAddresses().get(0);
        assertEquals("Ermou", address.getAddress());
        assertEquals("", address.getCity());
    }
}
