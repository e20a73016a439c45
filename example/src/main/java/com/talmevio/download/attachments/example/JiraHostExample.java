/*
 * Builds a Spring application context that plays Jira's part. It registers host components first,
 * then the plugin's classes by type so Spring fills their constructors, and refresh creates them
 * all. It then queries the licence resource and prints the response that would be sent. For each
 * issue key on the command line it prints the custom field value, the configuration item types and
 * the issue view's content. Every host object except the licence manager and the i18n resolver
 * comes from plain, so it answers only key and identity calls.
 */
package com.talmevio.download.attachments.example;

import com.talmevio.download.attachments.MarkupIssueView;
import com.talmevio.download.attachments.cf.IssueAttachmentsZipCF;
import com.talmevio.download.attachments.license.DownloadAttachmentsLicenseResource;
import com.talmevio.download.attachments.license.DownloadAttachmentsLicenseService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.TextFieldCharacterLengthValidator;
import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.sal.api.message.I18nResolver;
import com.atlassian.sal.api.message.ResourceBundleI18nResolver;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.RefusingPluginLicenseManager;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.Response;

import java.lang.reflect.Proxy;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does Jira's part for the plugin: creates its module classes by constructor injection from host
 * components, then calls them as Jira would and prints what came back.
 * Usage: JiraHostExample ISSUE-KEY...
 */
public class JiraHostExample {

    public static void main(String[] args) {
        // Try-with-resources closes the context, and with it its beans, when main ends or throws.
        try (AnnotationConfigApplicationContext jira = new AnnotationConfigApplicationContext()) {
            // A licence manager that reports no licence, so the licence check below is refused.
            jira.registerBean(PluginLicenseManager.class, RefusingPluginLicenseManager::new);
            jira.registerBean(I18nResolver.class, () -> new ResourceBundleI18nResolver("i18n/download-attachments"));
            // Each plain proxy here has a null key; the plugin constructors receive these by their
            // interface type.
            jira.registerBean(CustomFieldValuePersister.class, () -> plain(CustomFieldValuePersister.class, null));
            jira.registerBean(GenericConfigManager.class, () -> plain(GenericConfigManager.class, null));
            jira.registerBean(TextFieldCharacterLengthValidator.class, () -> plain(TextFieldCharacterLengthValidator.class, null));
            jira.registerBean(JiraAuthenticationContext.class, () -> plain(JiraAuthenticationContext.class, null));
            // Registered by class only, so Spring picks the constructor and resolves each
            // parameter by type from the beans above.
            jira.registerBean(DownloadAttachmentsLicenseService.class);
            jira.registerBean(DownloadAttachmentsLicenseResource.class);
            jira.registerBean(IssueAttachmentsZipCF.class);
            jira.registerBean(MarkupIssueView.class);
            // refresh must run after every registerBean and before any getBean. It creates the
            // singletons and fails if a constructor parameter has no matching bean.
            jira.refresh();

            getLicense(jira.getBean(DownloadAttachmentsLicenseResource.class));

            IssueAttachmentsZipCF customFieldType = jira.getBean(IssueAttachmentsZipCF.class);
            MarkupIssueView issueView = jira.getBean(MarkupIssueView.class);
            // init is called once, with null, before getContent is used.
            issueView.init(null);
            // getKey and every other getter on this field answer null.
            CustomField customField = plain(CustomField.class, null);
            for (String key : args) {
                // Each issue answers getKey and toString with its command-line key. With no
                // arguments the loop prints nothing.
                Issue issue = plain(Issue.class, key);
                System.out.printf("%s: custom field value \"%s\", configuration items %s, issue view \"%s\"%n", key,
                        customFieldType.getValueFromIssue(customField, issue),
                        customFieldType.getConfigurationItemTypes(),
                        issueView.getContent(issue, null));
            }
        }
    }

    /**
     * A normal return from checkLicense is shown as 204. A refusal arrives as a
     * WebApplicationException carrying the full response, and its status, reason, Cache-Control
     * header and error messages are printed. With the refusing manager registered above, this
     * prints 400 Bad Request, a no-cache header and the licence message.
     */
    private static void getLicense(DownloadAttachmentsLicenseResource resource) {
        try {
            resource.checkLicense();
            System.out.println("GET /license -> 204 No Content");
        } catch (WebApplicationException e) {
            Response response = e.getResponse();
            System.out.printf("GET /license -> %d %s%n", response.getStatus(), response.getStatusInfo().getReasonPhrase());
            System.out.println("  Cache-Control: " + response.getHeaderString(HttpHeaders.CACHE_CONTROL));
            // The entity is cast to ErrorCollection, so any other entity type would end main with
            // a ClassCastException.
            for (String message : ((ErrorCollection) response.getEntity()).getErrorMessages()) {
                System.out.println("  error: " + message);
            }
        }
    }

    /**
     * A plain stand-in for a host object: it answers getKey with the key given and nothing else.
     */
    private static <T> T plain(Class<T> type, String key) {
        // The handler matches by method name alone. getKey and toString give the key, hashCode and
        // equals use object identity, and every other call returns null. Any other method with a
        // primitive return type therefore throws NullPointerException, because the proxy cannot
        // unbox null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, arguments) -> {
            switch (method.getName()) {
                case "getKey":
                case "toString":
                    return key;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == arguments[0];
                default:
                    return null;
            }
        }));
    }
}
