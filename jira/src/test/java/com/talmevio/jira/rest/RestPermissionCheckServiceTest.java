/*
 * Checks the system-admin checks of RestPermissionCheckService as wired in the Spring context from
 * JiraHostContext.start. The tests stub the context's JiraAuthenticationContext and
 * GlobalPermissionManager beans with Mockito, so those beans must be mocks. Each test gets a fresh
 * context because JUnit makes a new instance per method.
 */
package com.talmevio.jira.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.JiraHostContext;
import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.user.ApplicationUser;

import jakarta.ws.rs.core.Response;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class RestPermissionCheckServiceTest {

    private final AnnotationConfigApplicationContext context = JiraHostContext.start();
    private final RestPermissionCheckService permissions = context.getBean(RestPermissionCheckService.class);

    private void logInAs(boolean systemAdmin) {
        ApplicationUser user = mock(ApplicationUser.class);
        // getBean returns the same instance the service holds, so stubbing it here changes what
        // the service sees.
        when(context.getBean(JiraAuthenticationContext.class).getUser()).thenReturn(user);
        // Only this user is answered; Mockito gives false for any other user.
        when(context.getBean(GlobalPermissionManager.class).hasPermission(Permissions.SYSTEM_ADMIN, user)).thenReturn(systemAdmin);
    }

    @Test
    void anAdminPasses() {
        logInAs(true);

        assertTrue(permissions.verifyCurrentUserHasSystemAdminPermission(true));
        // Returns normally for an admin; it signals refusal only by throwing.
        permissions.verifyUserHasSystemAdminPermission();
    }

    @Test
    void aNonAdminGetsFalseOrA403() {
        logInAs(false);

        assertFalse(permissions.verifyCurrentUserHasSystemAdminPermission(false));
        // Refusal comes as a ForbiddenWebException that carries a ready HTTP response.
        Response response = assertThrows(ForbiddenWebException.class, permissions::verifyUserHasSystemAdminPermission).getResponse();
        assertEquals(403, response.getStatus());
        // List.copyOf turns the message collection into a list that can be compared with List.of.
        assertEquals(List.of("SYSTEM_ADMIN permission required"), List.copyOf(((ErrorCollection) response.getEntity()).getErrorMessages()));
    }
}
