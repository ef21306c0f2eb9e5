/*
 * Turns one comma-separated settings string into six whole-number limits, a network name and an ad
 * unit id. Each part has its spaces removed before it is used. The first six parts must parse as
 * longs before anything is assigned. Only the constructor sets the fields, and isNumeric is its
 * parse check.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

public class AdConfig {
    long maxImpressions;
    long maxClicks;
    long outing;
    long holdFirst;
    long showEvery;
    long drawLimit;
    String network;
    String adUnitId;

    /**
     * Uses Long.parseLong as the test, so a leading sign is accepted but decimals and values
     * outside the long range return false.
     */
    public boolean isNumeric(String str){  //check if string is number
        try{
            Long.parseLong(str);
        }catch(NumberFormatException nfe){
            return false;
        }
        return true;
    }

    // Expects at least eight comma-separated parts; otherwise all values are reset.
    public AdConfig(String string){
        // String.split drops trailing empty parts, so "1,2,3,4,5,6,x," yields seven parts and
        // takes the reset branch. Parts after the eighth are ignored.
        String[] settingsString=string.split(",");
        if (settingsString.length>7){
            // Only the first six parts are checked; parts six and seven are text and may be
            // anything, including empty.
            if (isNumeric(settingsString[0].replace(" ",""))&&isNumeric(settingsString[1].replace(" ","")) && isNumeric(settingsString[2].replace(" ","")) && isNumeric(settingsString[3].replace(" ","")) && isNumeric(settingsString[4].replace(" ","")) && isNumeric(settingsString[5].replace(" ",""))) {
                maxImpressions=Long.parseLong(settingsString[0].replace(" ",""));
                maxClicks=Long.parseLong(settingsString[1].replace(" ",""));
                outing=Long.parseLong(settingsString[2].replace(" ",""));
                holdFirst=Long.parseLong(settingsString[3].replace(" ",""));
                showEvery=Long.parseLong(settingsString[4].replace(" ",""));
                // For example, "0" or "-3" becomes 1. The reset branches below leave showEvery at
                // 0, not 1.
                if (showEvery<1){ //fifth value has a minimum of 1
                    showEvery=1;
                }
                drawLimit=Long.parseLong(settingsString[5].replace(" ",""));
                // The network name is lower-cased, so "AdMob" and "admob" give the same value.
                network=settingsString[6].replace(" ","").toLowerCase();
                adUnitId=settingsString[7].replace(" ","");

            }else{
                maxImpressions=0;
                maxClicks=0;
                outing=0;
                holdFirst=0;
                showEvery=0;
                drawLimit=0;
                network="";
                adUnitId="";
            }
        }else{
            maxImpressions=0;
            maxClicks=0;
            outing=0;
            holdFirst=0;
            showEvery=0;
            drawLimit=0;
            network="";
            adUnitId="";
        }
    }
}
