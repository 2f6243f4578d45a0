package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Answer of the become-a-salesman condition request. No caller reads a field of it.
 */
public class BecomeASalesManEntity implements Serializable {
}
