package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AustrianTest {

    private static void assertParsed(austrian ad, long... numbers) {
        assertEquals(numbers[0], ad.webcams);
        assertEquals(numbers[1], ad.advises);
        assertEquals(numbers[2], ad.outing);
        assertEquals(numbers[3], ad.confirming);
        assertEquals(numbers[4], ad.culturally);
        assertEquals(numbers[5], ad.jboss);
    }

    @Test
    public void eightPartsGiveCapsCadenceNetworkAndUnit() {
        austrian ad = new austrian(" 12 ,3,4,5,6,7, AdMob ,Unit/Id");
        assertParsed(ad, 12, 3, 4, 5, 6, 7);
        assertEquals("admob", ad.cocoa);
        assertEquals("Unit/Id", ad.nearby);
    }

    @Test
    public void fifthPartHasMinimumOfOne() {
        assertParsed(new austrian("1,2,3,4,0,6,net,unit"), 1, 2, 3, 4, 1, 6);
        assertParsed(new austrian("1,2,3,4,-5,6,net,unit"), 1, 2, 3, 4, 1, 6);
    }

    @Test
    public void shortOrNonNumericInputResetsEverything() {
        for (String config : new String[]{"1,2,3,4,5,6,net,", "x,2,3,4,5,6,net,unit", "1,2,3,,5,6,net,unit",
                "1,2,3,x,5,6,net,unit", "1,2,3,4,x,6,net,unit", "1,2,3,4,5,,net,unit"}) {
            austrian ad = new austrian(config);
            assertParsed(ad, 0, 0, 0, 0, 0, 0);
            assertEquals("", ad.cocoa);
            assertEquals("", ad.nearby);
        }
    }
}
