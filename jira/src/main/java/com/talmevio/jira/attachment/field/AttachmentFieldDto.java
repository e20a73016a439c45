/*
 * Serializable, JAXB-mappable view of an attachment field. It pairs an id passed to BaseItem with
 * a display name, and offers a shared comparator for sorting by that name.
 */
package com.talmevio.jira.attachment.field;

import com.talmevio.jira.common.item.BaseItem;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Comparator;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class AttachmentFieldDto extends BaseItem {

  private static final long serialVersionUID = 1L;

  private final String name;

  public AttachmentFieldDto(String id, String name) {
    super(id);
    this.name = name;

  }

  public String getName() {
    return name;
  }
  
  /**
   * Sorts case-insensitively, so Size and name come out in the order name, Size. A null name in
   * either object throws NullPointerException.
   */
  private final static Comparator<AttachmentFieldDto> compareByName =
      new Comparator<AttachmentFieldDto>() {

        @Override
        public int compare(AttachmentFieldDto o1, AttachmentFieldDto o2) {
          return o1.getName().compareToIgnoreCase(o2.getName());
        }
      };

  public static Comparator<AttachmentFieldDto> compareByName() {
    return compareByName;
  }

}
