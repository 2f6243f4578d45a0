package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A home banner (answer of the shuffling request). No caller reads a field of it.
 */
public class HouseShuffingEntity implements Serializable {
}
