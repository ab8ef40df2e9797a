/*
 * Checks how parseOccupant turns a JSON occupant into a ChannelOccupant. One test shows the
 * defaults for missing, blank or null fields. The other shows how out-of-range numbers are
 * clamped, how an empty address is rebuilt and how home channels are filtered.
 */
package app.ptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How ChannelUtils.parseOccupant reads the occupant objects of channel lists and state broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsOccupantParseTest {

    @Test
    public void missingFieldsTakeDefaultsAndUnsentPermissionsStayUnset() throws Exception {
        // A blank presenceStatus and a JSON null vipNameColor take the same defaults as missing
        // fields. canPublish sent as null stays null, like the unsent canModerate.
        ChannelOccupant occupant = ChannelUtils.parseOccupant(new JSONObject(
                "{\"id\":\"u1\",\"presenceStatus\":\" \",\"vipNameColor\":null,\"canPublish\":null}"));
        assertEquals("Pengguna", occupant.displayName);
        assertEquals("available", occupant.presenceStatus);
        assertEquals("cyan", occupant.vipNameColor);
        assertNull(occupant.canPublish);
        assertNull(occupant.canModerate);
        assertNull(occupant.grade);
        assertTrue(occupant.profileCompleted);
        assertEquals("ID", occupant.countryCode);
        assertTrue(occupant.homeChannels.isEmpty());
    }

    @Test
    public void presentValuesAreNormalisedAndDuplicateHomeChannelsDropped() throws Exception {
        // Expected: points -5 is clamped to 0, vipCrown 99 to 6 and audioLevel 3.5 to 1.0. The
        // empty address becomes location and provinceName joined by ", ", with the blank
        // regencyName skipped. Of the home channels, the second "a" entry and the repeated code-13
        // entry are dropped, and so is the entry with a blank code.
        ChannelOccupant occupant = ChannelUtils.parseOccupant(new JSONObject("{\"id\":\"u2\","
                + "\"points\":-5,\"vipCrown\":99,\"audioLevel\":3.5,\"address\":\"\","
                + "\"location\":\"Jl. Merdeka\",\"regencyName\":\" \",\"provinceName\":\"Bali\","
                + "\"homeChannels\":[{\"slug\":\"a\",\"code\":\"11\"},{\"slug\":\"a\",\"code\":\"12\"},"
                + "{\"slug\":\"\",\"code\":\"13\"},{\"slug\":\"\",\"code\":\"13\"},{\"slug\":\"b\",\"code\":\" \"}]}"));
        assertEquals(Integer.valueOf(0), occupant.points);
        assertEquals(6, occupant.vipCrown);
        assertEquals(1.0f, occupant.audioLevel, 0.0f);
        assertEquals("Jl. Merdeka, Bali", occupant.address);
        assertEquals(Arrays.asList(new HomeChannel("a", "11", ""), new HomeChannel("", "13", "")),
                occupant.homeChannels);
    }
}
