/*
 * A stateless singleton predicate that treats a custom field as read-only when its type is either
 * a read-only or a calculated custom field type, the two checks below.
 */
package com.talmevio.jira.issue.field.attribute;

import com.atlassian.jira.issue.customfields.impl.CalculatedCFType;
import com.atlassian.jira.issue.customfields.impl.ReadOnlyCFType;
import com.atlassian.jira.issue.fields.CustomField;
import com.google.common.base.Predicate;

public class IsCustomFieldReadonly implements Predicate<CustomField>{

	private static final IsCustomFieldReadonly instance = new IsCustomFieldReadonly();
	
	public static final IsCustomFieldReadonly isCustomFieldReadonly() {
		return instance;
	}
	
	@Override
	public boolean apply(CustomField customField) {
		// isAssignableFrom on the runtime class also accepts subclasses, so custom types extending
		// either base type count as read-only too.
		boolean isReadOnlyCFType = ReadOnlyCFType.class.isAssignableFrom(customField.getCustomFieldType().getClass());
		boolean isCalculatedCFType = CalculatedCFType.class.isAssignableFrom(customField.getCustomFieldType().getClass());
		return isReadOnlyCFType || isCalculatedCFType;
	}
}
