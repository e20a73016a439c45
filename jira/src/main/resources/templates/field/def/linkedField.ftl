<#-- issueLink: the IssueWithLinkDesc of the issue, or null; linkedField: the field's DTO -->
<#if issueLink??>
<#if linkedField.id == "issue.link.linkType">${textutils.htmlEncode(issueLink.linkTypeName)}<#elseif linkedField.id == "issue.link.linkRelation">${textutils.htmlEncode(issueLink.linkRelationName)}</#if>
</#if>
