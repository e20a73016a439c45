/*
 * Lists the kinds of source an IssueField can come from.
 */
package com.talmevio.jira.issue.field;

public enum IssueFieldOrigin {

	issue, customField, linkRelation;
}
