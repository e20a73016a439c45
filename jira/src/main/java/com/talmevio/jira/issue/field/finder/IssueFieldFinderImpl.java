/*
 * Resolves sets of issue fields for a query, and single fields by id, from three sources: the
 * standard field enum, the link field enum and the platform's custom fields. At startup, init
 * indexes the enums by type and by id, and every later lookup reads those maps. find runs its
 * steps in a fixed order. It adds all custom fields or those of the requested types, then adds
 * standard fields, and only then removes excluded ids. This order lets id exclusions override
 * every other rule. All results go into one HashSet, built new for each call.
 */
package com.talmevio.jira.issue.field.finder;

import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.attribute.Attribute;
import com.talmevio.jira.issue.field.attribute.IsCustomFieldMultivalue;
import com.talmevio.jira.issue.field.custom.CustomFieldManagerExt;
import com.talmevio.jira.issue.field.factory.IssueFieldFactory;
import com.talmevio.jira.issue.field.factory.IssueFieldFactoryImpl;
import com.talmevio.jira.issue.field.type.IssueFieldType;
import com.talmevio.jira.issue.field.type.IssueFieldTypeRepository;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import jakarta.annotation.PostConstruct;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier(value = "base")
public class IssueFieldFinderImpl implements IssueFieldFinder {

    private final CustomFieldManagerExt customFieldManagerExt;
    private final CustomFieldManager customFieldManager;
    private final IssueFieldFactory issueFieldFactory;
    private final IssueFieldTypeRepository issueFieldTypeRepository;

    /**
     * Each type maps to every standard field of that type; for example, datetime maps to created,
     * updated and resolutionDate.
     */
    private final Multimap<IssueFieldType, StandardIssueField> typeToStandardIssueField = HashMultimap.create();
    private final Map<String, StandardIssueField> idToStandardIssueField = Maps.newHashMap();
    private final Map<String, IssueLinkField> idToIssueLinkField = Maps.newHashMap();

    /**
     * Takes the concrete base factory class rather than the interface, so the injected factory is
     * fixed to that implementation.
     */
    public IssueFieldFinderImpl(CustomFieldManager customFieldManager, CustomFieldManagerExt customFieldManagerExt, IssueFieldFactoryImpl issueFieldFactory, IssueFieldTypeRepository issueFieldTypeRepository) {
        this.customFieldManager = customFieldManager;
        this.customFieldManagerExt = customFieldManagerExt;
        this.issueFieldFactory = issueFieldFactory;
        this.issueFieldTypeRepository = issueFieldTypeRepository;
    }

    /**
     * Fills the maps after construction. Until this has run, find adds no standard fields, and
     * findById misses standard and link ids.
     */
    @PostConstruct
    public void init() {
        for (StandardIssueField field : StandardIssueField.values()) {
            typeToStandardIssueField.put(field.getIssueFieldType(), field);
            idToStandardIssueField.put(field.getId(), field);
        }

        for (IssueLinkField field : IssueLinkField.values()) {
            idToIssueLinkField.put(field.getId(), field);
        }

    }

    @Override
    public final IssueFieldQuery query() {
        return new IssueFieldQuery(issueFieldTypeRepository);
    }

    @Override
    public Set<IssueField> find(IssueFieldQuery query) {
        Set<IssueField> dictionary = Sets.newHashSet();

        if (query.isIncludeAllCustomFields()) {
            // With all custom fields requested, excluded types are applied to the full list before
            // any type-based additions.
            List<CustomField> customFields = removeExcludedCustomFields(customFieldManager.getCustomFieldObjects(), query.getExcludedFieldTypes());
            addToDictionary(dictionary, customFields, query.isExcludeMultiValueFields());
        }

        for (IssueFieldType fieldType : query.getIssueFieldTypes()) {
            // A type that is both requested and excluded is skipped, and the exclusion wins.
            if (!query.getExcludedFieldTypes().contains(fieldType)) {
                addToDictionary(dictionary, fieldType, query.isExcludeMultiValueFields());
            }
        }

        // Runs after the custom field steps, but the set absorbs order, so only the final id
        // removal depends on its position.
        addStandardFieldsToDictionary(dictionary, query);

        // Comes last, so an excluded id is removed even if a type or explicit inclusion added it.
        excludeFieldsByIds(dictionary, query);

        return dictionary;
    }

    /**
     * Drops every custom field whose platform type is an instance of an excluded type's custom
     * field class. Excluded types with no such class filter nothing here.
     */
    private List<CustomField> removeExcludedCustomFields(List<CustomField> customFields, final Set<IssueFieldType> excludedFieldTypes) {
        if (!excludedFieldTypes.isEmpty()) {
            return FluentIterable.from(customFields).filter(new Predicate<CustomField>() {
                @Override
                public boolean apply(CustomField customField) {
                    for (IssueFieldType excluded : excludedFieldTypes) {
                        if (excluded.getCustomFieldTypeClass().isPresent()) {
                            Class<? extends CustomFieldType<?, ?>> cfType = excluded.getCustomFieldTypeClass().get();
                            if (cfType.isInstance(customField.getCustomFieldType())) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }).toList();
        }

        // With no exclusions, the manager's list is passed through unchanged.
        return customFields;
    }

    private void excludeFieldsByIds(Set<IssueField> dictionary, IssueFieldQuery query) {
        for (String key : query.getExcludedFieldIds()) {
            removeFromDictionaryByKey(dictionary, key);
        }
    }

    private void addStandardFieldsToDictionary(Set<IssueField> dictionary, IssueFieldQuery query) {
        Set<StandardIssueField> toAdd = EnumSet.noneOf(StandardIssueField.class);

        // With withStandardIssueFields(summary) and withIssueFieldTypes(user), the set starts as
        // summary, assignee and reporter.
        toAdd.addAll(query.getIncludedStandardIssueFields());
        for (IssueFieldType fieldType : query.getIssueFieldTypes()) {
            if (!query.getExcludedFieldTypes().contains(fieldType)) {
                toAdd.addAll(typeToStandardIssueField.get(fieldType));
            }
        }

        // Explicit standard exclusions and excluded types win over both explicit inclusions and
        // type matches.
        toAdd.removeAll(query.getExcludedStandardIssueFields());
        // Excluding the datetime type removes created, updated and resolutionDate, even when they
        // were named explicitly.
        for (IssueFieldType excludedType : query.getExcludedFieldTypes()) {
            toAdd.removeAll(typeToStandardIssueField.get(excludedType));
        }

        // Removes standard fields flagged multivalue: components, fixVersion and affectedVersion.
        // Labels carry no such flag and stay.
        if (query.isExcludeMultiValueFields()) {
            Iterables.removeIf(toAdd, new Predicate<StandardIssueField>() {
                @Override
                public boolean apply(StandardIssueField field) {
                    return field.getAttributes().contains(Attribute.multivalue);
                }
            });
        }

        for (StandardIssueField field : toAdd) {
            addStandardFieldToDictionary(dictionary, field);
        }
    }

    /**
     * Removes every entry with this id, whatever its origin, and an id that matches nothing is
     * ignored.
     */
    private void removeFromDictionaryByKey(Set<IssueField> dictionary, final String id) {
        Iterables.removeIf(dictionary, new Predicate<IssueField>() {
            @Override
            public boolean apply(IssueField issueField) {
                return issueField.getId().equals(id);
            }
        });
    }

    private List<CustomField> getCustomFieldByType(Class<? extends CustomFieldType<?, ?>> customFieldType) {
        return customFieldManagerExt.getByType(customFieldType);
    }

    /**
     * Types with no custom field class contribute no custom fields here; their standard fields
     * arrive through addStandardFieldsToDictionary.
     */
    private void addToDictionary(Set<IssueField> dictionary, IssueFieldType fieldType, boolean excludeMultiValue) {
        Optional<? extends Class<? extends CustomFieldType<?, ?>>> customFieldTypeClass = fieldType.getCustomFieldTypeClass();

        if (customFieldTypeClass.isPresent()) {
            addToDictionary(dictionary, getCustomFieldByType(customFieldTypeClass.get()), excludeMultiValue);
        }
    }

    private void addStandardFieldToDictionary(Set<IssueField> dictionary, StandardIssueField field) {
        dictionary.add(issueFieldFactory.createFrom(field));
    }

    private void addToDictionary(Set<IssueField> dictionary, List<CustomField> customFields, boolean excludeMultivalue) {
        List<CustomField> fieldsToAdd = customFields;
        if (excludeMultivalue) {
            // filter a copy: the given list may be immutable or owned by the field manager
            fieldsToAdd = Lists.newArrayList(customFields);
            Iterables.removeIf(fieldsToAdd, IsCustomFieldMultivalue.isCustomFieldMultivalue());
        }

        dictionary.addAll(issueFieldFactory.createFrom(fieldsToAdd));
    }

    @Override
    public Optional<IssueField> findById(String id) {
        StandardIssueField standardIssueField = idToStandardIssueField.get(id);
        if (standardIssueField != null) {
            return Optional.of(standardIssueField.getIssueField());
        }

        IssueLinkField issueLinkField = idToIssueLinkField.get(id);
        if (issueLinkField != null) {
            return Optional.of(issueLinkField.getIssueField());
        }

        // Custom fields are fetched live each call, so a deleted field gives absent.
        CustomField customField = customFieldManager.getCustomFieldObject(id);
        if (customField != null) {
            return Optional.of(issueFieldFactory.createFrom(customField));
        } else {
            return Optional.absent();
        }
    }

    @Override
    public StandardIssueField findByIssueField(IssueField issueField) {
        // Returns null for any id outside the standard enum, link and custom field ids included.
        return idToStandardIssueField.get(issueField.getId());
    }
}
