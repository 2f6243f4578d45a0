/*
 * Plain holder for one alarm: its id, on/off switch, interval and time of day, with the weekdays
 * kept both as packed bits and as one byte per day.
 */
package com.melroRen.tjdmain.contr;

/** A wristband alarm as L4Command.AlarmClockSet sends it and L4M reads it back. */
public class AlarmClock {

    public static class AlarmClockData {
        public int clockId_int;
        /** 1 on, 0 off. */
        public int clock_switch;
        public int interval;
        /** The packed weekday bits as read back. */
        public int week;
        public int hours;
        public int minutes;
        /** Weekdays to set, one entry per bit (1 = on), packed into week when sent. */
        public byte[] weeks = new byte[8];
    }
}
