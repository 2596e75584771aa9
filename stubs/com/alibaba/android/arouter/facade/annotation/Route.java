/*
 * Stand-in for ARouter's annotation (com.alibaba:arouter-annotation): the path an activity is
 * opened by. Kept at run time, because the ARouter stand-in reads it from the manifest's activities.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    /**
     * ARouter's Route also has group, name, extras and priority; this stub has only path.
     */
    String path();
}
