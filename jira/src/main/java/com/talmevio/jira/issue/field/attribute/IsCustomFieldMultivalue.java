/*
 * A stateless Guava predicate, shared as a singleton, that tells whether a custom field holds
 * multiple values.
 */
package com.talmevio.jira.issue.field.attribute;

import com.atlassian.jira.issue.fields.CustomField;
import com.google.common.base.Predicate;

public class IsCustomFieldMultivalue implements Predicate<CustomField> {

	private static final IsCustomFieldMultivalue instance = new IsCustomFieldMultivalue();
	
	public static final IsCustomFieldMultivalue isCustomFieldMultivalue() {
		return instance;
	}
	
	@Override
	public boolean apply(CustomField input) {
		// Boolean.valueOf yields true only for "true" in any letter case. A missing "multiple"
		// param gives null here, which yields false.
		return Boolean.valueOf(input.getCustomFieldType().getDescriptor().getParams().get("multiple"));	
	}
}
