/*
 * Field marker, kept at runtime, that JsonSerializerImpl checks to leave a field out of JSON
 * writing and reading.
 */
package com.talmevio.jira.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Exclude {
}
