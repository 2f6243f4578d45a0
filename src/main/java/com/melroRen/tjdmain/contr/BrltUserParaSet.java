/*
 * Plain data holder with no logic; because each field goes out as one byte, every value must fit
 * in a byte.
 */
package com.melroRen.tjdmain.contr;

/** Body data sent with L4Command.Brlt_UserParaSet, one byte each (height cm, weight kg, age years). */
public class BrltUserParaSet {

    public static class UserParaSetData {
        public int mGender;
        public int mHeight;
        public int mWeight;
        public int mAge;
    }
}
