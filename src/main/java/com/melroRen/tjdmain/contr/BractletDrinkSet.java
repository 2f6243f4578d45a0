/*
 * Plain data holder with no logic; the code that sends and reads it fills the fields.
 */
package com.melroRen.tjdmain.contr;

/** Drink reminder interval: allminutes is sent; hour and minute are its split when read back. */
public class BractletDrinkSet {

    public static class DrinkSetData {
        public int allminutes;
        public int hour;
        public int minute;
    }
}
