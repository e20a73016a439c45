package com.talmevio.jira.issue.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.JiraHostContext;
import com.talmevio.jira.issue.field.dto.IssueFieldDto;
import com.talmevio.jira.issue.field.type.IssueFieldType;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.impl.NumberCFType;
import com.atlassian.jira.issue.fields.CustomField;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class IssueFieldServiceTest {

    private final AnnotationConfigApplicationContext context = JiraHostContext.start();
    private final IssueFieldService service = context.getBean(IssueFieldService.class);
    private final CustomFieldManager customFieldManager = context.getBean(CustomFieldManager.class);

    private CustomField customField(String id, String name, Class<? extends CustomFieldType<?, ?>> type) {
        CustomField field = mock(CustomField.class);
        when(field.getId()).thenReturn(id);
        when(field.getName()).thenReturn(name);
        CustomFieldType<?, ?> fieldType = mock(type);
        when(field.getCustomFieldType()).thenReturn(fieldType);
        when(customFieldManager.getCustomFieldObject(id)).thenReturn(field);
        return field;
    }

    @Test
    void aCustomFieldReachedTwiceGivesOneDto() {
        CustomField budget = customField("customfield_10000", "Budget", NumberCFType.class);
        when(customFieldManager.getCustomFieldObjects()).thenReturn(List.of(budget));

        List<IssueFieldDto> dtos = service.findAsDto(service.query().withIssueFieldTypes(IssueFieldType.number).withAllCustomFields());

        assertEquals(1, dtos.size());
        assertEquals("customfield_10000", dtos.get(0).getId());
        assertEquals("Budget", dtos.get(0).getName());
        assertEquals(IssueFieldOrigin.customField, dtos.get(0).getOrigin());
    }
}
