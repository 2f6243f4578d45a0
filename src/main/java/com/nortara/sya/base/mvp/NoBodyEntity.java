/*
 * Empty type, usable where a request or response carries no body.
 */
package com.nortara.sya.base.mvp;

public class NoBodyEntity {
}
