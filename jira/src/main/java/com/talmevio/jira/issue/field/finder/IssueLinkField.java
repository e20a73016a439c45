/*
 * Fixed set of issue link pseudo-fields. Each constant holds its message-key id and one IssueField
 * built once with the linkRelation origin.
 */
package com.talmevio.jira.issue.field.finder;

import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.IssueFieldOrigin;

public enum IssueLinkField {
    type("issue.link.linkType"),
    relation("issue.link.linkRelation");

    private final String id;
    private final IssueField issueField;

    IssueLinkField(String id) {
        this.id = id;
        // Built once per constant, so findById returns the same instance each time for these ids.
        this.issueField = IssueField.create(id, IssueFieldOrigin.linkRelation);
    }

    public String getId() {
        return id;
    }

    public IssueField getIssueField() {
        return issueField;
    }
}
