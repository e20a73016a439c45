/*
 * Fixed set of attachment columns, each paired with a message key for its label. The id of each
 * constant is its declared name, for example dateAttached, so ids match the constant names
 * exactly.
 */
package com.talmevio.jira.attachment.field;

import com.talmevio.jira.common.item.Item;

public enum AttachmentField implements Item {

    icon("manageattachments.talmevio.icon"),
    name("manageattachments.file.name"),
    size("manageattachments.size"),
    mimeType("manageattachments.mime.type"),
    dateAttached("manageattachments.date.attached"),
    author("manageattachments.author");
    
    private final String labelKey;

    AttachmentField(final String labelKey) {
        this.labelKey = labelKey;
    }

    String getLabelKey() {
        return labelKey;
    }

    @Override
    public String getId() {
      return name();
    }
}
