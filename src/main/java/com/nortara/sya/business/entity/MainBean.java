package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Answer of the main request. No caller reads a field of it.
 */
public class MainBean implements Serializable {
}
