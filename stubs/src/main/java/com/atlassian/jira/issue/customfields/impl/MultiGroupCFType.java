// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.customfields.impl;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.issue.customfields.CustomFieldType;

import java.util.Collection;

public interface MultiGroupCFType extends CustomFieldType<Collection<Group>, Group> {
}
