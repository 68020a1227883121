package com.briberia.monako.data.bean.streaming;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter whose value is exposed, with the label key and URI fragment it is exposed under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExposedMethod {

    String labelKey();
    String uriFragment();
    /**
     * Retained at runtime for reflection. tableText defaults to true and wrapperType to "text".
     */
    boolean tableText() default true;
    String wrapperType() default "text";

}
