/*
 * Turns each requested field into an IssueFieldDto, renders it to HTML with the default theme's
 * templates, and pairs the DTO and HTML in an IssueFieldView. The three public overloads funnel
 * into renderFields, filling in Options.Default and a null link description where the caller gives
 * none. renderField picks a template by the DTO's origin. Standard issue fields get the standard
 * field render service, custom fields get a model built with the issue's field layout item, and
 * link-relation fields get the link description.
 */
package com.talmevio.jira.render;

import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.IssueFieldService;
import com.talmevio.jira.issue.field.dto.IssueFieldDto;
import com.talmevio.jira.issue.link.IssueWithLinkDesc;
import com.talmevio.jira.render.support.CustomFieldModel;
import com.talmevio.jira.render.support.StandardFieldRenderService;
import com.talmevio.jira.template.TemplateService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class IssueFieldRenderServiceImpl implements IssueFieldRenderService {

	private static final Logger log = LoggerFactory.getLogger(IssueFieldRenderServiceImpl.class);

	private final TemplateService templateService;
	private final IssueFieldService issueFieldService;
	private final FieldLayoutManager fieldLayoutManager;
	private final StandardFieldRenderService standardFieldRenderService;

	public IssueFieldRenderServiceImpl(TemplateService templateService, IssueFieldService issueFieldService, FieldLayoutManager fieldLayoutManager, StandardFieldRenderService standardFieldRenderService) {
		this.templateService = templateService;
		this.issueFieldService = issueFieldService;
		this.fieldLayoutManager = fieldLayoutManager;
		this.standardFieldRenderService = standardFieldRenderService;
	}

	@Override
	public List<IssueFieldView> renderDefaultJira(List<IssueField> fields, Issue issue) {
		// Options.Default is one shared static instance, so this call renders with whatever limit
		// it currently holds.
		return renderDefaultJira(fields, issue, Options.Default);
	}

	@Override
	public List<IssueFieldView> renderDefaultJira(List<IssueField> fields, Issue issue, Options options) {
		// No link description is given here, so a linkRelation field is rendered with a null
		// issueLink parameter.
		return renderFields(fields, issue, null, options);
	}

	@Override
	public List<IssueFieldView> renderDefaultJira(List<IssueField> fields, IssueWithLinkDesc issueWithLinkDesc) {
		// issueWithLinkDesc must be non-null, since the issue to render is read from it.
		return renderFields(fields, issueWithLinkDesc.getIssue(), issueWithLinkDesc, Options.Default);
	}

	private List<IssueFieldView> renderFields(List<IssueField> fields, Issue issue, IssueWithLinkDesc issueWithLinkDesc, Options options) {
		List<IssueFieldView> result = Lists.newArrayList();
		// The output keeps the input order and has one view per field, including fields rendered
		// to an empty string.
		for (IssueField field : fields) {
			IssueFieldDto dto = issueFieldService.create(field);
			String html = renderField(Theme.def, dto, issue, issueWithLinkDesc, options);
			result.add(new IssueFieldView(dto, html));
		}
		return result;
	}

	private String renderField(Theme theme, IssueFieldDto fieldDto, Issue issue, IssueWithLinkDesc issueWithLinkDesc, Options options) {
		log.debug("Rendering field with id: {}", fieldDto.getId());

		String html;
		// Origins other than the three handled cases render as an empty string rather than
		// failing, and their view is still added.
		switch (fieldDto.getOrigin()) {
			case issue:
				html = renderStandardField(theme, fieldDto, issue, options);
				break;
			case customField:
				html = renderCustomField(theme, fieldDto, issue, options);
				break;
			case linkRelation:
				html = renderLinkAttribute(theme, fieldDto, issue, issueWithLinkDesc, options);
				break;
			default:
				html = "";
		}
		return html;
	}

	private String renderLinkAttribute(Theme theme, IssueFieldDto fieldDto, Issue issue, IssueWithLinkDesc issueWithLinkDesc, Options options) {
		// These keys are the names under which the linkedField template receives its values.
		Map<String, Object> params = Maps.newHashMap();
		params.put("issueLink", issueWithLinkDesc);
		params.put("linkedField", fieldDto);
		params.put("issue", issue);
		params.put("options", options);
		// With the def theme, this resolves to field/def/linkedField.
		return templateService.render(theme.getTemplateName("linkedField"), params);
	}

	private String renderStandardField(Theme theme, IssueFieldDto fieldDto, Issue issue, Options options) {
		Map<String, Object> params = Maps.newHashMap();
		// The standard field render service itself is passed so the template can call it for the
		// field.
		params.put("render", standardFieldRenderService);
		params.put("standardField", fieldDto);
		params.put("issue", issue);
		params.put("options", options);
		return templateService.render(theme.getTemplateName("standardField"), params);
	}

	private String renderCustomField(Theme theme, IssueFieldDto fieldDto, Issue issue, Options options) {
		Map<String, Object> params = Maps.newHashMap();
		// Unlike the other two paths, custom fields receive no raw issue parameter, only a model
		// that bundles the DTO, the layout item and the issue.
		params.put("customField", new CustomFieldModel(fieldDto, getFieldLayoutItem(fieldDto, issue), issue));
		params.put("options", options);
		return templateService.render(theme.getTemplateName("customField"), params);
	}

	private FieldLayoutItem getFieldLayoutItem(IssueFieldDto fieldDto, Issue issue) {
		// The layout is fetched on each call, not cached, so rendering many custom fields repeats
		// this lookup for the same issue.
		FieldLayout fieldLayout = fieldLayoutManager.getFieldLayout(issue);
		return fieldLayout.getFieldLayoutItem(fieldDto.getId());
	}

}
