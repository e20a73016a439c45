/*
 * Represents a field an issue can carry, pairing the id held by BaseItem with an origin that says
 * where the field comes from. Instances are built through the create factory, and fields are bound
 * directly for XML.
 */
package com.talmevio.jira.issue.field;

import com.talmevio.jira.common.AccessedWithReflection;
import com.talmevio.jira.common.item.BaseItem;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class IssueField extends BaseItem {

	private static final long serialVersionUID = 1L;

	private final IssueFieldOrigin origin;
	
	@AccessedWithReflection
	IssueField() {
		// Used only for reflective instantiation; it leaves both id and origin null.
		this(null, null);
	}
	
	private IssueField(String id, IssueFieldOrigin origin) {
		super(id);
		this.origin = origin;
	}
	
	public IssueFieldOrigin getOrigin() {
		return origin;
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
	
	public static IssueField create(String id, IssueFieldOrigin origin) {
		return new IssueField(id, origin);
	}
}
