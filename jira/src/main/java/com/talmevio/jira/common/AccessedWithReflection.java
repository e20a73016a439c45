package com.talmevio.jira.common;

/**
 * Annotation warning about accessing a field/method with reflection to ensure that changes to the field/method are
 * checked against any reflection based access, as they may break code that uses reflection that is missed by the
 * compiler.
 */
public @interface AccessedWithReflection {
}
