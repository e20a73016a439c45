/*
 * Produces display strings for a field on an issue by routing on the field's origin. Custom fields
 * are looked up by id through CustomFieldManager and read through CFValueGetter. All other fields
 * are mapped by IssueFieldService to a StandardIssueField and read through
 * StandardFieldValueGetter. A non-null emptyValue then replaces an empty result.
 */
package com.talmevio.jira.issue.field.value;

import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.IssueFieldOrigin;
import com.talmevio.jira.issue.field.IssueFieldService;
import com.talmevio.jira.issue.field.value.getter.CFValueGetter;
import com.talmevio.jira.issue.field.value.getter.StandardFieldValueGetter;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class IssueFieldValueServiceImpl implements IssueFieldValueService {
	
	private final CustomFieldManager customFieldManager;
	private final CFValueGetter cfValueGetter;
	private final IssueFieldService issueFieldService;
	private final StandardFieldValueGetter standardFieldValueGetter;
	
	public IssueFieldValueServiceImpl(CustomFieldManager customFieldManager,
			CFValueGetter cfValueGetter, IssueFieldService issueFieldService,
			StandardFieldValueGetter standardFieldValueGetter) {
		super();
		this.customFieldManager = customFieldManager;
		this.cfValueGetter = cfValueGetter;
		this.issueFieldService = issueFieldService;
		this.standardFieldValueGetter = standardFieldValueGetter;
	}

	@Override
	public List<String> getValues(IssueField field, Issue issue) {
		// A null emptyValue means an empty result is returned unchanged.
		return this.getValues(field, issue, null);
	}

	@Override
	public List<String> getValues(IssueField field, Issue issue, String emptyValue) {
		List<String> result;
		// Only the customField origin takes this branch; every other origin is treated as a
		// standard field.
		if ( field.getOrigin() == IssueFieldOrigin.customField){
			// The field's id is passed directly as the custom field id.
			CustomField cf = customFieldManager.getCustomFieldObject(field.getId());
			result = cfValueGetter.getAsStrings(issue, cf);
		} else {
			result = standardFieldValueGetter.getAsStrings(issue, this.issueFieldService.findByIssueField(field));
		}
		// For example, an empty result with emptyValue "-" becomes ["-"], while with a null
		// emptyValue the getter's empty list is returned.
		if ( result.isEmpty() && emptyValue != null){
			result = Collections.singletonList(emptyValue);
		}
		return result;
	}

}
