/*
 * Enumerates the attribute flags a field may be tagged with.
 */
package com.talmevio.jira.issue.field.attribute;

public enum Attribute {

	multivalue, readonly, editWithUI
}
