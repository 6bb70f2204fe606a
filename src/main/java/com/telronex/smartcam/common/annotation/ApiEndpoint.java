/*
 * Runtime-kept annotation for methods that carries one required name string, readable through
 * reflection.
 */
package com.telronex.smartcam.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiEndpoint {
    String name();
}
