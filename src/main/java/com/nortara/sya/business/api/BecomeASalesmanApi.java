/*
 * Holds the single request path behind the become-a-salesman action.
 */
package com.nortara.sya.business.api;

public class BecomeASalesmanApi {
    //成为业务员
    public static final String SALESMAIN_STATUS="/my/salesman";
}
