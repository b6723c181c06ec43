/*
 * Stand-in for the outside string protection tool, written from its callers. It only marks where
 * strings are hidden; it hides and reveals nothing.
 */
package com.dexprotector.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface StringEncryption {
}
