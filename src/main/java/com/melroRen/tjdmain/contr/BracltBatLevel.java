/*
 * Plain holder for the battery level the wristband reports.
 */
package com.melroRen.tjdmain.contr;

/** Battery reading of the wristband. */
public class BracltBatLevel {

    public static class BatLevel {
        public int batlevel;
    }
}
