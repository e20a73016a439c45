// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.customfields.impl;

import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.option.Option;

import java.util.Map;

/**
 * Its value maps each level to the option chosen there: the parent under PARENT_KEY, the child
 * under "1".
 */
public abstract class CascadingSelectCFType implements CustomFieldType<Map<String, Option>, Option> {
    public static final String PARENT_KEY = "0";
}
