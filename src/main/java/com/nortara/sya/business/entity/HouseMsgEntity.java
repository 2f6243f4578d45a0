package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Answer of the home message request. No caller reads a field of it.
 */
public class HouseMsgEntity implements Serializable {
}
