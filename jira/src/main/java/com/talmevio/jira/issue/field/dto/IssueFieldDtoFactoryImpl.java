/*
 * Turns issue field descriptors into display DTOs by picking a readable name for each one. For
 * standard and link fields, the field id is used as a message key for the resolver. For custom
 * fields, the name comes from the field manager's current object, and a missing object falls back
 * to a localized "deleted" label. The enum overloads skip the origin switch and fix the origin
 * directly.
 */
package com.talmevio.jira.issue.field.dto;

import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.IssueFieldOrigin;
import com.talmevio.jira.issue.field.finder.IssueLinkField;
import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.sal.api.message.I18nResolver;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier(value = "base")
public class IssueFieldDtoFactoryImpl implements IssueFieldDtoFactory {

    private static final Logger log = LoggerFactory.getLogger(IssueFieldDtoFactoryImpl.class);

    private final I18nResolver i18nResolver;
    private final CustomFieldManager customFieldManager;

    public IssueFieldDtoFactoryImpl(I18nResolver i18nResolver, CustomFieldManager customFieldManager) {
        this.i18nResolver = i18nResolver;
        this.customFieldManager = customFieldManager;
    }

    @Override
    public IssueFieldDto create(IssueField field) {

        // Fallback name, kept only when a custom field id no longer resolves or the origin matches
        // no case below.
        String name = i18nResolver.getText("jira.auditing.customfield.deleted");

        switch (field.getOrigin()) {
            case linkRelation:
            case issue:
                // Field ids double as message keys, so "issue.field.summary" resolves to the
                // localized Summary label.
                name = i18nResolver.getText(field.getId());
                break;
            case customField:
                CustomField cfo = customFieldManager.getCustomFieldObject(field.getId());
                // A deleted custom field still yields a DTO with its id and origin, named with the
                // fallback text, so old references stay listable.
                if (cfo == null) {
                    log.warn("Custom field with id='{}' don't exists, ignoring", field.getId());
                    break;
                }
                name = cfo.getName();
                break;
        }
        return new IssueFieldDto(field.getId(), name, field.getOrigin());
    }

    @Override
    public List<IssueFieldDto> create(Collection<IssueField> fields) {
        // The output has one DTO per input in iteration order, and an empty collection gives an
        // empty list.
        List<IssueFieldDto> result = Lists.newArrayList();
        for (IssueField field : fields) {
            result.add(create(field));
        }
        return result;
    }

    @Override
    public IssueFieldDto create(StandardIssueField field) {
        // The DTO is named through the resolver exactly as the switch does, but its origin is
        // always issue, whatever the enum holds.
        return new IssueFieldDto(field.getId(), i18nResolver.getText(field.getId()), IssueFieldOrigin.issue);
    }

    @Override
    public IssueFieldDto create(IssueLinkField field) {
        return new IssueFieldDto(field.getId(), i18nResolver.getText(field.getId()), IssueFieldOrigin.linkRelation);
    }
}
