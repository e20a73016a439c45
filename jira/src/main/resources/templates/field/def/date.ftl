<#-- value: a DateFieldModel, whose texts are HTML-escaped already -->
<#if value?? && value.html??><time id="${value.id!}" datetime="${value.iso8601!}" title="${value.title!}">${value.html}</time></#if>
