/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.nortara.sya.business.singleClick;

public class SingleClickAspect {
}
