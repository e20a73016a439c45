/*
 * Turns attachment field enum constants into DTOs holding the constant name and a label resolved
 * through I18nResolver, and maps such a name back to its constant.
 */
package com.talmevio.jira.attachment.field;

import com.atlassian.sal.api.message.I18nResolver;
import com.google.common.base.Enums;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;

import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AttachmentFieldServiceImpl implements AttachmentFieldService {

  private final I18nResolver i18nResolver;
  
  public AttachmentFieldServiceImpl(I18nResolver i18nResolver) {
    this.i18nResolver = i18nResolver;
  }

  @Override
  public AttachmentFieldDto create(AttachmentField field) {
    return new AttachmentFieldDto(
        field.name(),
        i18nResolver.getText(field.getLabelKey()));
  }

  @Override
  public List<AttachmentFieldDto> create(Collection<AttachmentField> fields) {
    // Each element goes through the single-field create in iteration order, and toList copies the
    // result into an immutable list.
    return FluentIterable.from(fields).transform(new Function<AttachmentField, AttachmentFieldDto>() {

      @Override
      public AttachmentFieldDto apply(AttachmentField input) {
        return create(input);
      }
    }).toList();
  }

  @Override
  public Optional<AttachmentField> findById(String id) {
    // Names must match exactly, so a DTO's name maps back to its constant. An unknown id gives
    // absent.
    return Enums.getIfPresent(AttachmentField.class, id);
  }
}
