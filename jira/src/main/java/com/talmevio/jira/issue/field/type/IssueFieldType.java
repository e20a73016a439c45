/*
 * Defines a fixed set of named field-type constants, each optionally paired with the Jira
 * CustomFieldType implementation class it stands for. Every instance is built through create,
 * which appends it to the shared allInstances list. The list therefore holds the constants in
 * declaration order, followed by any types created later at run time. The class does not override
 * equals or hashCode, so two instances compare equal only when they are the same object.
 */
package com.talmevio.jira.issue.field.type;

import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.impl.CascadingSelectCFType;
import com.atlassian.jira.issue.customfields.impl.DateCFType;
import com.atlassian.jira.issue.customfields.impl.DateTimeCFType;
import com.atlassian.jira.issue.customfields.impl.LabelsCFType;
import com.atlassian.jira.issue.customfields.impl.MultiGroupCFType;
import com.atlassian.jira.issue.customfields.impl.MultiSelectCFType;
import com.atlassian.jira.issue.customfields.impl.MultiUserCFType;
import com.atlassian.jira.issue.customfields.impl.NumberCFType;
import com.atlassian.jira.issue.customfields.impl.ProjectCFType;
import com.atlassian.jira.issue.customfields.impl.SelectCFType;
import com.atlassian.jira.issue.customfields.impl.TextAreaCFType;
import com.atlassian.jira.issue.customfields.impl.TextCFType;
import com.atlassian.jira.issue.customfields.impl.URLCFType;
import com.atlassian.jira.issue.customfields.impl.UserCFType;
import com.atlassian.jira.issue.customfields.impl.VersionCFType;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Type of an issue field, optionally bound to the {@link CustomFieldType} class it stands for
 */
public class IssueFieldType {
	
	/**
	 * This must stay declared above the constants, because static initializers run in textual
	 * order; if it were moved below them, each create call would find the list still null and
	 * throw. A copy-on-write list lets create run while other threads iterate it.
	 */
	final static List<IssueFieldType> allInstances = Lists.newCopyOnWriteArrayList();

	/**
	 * Constants given a class can be indexed by that class in IssueFieldTypeRepository.
	 */
	public static final IssueFieldType date = create("date", DateCFType.class);
	public static final IssueFieldType datetime = create("datetime", DateTimeCFType.class);
	/**
	 * A null class yields an absent Optional, so types such as componentsCollection and status can
	 * never be found by custom field class.
	 */
	public static final IssueFieldType componentsCollection = create("componentsCollection", null);
	public static final IssueFieldType status = create("status", null);
	public static final IssueFieldType text = create("text", TextCFType.class);
	public static final IssueFieldType textArea = create("textArea", TextAreaCFType.class);
	public static final IssueFieldType url = create("url", URLCFType.class);
	public static final IssueFieldType number = create("number", NumberCFType.class);
	public static final IssueFieldType project = create("project", ProjectCFType.class);
	public static final IssueFieldType select = create("select", SelectCFType.class);
	public static final IssueFieldType selectCollection = create("selectCollection", MultiSelectCFType.class);
	public static final IssueFieldType selectCascading = create("selectCascading", CascadingSelectCFType.class);
	public static final IssueFieldType user = create("user", UserCFType.class);
	public static final IssueFieldType usersCollection = create("usersCollection", MultiUserCFType.class);
	public static final IssueFieldType groupsCollection = create("groupsCollection", MultiGroupCFType.class);
	public static final IssueFieldType labelsCollection = create("labelsCollection", LabelsCFType.class);
	public static final IssueFieldType versionsCollection = create("versionsCollection", VersionCFType.class);
	public static final IssueFieldType estimate = create("estimate", null);
	public static final IssueFieldType priority = create("priority", null);
	public static final IssueFieldType resolution = create("resolution", null);
	public static final IssueFieldType issueIcon = create("issueIcon", null);
	public static final IssueFieldType issueKey = create("issueKey", null);
	public static final IssueFieldType issue = create("issue", null);
	public static final IssueFieldType issueType = create("issueType", null);
	/**
	 * This is the type IssueFieldTypeRepository.findByCustomFieldType returns when no class
	 * matches.
	 */
	public static final IssueFieldType generic = create("generic", null);
	
	/**
	 * This is never null itself; an absent Optional stands for "no custom field class".
	 */
	private final Optional<? extends Class<? extends CustomFieldType<?, ?>>> customFieldTypeClass;
	private final String name;

	/**
	 * Being private, the constructor forces every caller through create, so no instance escapes
	 * registration in allInstances.
	 */
	private IssueFieldType( String name, Class<? extends CustomFieldType<?, ?>> customFieldTypeClass) {
		this.name = name;
		this.customFieldTypeClass = Optional.fromNullable(customFieldTypeClass);
	}

	/**
	 * @return the custom field type class, if any
	 */
	public Optional<? extends Class<? extends CustomFieldType<?, ?>>> getCustomFieldTypeClass(){
		return this.customFieldTypeClass;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Duplicates are not detected: two calls with the same name and class give two distinct
	 * objects, and both are added to allInstances.
	 */
	public static IssueFieldType create(String name, Class<? extends CustomFieldType<?, ?>> customFieldTypeClass) {
		IssueFieldType result = new IssueFieldType(name, customFieldTypeClass);
		allInstances.add(result);
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("IssueFieldType [cfClass=");
		// An absent class prints as "null", giving for example "IssueFieldType [cfClass=null,
		// name=status]".
		builder.append(customFieldTypeClass.orNull());
		builder.append(", name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}
	
}
