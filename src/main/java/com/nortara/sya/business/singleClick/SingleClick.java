/*
 * Declares a method annotation that is kept at runtime and carries one long value, an interval in
 * milliseconds.
 */
package com.nortara.sya.business.singleClick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @decribe  该注解用于防止点击过快的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    long value() default 500;//默认为 500 毫秒以内不能重复点击

}
