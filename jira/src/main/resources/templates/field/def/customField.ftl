<#-- customField: a CustomFieldModel; its view HTML is the field's own markup -->
<span id="${customField.field.id}-val">${customField.viewHtml!}</span>
