/*
 * Checks LocationAddressDisplay.getBadgeColor: with the first flag false there is no badge, and
 * with it true the second flag picks between two fixed RGB colours.
 */
package app.ptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import org.junit.Test;

public class LocationAddressDisplayTest {
    @Test
    public void onlyDeviceAddressesGetABadgeAndApproximateOnesAnotherColour() {
        assertNull(new LocationAddressDisplay(false, true, "Jl. Merdeka").getBadgeColor());
        assertEquals(Color.rgb(255, 209, 102), (int) new LocationAddressDisplay(true, true, "Bandung").getBadgeColor());
        assertEquals(Color.rgb(198, 225, 227), (int) new LocationAddressDisplay(true, false, "Bandung").getBadgeColor());
    }
}
