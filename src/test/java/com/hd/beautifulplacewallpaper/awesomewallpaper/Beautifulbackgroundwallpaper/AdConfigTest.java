/*
 * Checks that AdConfig splits one comma-separated string into six numeric fields, a network and an
 * ad unit id. Each test passes literal strings, and assertParsed compares the six numbers in the
 * order the string lists them. Parts are trimmed and the network is lowercased. The fifth number
 * is raised to at least 1, and any missing or non-numeric part resets all numbers to 0 and both
 * strings to empty.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdConfigTest {

    private static void assertParsed(AdConfig ad, long... numbers) {
        assertEquals(numbers[0], ad.maxImpressions);
        assertEquals(numbers[1], ad.maxClicks);
        assertEquals(numbers[2], ad.outing);
        assertEquals(numbers[3], ad.holdFirst);
        assertEquals(numbers[4], ad.showEvery);
        assertEquals(numbers[5], ad.drawLimit);
    }

    @Test
    public void eightPartsGiveCapsCadenceNetworkAndUnit() {
        AdConfig ad = new AdConfig(" 12 ,3,4,5,6,7, AdMob ,Unit/Id");
        assertParsed(ad, 12, 3, 4, 5, 6, 7);
        assertEquals("admob", ad.network);
        assertEquals("Unit/Id", ad.adUnitId);
    }

    @Test
    public void fifthPartHasMinimumOfOne() {
        assertParsed(new AdConfig("1,2,3,4,0,6,net,unit"), 1, 2, 3, 4, 1, 6);
        assertParsed(new AdConfig("1,2,3,4,-5,6,net,unit"), 1, 2, 3, 4, 1, 6);
    }

    @Test
    public void shortOrNonNumericInputResetsEverything() {
        // An empty last part counts as missing, just as an empty numeric part does, so the first
        // string resets everything although it has eight commas' worth of parts.
        for (String config : new String[]{"1,2,3,4,5,6,net,", "x,2,3,4,5,6,net,unit", "1,2,3,,5,6,net,unit",
                "1,2,3,x,5,6,net,unit", "1,2,3,4,x,6,net,unit", "1,2,3,4,5,,net,unit"}) {
            AdConfig ad = new AdConfig(config);
            assertParsed(ad, 0, 0, 0, 0, 0, 0);
            assertEquals("", ad.network);
            assertEquals("", ad.adUnitId);
        }
    }
}
