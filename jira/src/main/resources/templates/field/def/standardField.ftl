<#-- render: StandardFieldRenderService; standardField: the field's DTO; issue; options -->
<#macro text value="">${textutils.htmlEncode(value)}</#macro>
<#macro names values><#list values![] as value><@text value.name/><#sep>, </#list></#macro>
<#macro estimate model><span title="${model.tooltip!}">${model.estimateStr!}</span></#macro>
<#switch standardField.id>
<#case "issue.field.assignee">${render.getAssigneeDisplayHtml(issue)}<#break>
<#case "issue.field.reporter">${render.getReporterDisplayHtml(issue)}<#break>
<#case "issue.field.duedate"><#assign value = render.getDueDateModel(issue)><#include "date.ftl"><#break>
<#case "issue.field.created"><#assign value = render.getCreatedModel(issue)><#include "date.ftl"><#break>
<#case "issue.field.updated"><#assign value = render.getUpdatedModel(issue)><#include "date.ftl"><#break>
<#case "issue.field.resolution.date"><#assign value = render.getResolutionDateModel(issue)><#include "date.ftl"><#break>
<#case "common.concepts.original.estimate"><@estimate render.getOriginalEstimateModel(issue)/><#break>
<#case "common.concepts.remaining.estimate"><@estimate render.getRemainingEstimateModel(issue)/><#break>
<#case "common.concepts.aggregate.original.estimate"><@estimate render.getOriginalEstimateSumModel(issue)/><#break>
<#case "common.concepts.aggregate.remaining.estimate"><@estimate render.getRemainingEstimateSumModel(issue)/><#break>
<#case "issue.field.icon"><img src="${render.getIconUrl(issue)}" alt="<@text issue.issueType.nameTranslation/>"><#break>
<#case "issue.field.issuekey"><@text issue.key/><#break>
<#case "issue.field.summary"><@text issue.summary/><#break>
<#case "issue.field.project"><@text issue.projectObject.name/><#break>
<#case "issue.field.status"><@text (issue.status.nameTranslation)!/><#break>
<#case "issue.field.priority"><@text (issue.priority.nameTranslation)!/><#break>
<#case "issue.field.resolution"><@text (issue.resolution.nameTranslation)!/><#break>
<#case "issue.field.issuetype"><@text (issue.issueType.nameTranslation)!/><#break>
<#case "issue.field.components"><@names issue.components/><#break>
<#case "issue.field.fixversions"><@names issue.fixVersions/><#break>
<#case "issue.field.version"><@names issue.affectedVersions/><#break>
<#case "issue.field.labels"><#list issue.labels![] as label><@text label.label/><#sep>, </#list><#break>
<#case "issue.field.description"><#if issue.description??><@text issue.description[0..*options.descriptionLengthLimit]/></#if><#break>
</#switch>
