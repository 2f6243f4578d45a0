/*
 * Plain holder with no logic: each boolean switches one screen on or off, and bits0 holds raw
 * bytes; nothing here keeps the booleans and the bytes in step.
 */
package com.melroRen.tjdmain.contr;

/** Which screens the wristband shows; bits0 holds the raw bits read back. */
public class BractletUISet {

    public static class UISetData {
        public byte[] bits0;
        public boolean mSW_step;
        public boolean mSW_dis;
        public boolean mSW_kal;
        public boolean mSW_hear;
        public boolean mSW_pree;
        public boolean mSW_find;
        public boolean mSW_mac;
        public boolean mSW_shut;
    }
}
