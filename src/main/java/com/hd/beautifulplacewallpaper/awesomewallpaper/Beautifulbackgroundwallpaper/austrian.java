package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

public class austrian {
    long webcams;
    long advises;
    long outing;
    long confirming;
    long culturally;
    long jboss;
    String cocoa;
    String nearby;

    /**
     * Accepts only what Long.parseLong accepts: an optional sign and digits within long range.
     * Empty or overflowing text gives false.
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
    public austrian(String string){
        String[] settingsString=string.split(",");
        // String.split drops trailing empty parts, so "1,2,3,4,5,6,a," gives seven parts and
        // resets everything.
        if (settingsString.length>7){
            // Spaces are stripped before every check and parse, so " 12 " counts as 12.
            if (isNumeric(settingsString[0].replace(" ",""))&&isNumeric(settingsString[1].replace(" ","")) && isNumeric(settingsString[2].replace(" ","")) && isNumeric(settingsString[3].replace(" ","")) && isNumeric(settingsString[4].replace(" ","")) && isNumeric(settingsString[5].replace(" ",""))) {
                webcams=Long.parseLong(settingsString[0].replace(" ",""));
                advises=Long.parseLong(settingsString[1].replace(" ",""));
                outing=Long.parseLong(settingsString[2].replace(" ",""));
                confirming=Long.parseLong(settingsString[3].replace(" ",""));
                culturally=Long.parseLong(settingsString[4].replace(" ",""));
                if (culturally<1){ //fifth value has a minimum of 1
                    culturally=1;
                }
                jboss=Long.parseLong(settingsString[5].replace(" ",""));
                // Only the seventh part is lowercased. The eighth keeps its case.
                cocoa=settingsString[6].replace(" ","").toLowerCase();
                nearby=settingsString[7].replace(" ","");

            }else{
                webcams=0;
                advises=0;
                outing=0;
                confirming=0;
                culturally=0;
                jboss=0;
                cocoa="";
                nearby="";
            }
        }else{
            webcams=0;
            advises=0;
            outing=0;
            confirming=0;
            culturally=0;
            jboss=0;
            cocoa="";
            nearby="";
        }
    }
}
