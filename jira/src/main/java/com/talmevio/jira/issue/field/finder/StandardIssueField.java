/*
 * Catalog of the built-in issue fields. Each constant carries a message-key id, the field type
 * used for type-based queries, optional attribute flags and one prebuilt IssueField with the issue
 * origin. The finder indexes constants by type and by id. The DTO factory resolves the id as a
 * message key for display names. Query filtering reads the multivalue attribute.
 */
package com.talmevio.jira.issue.field.finder;

import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.IssueFieldOrigin;
import com.talmevio.jira.issue.field.attribute.Attribute;
import com.talmevio.jira.issue.field.type.IssueFieldType;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Set;

public enum StandardIssueField {
    dueDate("issue.field.duedate", IssueFieldType.date),
    created("issue.field.created", IssueFieldType.datetime, Attribute.readonly),
    updated("issue.field.updated", IssueFieldType.datetime, Attribute.readonly),
    resolutionDate("issue.field.resolution.date", IssueFieldType.datetime),
    /**
     * Flagged multivalue, so withoutMultiValueFields removes it from query results.
     */
    components("issue.field.components", IssueFieldType.componentsCollection, Attribute.multivalue),
    status("issue.field.status", IssueFieldType.status, Attribute.editWithUI),
    originalEstimate("common.concepts.original.estimate", IssueFieldType.estimate),
    remainingEstimate("common.concepts.remaining.estimate", IssueFieldType.estimate),
    originalEstimateSum("common.concepts.aggregate.original.estimate", IssueFieldType.estimate),
    remainingEstimateSum("common.concepts.aggregate.remaining.estimate", IssueFieldType.estimate),
    assignee("issue.field.assignee", IssueFieldType.user),
    reporter("issue.field.reporter", IssueFieldType.user),
    priority("issue.field.priority", IssueFieldType.priority),
    resolution("issue.field.resolution", IssueFieldType.resolution),
    fixVersion("issue.field.fixversions", IssueFieldType.versionsCollection, Attribute.multivalue),
    affectedVersion("issue.field.version", IssueFieldType.versionsCollection, Attribute.multivalue),
    issueIcon("issue.field.icon", IssueFieldType.issueIcon, Attribute.readonly),
    key("issue.field.issuekey", IssueFieldType.issueKey, Attribute.readonly),
    summary("issue.field.summary", IssueFieldType.text),
    project("issue.field.project", IssueFieldType.project, Attribute.editWithUI),
    /**
     * Has no multivalue flag, so it survives withoutMultiValueFields even though its type is a
     * collection.
     */
    labels("issue.field.labels", IssueFieldType.labelsCollection),
    issueType("issue.field.issuetype", IssueFieldType.issueType, Attribute.editWithUI),
    description("issue.field.description", IssueFieldType.textArea),
    ;

    private final String id;
    private final IssueFieldType issueFieldType;
    /**
     * Each constant gets its own EnumSet; for example, created holds only readonly.
     */
    private final Set<Attribute> attributes = EnumSet.noneOf(Attribute.class);
    private final IssueField issueField;

    StandardIssueField(String id, IssueFieldType issueFieldType, Attribute... attributes) {
        // A null id or type fails enum initialization with NullPointerException, and the whole
        // class then fails to load.
        this.id = Preconditions.checkNotNull(id);
        this.issueFieldType = Preconditions.checkNotNull(issueFieldType);
        // Null varargs entries are skipped, and repeated attributes collapse in the set.
        for (Attribute attribute : attributes) {
            if (attribute != null) {
                this.attributes.add(attribute);
            }
        }
        // The identity of this IssueField instance is shared by every caller that gets the
        // constant's descriptor.
        this.issueField = IssueField.create(id, IssueFieldOrigin.issue);
    }

    public String getId() {
        return id;
    }

    public IssueFieldType getIssueFieldType() {
        return issueFieldType;
    }

    /**
     * Returns the constant's own set, not a copy, so changes made through it persist for every
     * user of that constant.
     */
    public Set<Attribute> getAttributes() {
        return attributes;
    }

    public IssueField getIssueField() {
        return issueField;
    }
}
