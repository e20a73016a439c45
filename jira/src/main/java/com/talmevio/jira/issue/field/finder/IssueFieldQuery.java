/*
 * Mutable builder of criteria for IssueFieldFinderImpl.find, created only through the finder's
 * query method because the constructor is package-private. Each with/without call adds to a set or
 * sets a flag and returns this for chaining. Nothing is ever cleared, so repeated calls build up.
 * The package-private getters hand back the live internal sets for the finder to read.
 */
package com.talmevio.jira.issue.field.finder;

import com.talmevio.jira.issue.field.type.IssueFieldType;
import com.talmevio.jira.issue.field.type.IssueFieldTypeRepository;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class IssueFieldQuery {
    private final Set<String> excludeFieldIds = Sets.newHashSet();
    private final Set<IssueFieldType> issueFieldTypes = Sets.newHashSet();
    private final Set<IssueFieldType> excludedFieldTypes = Sets.newHashSet();
    private final Set<StandardIssueField> includedStandardIssueFields = EnumSet.noneOf(StandardIssueField.class);
    private final Set<StandardIssueField> excludedStandardIssueFields = EnumSet.noneOf(StandardIssueField.class);
    private boolean includeAllCustomFields;
    private boolean excludeMultiValueFields;

    private final IssueFieldTypeRepository issueFieldTypeRepository;

    /**
     * Keeps the repository so withAllIssueFieldTypes can read the known types at call time.
     */
    IssueFieldQuery(IssueFieldTypeRepository issueFieldTypeRepository) {
        this.issueFieldTypeRepository = issueFieldTypeRepository;
    }

    public IssueFieldQuery withAllCustomFields() {
        includeAllCustomFields = true;
        return this;
    }

    public IssueFieldQuery withoutMultiValueFields() {
        excludeMultiValueFields = true;
        return this;
    }

    /**
     * Ids are matched exactly against field ids after everything else is added, so custom and
     * standard fields with these ids are both dropped.
     */
    public IssueFieldQuery withoutFieldIds(Collection<String> excludeIssueFieldIds) {
        excludeFieldIds.addAll(excludeIssueFieldIds);
        return this;
    }

    /**
     * Requested types add custom fields of their class and standard fields of that type.
     */
    public IssueFieldQuery withIssueFieldTypes(IssueFieldType... issueFieldTypes) {
        Collections.addAll(this.issueFieldTypes, issueFieldTypes);
        return this;
    }

    /**
     * An excluded type overrides the same type requested here, and also removes matching custom
     * fields when all custom fields are requested.
     */
    public IssueFieldQuery withoutIssueFieldTypes(IssueFieldType... issueFieldTypes) {
        excludedFieldTypes.addAll(Lists.newArrayList(issueFieldTypes));
        return this;
    }

    public IssueFieldQuery withAllIssueFieldTypes() {
        // Copies the repository's types at call time; types registered later are not included.
        issueFieldTypes.addAll(issueFieldTypeRepository.getAll());
        return this;
    }

    public IssueFieldQuery withStandardIssueFields(StandardIssueField... standardIssueFields) {
        Collections.addAll(includedStandardIssueFields, standardIssueFields);
        return this;
    }

    public IssueFieldQuery withAllStandardIssueFields() {
        // Adds every enum constant; withoutStandardIssueFields still removes any of them during
        // find.
        Collections.addAll(includedStandardIssueFields, StandardIssueField.values());
        return this;
    }

    public IssueFieldQuery withoutStandardIssueFields(StandardIssueField... standardIssueFields) {
        Collections.addAll(excludedStandardIssueFields, standardIssueFields);
        return this;
    }

    boolean isIncludeAllCustomFields() {
        return includeAllCustomFields;
    }

    Set<String> getExcludedFieldIds() {
        return excludeFieldIds;
    }

    Set<IssueFieldType> getIssueFieldTypes() {
        return issueFieldTypes;
    }

    Set<StandardIssueField> getIncludedStandardIssueFields() {
        return includedStandardIssueFields;
    }

    Set<StandardIssueField> getExcludedStandardIssueFields() {
        return excludedStandardIssueFields;
    }

    boolean isExcludeMultiValueFields() {
        return excludeMultiValueFields;
    }

    Set<IssueFieldType> getExcludedFieldTypes() {
        return excludedFieldTypes;
    }
}
