/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus, not served): marks a one-argument method
 * that receives the events posted with its tag and argument type.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default "default_tag";

    ThreadMode mode() default ThreadMode.MAIN;
}
