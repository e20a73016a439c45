// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;

import webwork.action.Action;

public interface OrderableField {
    String getViewHtml(FieldLayoutItem fieldLayoutItem, Action action, Issue issue);
}
