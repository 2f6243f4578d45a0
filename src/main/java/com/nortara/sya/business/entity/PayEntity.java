package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Answer of the pay request. No caller reads a field of it.
 */
public class PayEntity implements Serializable {
}
