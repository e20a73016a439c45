/*
 * Drives the attachment-field list editor the way its web actions would, over an in-memory
 * repository, and reads back what was stored. The constructor binds the action to one field
 * configuration, id 5 of custom field 10200. Each add, move and delete then works on the selected
 * value and rewrites the stored list, which stored() reads back. JUnit makes a new instance for
 * each test, so each test starts from an empty repository.
 */
package com.talmevio.download.attachments.cf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.download.attachments.license.DownloadAttachmentsLicenseService;
import com.talmevio.jira.attachment.field.AttachmentField;
import com.talmevio.jira.attachment.field.AttachmentFieldDto;
import com.talmevio.jira.attachment.field.AttachmentFieldServiceImpl;
import com.talmevio.jira.cf.BaseCFInstanceConfigurationRepository;
import com.talmevio.jira.cf.item.OrderedItemListCFConfiguration;
import com.talmevio.jira.cf.item.OrderedItemListEditAction;
import com.talmevio.jira.json.JsonSerializerImpl;
import com.atlassian.cache.InMemoryCacheManager;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.sal.api.message.ResourceBundleI18nResolver;
import com.atlassian.sal.api.pluginsettings.InMemoryPluginSettingsFactory;
import com.atlassian.upm.api.license.RefusingPluginLicenseManager;
import com.google.common.reflect.TypeToken;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class AttachmentFieldListEditActionTest {

    /**
     * Kept in in-memory plugin settings and cache, so nothing outlives the test instance. The
     * TypeToken subclass keeps the map's generic type at runtime for the JSON serializer, and the
     * default configuration is an empty item list.
     */
    private final BaseCFInstanceConfigurationRepository<OrderedItemListCFConfiguration<AttachmentField>> repository =
            new BaseCFInstanceConfigurationRepository<OrderedItemListCFConfiguration<AttachmentField>>("old.attachment.fields", "attachment.fields",
                    new TypeToken<ConcurrentHashMap<String, OrderedItemListCFConfiguration<AttachmentField>>>() {
                    }, new InMemoryPluginSettingsFactory(), new JsonSerializerImpl(), new InMemoryCacheManager()) {
                @Override
                protected OrderedItemListCFConfiguration<AttachmentField> createDefaultCFConfiguration() {
                    return new OrderedItemListCFConfiguration<>();
                }
            };
    /**
     * Reads the i18n/download-attachments bundle, which supplies the translated field names
     * checked below.
     */
    private final ResourceBundleI18nResolver i18n = new ResourceBundleI18nResolver("i18n/download-attachments");
    /**
     * One service object fills two constructor parameters of the action.
     */
    private final AttachmentFieldServiceImpl attachmentFields = new AttachmentFieldServiceImpl(i18n);
    /**
     * The name EditAttachmentFields prefixes each action URL. The licence service refuses because
     * its licence manager reports no licence.
     */
    private final OrderedItemListEditAction<AttachmentField> action = new OrderedItemListEditAction<>(mock(ManagedConfigurationItemService.class),
            new DownloadAttachmentsLicenseService(new RefusingPluginLicenseManager(), i18n), "EditAttachmentFields",
            repository, attachmentFields, attachmentFields);
    private final CustomField customField = mock(CustomField.class);

    /**
     * Stubs only the ids the action reads: the field's string and long ids, and config id 5 with
     * its custom field. setFieldConfig has to run before any action call.
     */
    AttachmentFieldListEditActionTest() {
        when(customField.getId()).thenReturn("customfield_10200");
        when(customField.getIdAsLong()).thenReturn(10200L);
        FieldConfig fieldConfig = mock(FieldConfig.class);
        when(fieldConfig.getId()).thenReturn(5L);
        when(fieldConfig.getCustomField()).thenReturn(customField);
        action.setFieldConfig(fieldConfig);
    }

    /**
     * Optional.get throws NoSuchElementException if nothing was stored yet, so tests call this
     * only after add.
     */
    private List<AttachmentField> stored() {
        return repository.get(customField, 5L).get().getItems();
    }

    /**
     * Each add must answer "success"; the ids go in as a posted form would give them.
     */
    private void add(String... ids) throws Exception {
        action.setToAdd(ids);
        assertEquals("success", action.doAdd());
    }

    /**
     * The selection stays set across calls, so later moves act on the same id until select is
     * called again.
     */
    private void select(String id) {
        action.setSelectedValue(id);
    }

    @Test
    void addStoresTheKnownIdsOnceEach() throws Exception {
        // Expected: bogus is dropped as an unknown field and the second name is not added again,
        // leaving [name, size].
        add("name", "bogus", "size", "name");

        assertEquals(List.of(AttachmentField.name, AttachmentField.size), stored());
    }

    @Test
    void movesAndDeleteReorderTheStoredList() throws Exception {
        add("name", "size", "mimeType", "author");

        // Trace from [name, size, mimeType, author]: moveFirst puts author at 0, and moveDown
        // swaps it with name. moveUp on mimeType swaps it with size, moveLast sends name to the
        // end, and delete removes size.
        select("author");
        action.doMoveFirst();
        assertEquals(Arrays.asList(AttachmentField.author, AttachmentField.name, AttachmentField.size, AttachmentField.mimeType), stored());
        action.doMoveDown();
        assertEquals(Arrays.asList(AttachmentField.name, AttachmentField.author, AttachmentField.size, AttachmentField.mimeType), stored());
        select("mimeType");
        action.doMoveUp();
        assertEquals(Arrays.asList(AttachmentField.name, AttachmentField.author, AttachmentField.mimeType, AttachmentField.size), stored());
        select("name");
        action.doMoveLast();
        assertEquals(Arrays.asList(AttachmentField.author, AttachmentField.mimeType, AttachmentField.size, AttachmentField.name), stored());
        select("size");
        action.doDelete();
        assertEquals(Arrays.asList(AttachmentField.author, AttachmentField.mimeType, AttachmentField.name), stored());

        // Moving the first item up or the last item down leaves the order unchanged.
        select("author");
        action.doMoveUp();
        select("name");
        action.doMoveDown();
        assertEquals(Arrays.asList(AttachmentField.author, AttachmentField.mimeType, AttachmentField.name), stored());

        // An id that is not in the stored list makes every move and the delete leave the list as
        // it was.
        select("icon");
        action.doMoveFirst();
        action.doMoveUp();
        action.doMoveDown();
        action.doMoveLast();
        action.doDelete();
        assertEquals(Arrays.asList(AttachmentField.author, AttachmentField.mimeType, AttachmentField.name), stored());
    }

    @Test
    void itemsAreTheTranslatedFieldsInStoredOrder() throws Exception {
        // getItems returns DTOs in stored order, each carrying the name translated by the bundle,
        // so Size comes before Author.
        add("size", "author");

        List<String> names = action.getItems().stream().map(dto -> ((AttachmentFieldDto) dto).getName()).collect(Collectors.toList());

        assertEquals(List.of("Size", "Author"), names);
    }

    /**
     * Splits the URL at the first question mark and checks the path before it. It then splits the
     * query on & and = and URL-decodes only the values. A raw & inside a value would break this
     * split, so a pass also shows that a&b was sent encoded.
     */
    private static Map<String, String> parameters(String url, String path) {
        assertEquals(path, url.substring(0, url.indexOf('?')));
        return Arrays.stream(url.substring(url.indexOf('?') + 1).split("&")).map(pair -> pair.split("="))
                .collect(Collectors.toMap(pair -> pair[0], pair -> URLDecoder.decode(pair[1], StandardCharsets.UTF_8)));
    }

    @Test
    void linksCarryTheirParameters() {
        // The same XSRF token has to appear in every action link as atl_token.
        String token = action.getXsrfToken();

        // The space in date attached and the ampersand in the discriminator survive the round
        // trip. With only the value and action given, no discriminator parameter appears.
        assertEquals(Map.of("fieldConfigId", "5", "atl_token", token, "selectedValue", "date attached"),
                parameters(action.getDoActionUrl("date attached", "moveUp"), "EditAttachmentFields!moveUp.jspa"));
        assertEquals(Map.of("fieldConfigId", "5", "atl_token", token, "selectedValue", "name", "discriminator", "a&b"),
                parameters(action.getDoActionUrl("name", "a&b", "delete"), "EditAttachmentFields!delete.jspa"));
        assertEquals("EditAttachmentFields!add.jspa", action.getFormAction("add"));
        // The view URL uses the long id 10200 stubbed in the constructor, not the string
        // customfield_10200.
        assertEquals("ConfigureCustomField!default.jspa?customFieldId=10200", action.getCustomFieldViewUrl());
    }

    @Test
    void theLicenceIsNotValidUnderTheRefusingLicenceManager() {
        // With no licence to report, isLicenseValid gives false.
        assertFalse(action.isLicenseValid());
    }
}
