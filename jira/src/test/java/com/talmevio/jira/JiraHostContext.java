/*
 * Builds a Spring context for tests of the commons and hands its ownership to the caller, who must
 * close it. Each of the 17 listed host interfaces becomes one singleton bean, taken from the
 * objects the test passes or else a fresh Mockito.mock of that type. Only after all of these are
 * registered are the com.talmevio.jira components scanned and then created by refresh, so their
 * constructors can find the host beans by type.
 */
package com.talmevio.jira;

import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.datetime.DateTimeFormatterFactory;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculatorFactory;
import com.atlassian.jira.issue.views.SearchLinkGenerator;
import com.atlassian.jira.plugin.profile.UserFormatManager;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.template.soy.SoyTemplateRendererProvider;
import com.atlassian.jira.util.DateFieldFormat;
import com.atlassian.jira.util.JiraDurationUtils;
import com.atlassian.sal.api.message.I18nResolver;
import com.atlassian.soy.renderer.SoyTemplateRenderer;

import java.util.Arrays;
import java.util.List;

import org.mockito.Mockito;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Joins the commons as the host does: each host component the commons inject is a bean (a Mockito
 * mock unless the test hands one in), then the component scan of com.talmevio.jira.
 */
public final class JiraHostContext {

    /**
     * Exactly one bean is made for each type here. A scanned constructor that needs a host type
     * missing from this list would make refresh fail.
     */
    private static final List<Class<?>> HOST_COMPONENTS = Arrays.asList(
            CustomFieldManager.class, I18nResolver.class, JiraAuthenticationContext.class, JiraDurationUtils.class,
            AggregateTimeTrackingCalculatorFactory.class, DateTimeFormatterFactory.class, IssueLinkManager.class,
            PermissionManager.class, SearchService.class, FieldLayoutManager.class, AvatarService.class,
            UserFormatManager.class, DateFieldFormat.class, SearchLinkGenerator.class,
            SoyTemplateRendererProvider.class, SoyTemplateRenderer.class, GlobalPermissionManager.class);

    private JiraHostContext() {
    }

    public static AnnotationConfigApplicationContext start(Object... hostComponents) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // The order of this list does not matter, since refresh creates beans only after every one
        // is registered.
        for (Class<?> type : HOST_COMPONENTS) {
            register(context, type, hostComponents);
        }
        // scan only registers the annotated classes it finds; refresh then creates them all and
        // injects the host beans by type.
        context.scan("com.talmevio.jira");
        context.refresh();
        return context;
    }

    private static <T> void register(AnnotationConfigApplicationContext context, Class<T> type, Object[] hostComponents) {
        // Takes the first passed object that is an instance of the type. One object implementing
        // two listed interfaces therefore serves both, and when two objects match, the earlier
        // argument wins. Passed objects that match no listed type are ignored.
        T component = Arrays.stream(hostComponents).filter(type::isInstance).map(type::cast).findFirst()
                .orElseGet(() -> Mockito.mock(type));
        // The supplier returns the object chosen above, so every getBean and injection sees the
        // same instance the test holds.
        context.registerBean(type, () -> component);
    }
}
