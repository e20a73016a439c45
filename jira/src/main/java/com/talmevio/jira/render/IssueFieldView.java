/*
 * Holds, in final fields, a field's DTO and the HTML rendered for it by
 * IssueFieldRenderServiceImpl.
 */
package com.talmevio.jira.render;

import com.talmevio.jira.issue.field.dto.IssueFieldDto;

public class IssueFieldView {

	private final String html;
	private final IssueFieldDto field;

	public IssueFieldView(IssueFieldDto field, String html) {
		this.field = field;
		this.html = html;
	}

	public IssueFieldDto getField() {
		return field;
	}

	public String getHtml() {
		return html;
	}

}
