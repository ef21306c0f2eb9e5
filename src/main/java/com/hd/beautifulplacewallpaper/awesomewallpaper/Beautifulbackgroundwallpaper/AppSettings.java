/*
 * Plain holder of five public long fields and twenty-two public String fields, with no methods or
 * constructor. Every long starts at 0 and every String at null until code outside this class
 * assigns it.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

public class AppSettings {

    public long accountant;
    public long euros;
    public long republic;
    public long toast;
    public long wheelchair;

    public String chaitanya;
    public String clones;
    public String cumbria;
    public String germany;

    public String madhur11;
    public String madhur12;
    public String madhur13;
    public String madhur14;
    public String madhur15;
    public String madhur16;

    public String madhur21;
    public String madhur22;
    public String madhur23;
    public String madhur24;
    public String madhur25;
    public String madhur26;

    public String madhur31;
    public String madhur32;
    public String madhur33;
    public String madhur34;
    public String madhur35;
    public String madhur36;

}
