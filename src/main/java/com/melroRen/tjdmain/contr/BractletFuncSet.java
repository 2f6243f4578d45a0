/*
 * Plain holder with no logic: each boolean is one function switch, and bits0 holds raw bytes;
 * nothing here keeps the two in step.
 */
package com.melroRen.tjdmain.contr;

/** Function switches of the wristband; bits0 holds the raw bits read back. */
public class BractletFuncSet {

    public static class FuncSetData {
        public byte[] bits0;
        public boolean mSW_manage;
        public boolean mSW_sed;
        public boolean mSW_drink;
        public boolean mSW_camera;
        public boolean mSW_antilost;
    }
}
