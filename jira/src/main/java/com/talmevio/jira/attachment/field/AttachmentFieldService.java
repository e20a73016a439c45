/*
 * Single service type that both turns AttachmentField constants into DTOs and finds them by id.
 */
package com.talmevio.jira.attachment.field;

import com.talmevio.jira.common.item.ItemDtoFactory;
import com.talmevio.jira.common.item.ItemFinder;

public interface AttachmentFieldService
    extends ItemDtoFactory<AttachmentFieldDto, AttachmentField>, ItemFinder<AttachmentField> {

}
