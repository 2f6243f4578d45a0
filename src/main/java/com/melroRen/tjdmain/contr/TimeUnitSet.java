/*
 * Plain holder with no logic; each of the three settings must fit in one byte.
 */
package com.melroRen.tjdmain.contr;

/** Language, time and unit settings sent with L4Command.Brlt_LANGSet, one byte each. */
public class TimeUnitSet {

    public static class TimeUnitSetData {
        public int Sett1;
        public int Sett2;
        public int Sett3;
    }
}
