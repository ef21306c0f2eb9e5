package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

public class austrian {
    long firstValue;
    long secondValue;
    long thirdValue;
    long fourthValue;
    long fifthValue;
    long sixthValue;
    String lowerText;
    String text;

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
            if (isNumeric(settingsString[0].replace(" ",""))&&isNumeric(settingsString[1].replace(" ","")) && isNumeric(settingsString[2].replace(" ","")) && !settingsString[3].replace(" ","").equals("") && !settingsString[4].replace(" ","").equals("")) {
                firstValue=Long.parseLong(settingsString[0].replace(" ",""));
                secondValue=Long.parseLong(settingsString[1].replace(" ",""));
                thirdValue=Long.parseLong(settingsString[2].replace(" ",""));
                fourthValue=Long.parseLong(settingsString[3].replace(" ",""));
                fifthValue=Long.parseLong(settingsString[4].replace(" ",""));
                if (fifthValue<1){ //fifth value has a minimum of 1
                    fifthValue=1;
                }
                sixthValue=Long.parseLong(settingsString[5].replace(" ",""));
                // Only the seventh part is lowercased. The eighth keeps its case.
                lowerText=settingsString[6].replace(" ","").toLowerCase();
                text=settingsString[7].replace(" ","");

            }else{
                firstValue=0;
                secondValue=0;
                thirdValue=0;
                fourthValue=0;
                fifthValue=0;
                sixthValue=0;
                lowerText="";
                text="";
            }
        }else{
            firstValue=0;
            secondValue=0;
            thirdValue=0;
            fourthValue=0;
            fifthValue=0;
            sixthValue=0;
            lowerText="";
            text="";
        }
    }
}
