/*
 * Checks which issue fields the field service finds for a query, and how it names and types them.
 * JiraHostContext starts a Spring context whose host components, such as CustomFieldManager, are
 * Mockito mocks that the test stubs. Three custom fields are registered with the manager: a number
 * field, a multi-select field and a date field. Queries that combine field types, custom and
 * standard fields, exclusions and the multi-value filter are then checked by comparing sets of
 * field ids. The I18nResolver mock returns each key unchanged, so any name the service resolves
 * through it equals its key.
 */
package com.talmevio.jira.issue.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.JiraHostContext;
import com.talmevio.jira.issue.field.dto.IssueFieldDto;
import com.talmevio.jira.issue.field.finder.IssueFieldQuery;
import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.talmevio.jira.issue.field.type.IssueFieldType;
import com.talmevio.jira.issue.field.type.IssueFieldTypeRepository;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.impl.DateCFType;
import com.atlassian.jira.issue.customfields.impl.MultiSelectCFType;
import com.atlassian.jira.issue.customfields.impl.NumberCFType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.plugin.customfield.CustomFieldTypeModuleDescriptor;
import com.atlassian.sal.api.message.I18nResolver;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class IssueFieldServiceTest {

    /**
     * The resolver answers every call with its first argument, so translated names come back as
     * their raw keys. JUnit creates a new test instance for each test method, so each test gets a
     * new context and new stubs.
     */
    private final AnnotationConfigApplicationContext context = JiraHostContext.start(mock(I18nResolver.class, invocation -> invocation.getArgument(0)));
    private final IssueFieldService service = context.getBean(IssueFieldService.class);
    /**
     * This bean must be a mock, because the constructor and customField stub it with when. The
     * service comes from the same context, so it sees those stubs.
     */
    private final CustomFieldManager customFieldManager = context.getBean(CustomFieldManager.class);

    /**
     * Field initializers run in declaration order before the constructor body, so
     * customFieldManager is already assigned when customField registers each field with it.
     */
    private final CustomField budget = customField("customfield_10000", "Budget", NumberCFType.class, "false");
    private final CustomField team = customField("customfield_10001", "Team", MultiSelectCFType.class, "true");
    /**
     * Passing null instead of "false" leaves the descriptor params empty, so Deadline has no
     * "multiple" key at all.
     */
    private final CustomField deadline = customField("customfield_10002", "Deadline", DateCFType.class, null);

    IssueFieldServiceTest() {
        // Custom-field queries that list every custom field see exactly these three fields, in
        // this order.
        when(customFieldManager.getCustomFieldObjects()).thenReturn(List.of(budget, team, deadline));
    }

    /**
     * Builds a mocked custom field whose type is a mock of the given Jira type class, so a lookup
     * by type class finds the matching kind. The descriptor params hold "multiple" only when a
     * value is given. The field is also registered for lookup by id; any unregistered id gets
     * Mockito's default null.
     */
    private CustomField customField(String id, String name, Class<? extends CustomFieldType<?, ?>> type, String multiple) {
        CustomFieldTypeModuleDescriptor descriptor = mock(CustomFieldTypeModuleDescriptor.class);
        when(descriptor.getParams()).thenReturn(multiple == null ? Map.of() : Map.of("multiple", multiple));
        CustomFieldType<?, ?> fieldType = mock(type);
        when(fieldType.getDescriptor()).thenReturn(descriptor);
        CustomField field = mock(CustomField.class);
        when(field.getId()).thenReturn(id);
        when(field.getName()).thenReturn(name);
        when(field.getCustomFieldType()).thenReturn(fieldType);
        when(customFieldManager.getCustomFieldObject(id)).thenReturn(field);
        return field;
    }

    /**
     * Collecting into a set ignores order and duplicates, so the duplicate check in the first test
     * uses the DTO list instead.
     */
    private Set<String> ids(IssueFieldQuery query) {
        return service.find(query).stream().map(IssueField::getId).collect(Collectors.toSet());
    }

    private static Set<String> standardIds(StandardIssueField... fields) {
        return Arrays.stream(fields).map(StandardIssueField::getId).collect(Collectors.toSet());
    }

    @Test
    void aCustomFieldReachedTwiceGivesOneDto() {
        // The number type adds Budget, and withAllCustomFields adds it a second time.
        List<IssueFieldDto> dtos = service.findAsDto(service.query().withIssueFieldTypes(IssueFieldType.number).withAllCustomFields());

        List<IssueFieldDto> budgets = dtos.stream().filter(dto -> dto.getId().equals("customfield_10000")).collect(Collectors.toList());
        // Three DTOs means one per custom field: Budget's second match did not add another entry.
        assertEquals(3, dtos.size());
        assertEquals(1, budgets.size());
        assertEquals("Budget", budgets.get(0).getName());
        assertEquals(IssueFieldOrigin.customField, budgets.get(0).getOrigin());
    }

    @Test
    void aTypeBringsItsStandardFieldsAndTheCustomFieldsOfItsClass() {
        // Number matches only Budget. Date matches Deadline plus the standard due-date field, so
        // no standard field of the number type exists here.
        assertEquals(Set.of("customfield_10000", "customfield_10002", "issue.field.duedate"),
                ids(service.query().withIssueFieldTypes(IssueFieldType.number, IssueFieldType.date)));
        // No custom field here has the estimate type, so only the four standard estimate fields
        // come back.
        assertEquals(standardIds(StandardIssueField.originalEstimate, StandardIssueField.remainingEstimate,
                StandardIssueField.originalEstimateSum, StandardIssueField.remainingEstimateSum), ids(service.query().withIssueFieldTypes(IssueFieldType.estimate)));
    }

    @Test
    void allCustomAndAllStandardFields() {
        assertEquals(Set.of("customfield_10000", "customfield_10001", "customfield_10002"), ids(service.query().withAllCustomFields()));
        assertEquals(standardIds(StandardIssueField.values()), ids(service.query().withAllStandardIssueFields()));
    }

    @Test
    void exclusionsWinOverInclusions() {
        // Starts from everything and removes fields three ways: by type, by standard field and by
        // raw id, including a standard field's id.
        Set<String> found = ids(service.query().withAllIssueFieldTypes().withAllCustomFields().withAllStandardIssueFields()
                .withoutIssueFieldTypes(IssueFieldType.number, IssueFieldType.estimate)
                .withoutStandardIssueFields(StandardIssueField.summary)
                .withoutFieldIds(List.of("customfield_10002", "issue.field.status")));

        // Budget is removed by its number type and Deadline by its id, which leaves only Team
        // among the custom fields.
        assertEquals(Set.of("customfield_10001"), found.stream().filter(id -> id.startsWith("customfield")).collect(Collectors.toSet()));
        for (StandardIssueField excluded : List.of(StandardIssueField.summary, StandardIssueField.status, StandardIssueField.originalEstimate,
                StandardIssueField.remainingEstimate, StandardIssueField.originalEstimateSum, StandardIssueField.remainingEstimateSum)) {
            assertFalse(found.contains(excluded.getId()), excluded.getId());
        }
        // Six standard fields go: summary, status (removed by id) and the four estimates (removed
        // by type). Team is the one custom field left, hence all standard fields minus 6, plus 1.
        assertEquals(StandardIssueField.values().length - 6 + 1, found.size());
    }

    @Test
    void withoutMultiValueFieldsDropsMultiValueStandardAndCustomFields() {
        // Team ("multiple" = "true"), components, fixVersion and whatever versionsCollection adds
        // are all dropped. Budget ("false"), Deadline (no key) and summary remain.
        assertEquals(Set.of("customfield_10000", "customfield_10002", "issue.field.summary"), ids(service.query().withAllCustomFields()
                .withStandardIssueFields(StandardIssueField.summary, StandardIssueField.components, StandardIssueField.fixVersion)
                .withIssueFieldTypes(IssueFieldType.versionsCollection).withoutMultiValueFields()));
    }

    @Test
    void findByIdFindsStandardLinkAndCustomFields() {
        // The origin depends on the kind of id: a standard id gives issue, a link id gives
        // linkRelation and a registered custom id gives customField. Unknown ids give an empty
        // Optional.
        assertEquals(IssueFieldOrigin.issue, service.findById("issue.field.summary").get().getOrigin());
        assertEquals(IssueFieldOrigin.linkRelation, service.findById("issue.link.linkType").get().getOrigin());
        assertEquals(IssueFieldOrigin.customField, service.findById("customfield_10001").get().getOrigin());
        assertEquals("Team", service.findByIdAsDto("customfield_10001").get().getName());
        assertFalse(service.findById("customfield_99999").isPresent());
        assertFalse(service.findByIdAsDto("nothing").isPresent());
        // findByIssueField maps a found field back to its enum constant.
        assertEquals(StandardIssueField.summary, service.findByIssueField(service.findById("issue.field.summary").get()));
    }

    @Test
    void aDeletedCustomFieldGetsTheDeletedName() {
        // customfield_99999 is not registered, so the manager returns null for it. The DTO keeps
        // the id and takes the deleted key as its name, because the resolver returns keys
        // unchanged.
        IssueFieldDto dto = service.create(IssueField.create("customfield_99999", IssueFieldOrigin.customField));

        assertEquals("jira.auditing.customfield.deleted", dto.getName());
        assertEquals("customfield_99999", dto.getId());
    }

    @Test
    void anUnknownCustomFieldTypeIsGeneric() {
        IssueFieldTypeRepository types = context.getBean(IssueFieldTypeRepository.class);

        assertEquals(IssueFieldType.number, types.findByCustomFieldType(NumberCFType.class));
        // The base CustomFieldType class has no specific kind, so the repository falls back to
        // generic.
        assertEquals(IssueFieldType.generic, types.findByCustomFieldType(CustomFieldType.class));
    }
}
