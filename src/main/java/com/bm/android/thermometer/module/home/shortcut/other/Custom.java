/*
 * Marks a class at runtime with an int label and an optional order, which defaults to -1 when left
 * out.
 */
package com.bm.android.thermometer.module.home.shortcut.other;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Custom {
    int label();

    int order() default -1; // 默认-1

}
