/*
 * Carries one issue field as a small XML-bound object: the id kept by the base item, a display
 * name and an origin. The name and origin are final. A shared comparator sorts instances by name
 * without regard to case.
 */
package com.talmevio.jira.issue.field.dto;

import com.talmevio.jira.common.item.BaseItem;
import com.talmevio.jira.issue.field.IssueFieldOrigin;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Comparator;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class IssueFieldDto extends BaseItem {
    private static final long serialVersionUID = 1L;
    private final String name;

    private final IssueFieldOrigin origin;

    /**
     * Gives JAXB the no-arg constructor it needs, with id, name and origin all left null until
     * binding fills them.
     */
    IssueFieldDto() {
        this(null, null, null);
    }

    public IssueFieldDto(String id, String name, IssueFieldOrigin origin) {
        super(id);
        this.name = name;
        this.origin = origin;
    }

    public String getName() {
        return name;
    }

    public IssueFieldOrigin getOrigin() {
        return origin;
    }

    private static final Comparator<IssueFieldDto> issueFieldDtoCompareByName = new Comparator<IssueFieldDto>() {
        @Override
        public int compare(final IssueFieldDto o1, final IssueFieldDto o2) {
            // Both names must be non-null, because a null name on either side throws
            // NullPointerException here.
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };

    public static Comparator<IssueFieldDto> compareByName() {
        return issueFieldDtoCompareByName;
    }
}
