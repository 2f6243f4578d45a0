package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Answer of the member's today step request. No caller reads a field of it.
 */
public class TodayStepEntity implements Serializable {
}
