/*
 * Stand-in for ARouter (com.alibaba:arouter-api, not served): marks a field that inject() fills
 * from the extra of the given name.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Autowired {
    /**
     * ARouter's annotation also has required and desc; this stub has only name.
     */
    String name() default "";
}
