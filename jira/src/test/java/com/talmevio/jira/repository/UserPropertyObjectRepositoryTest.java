/*
 * Exercises a per-user JSON repository with a mocked authentication context and user property
 * manager. Each mocked user gets its own in-memory PropertySet, which the manager mock returns for
 * that user, and logIn changes who the context reports. The tests show the repository looks up the
 * current user on each call and stores text under the user's key, an underscore and the suffix,
 * e.g. "ann_colour".
 */
package com.talmevio.jira.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.json.JsonSerializerImpl;
import com.talmevio.jira.repository.user.UserPropertyObjectRepository;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.UserPropertyManager;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.module.propertyset.memory.MemoryPropertySet;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class UserPropertyObjectRepositoryTest {

    /**
     * Serialized as {"colour":...}, as the stored-text assertions show.
     */
    static class Prefs implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        final String colour;

        Prefs(String colour) {
            this.colour = colour;
        }
    }

    private final JiraAuthenticationContext authenticationContext = mock(JiraAuthenticationContext.class);
    private final UserPropertyManager userPropertyManager = mock(UserPropertyManager.class);
    /**
     * Field initializers run in source order, so userPropertyManager is already a mock when user()
     * stubs it here.
     */
    private final ApplicationUser ann = user("ann");
    private final ApplicationUser bob = user("bob");

    /**
     * Declared after the mocks it receives, so they are not null when the constructor runs.
     */
    private final UserPropertyObjectRepository<Prefs> prefs = new UserPropertyObjectRepository<Prefs>(new JsonSerializerImpl(),
            authenticationContext, userPropertyManager, TypeToken.of(Prefs.class)) {
        @Override
        protected Prefs createDefaultValue() {
            // Returned by get while the current user has nothing stored.
            return new Prefs("grey");
        }

        @Override
        protected String getStorageKeySuffix() {
            // Joined to the user key: "ann" and "colour" give "ann_colour".
            return "colour";
        }
    };

    private ApplicationUser user(String key) {
        ApplicationUser user = mock(ApplicationUser.class);
        when(user.getKey()).thenReturn(key);
        PropertySet properties = new MemoryPropertySet();
        properties.init(new HashMap<>(), new HashMap<>());
        // Every later lookup for this user returns this one set, so values the repository writes
        // can be read back directly.
        when(userPropertyManager.getPropertySet(user)).thenReturn(properties);
        return user;
    }

    private void logIn(ApplicationUser user) {
        // Replaces the earlier stub, so the next repository call acts for this user.
        when(authenticationContext.getUser()).thenReturn(user);
    }

    @Test
    void twoUsersKeepSeparateValuesUnderOneSuffix() {
        logIn(ann);
        prefs.update(new Prefs("red"));
        logIn(bob);
        // The String overload parses JSON; the other overload takes a Prefs object.
        prefs.update("{\"colour\":\"blue\"}");

        assertEquals("blue", prefs.get().colour);
        assertEquals("{\"colour\":\"blue\"}", prefs.fetchAsJson());
        logIn(ann);
        assertEquals("red", prefs.get().colour);
        // The raw text under "ann_colour" shows both the key format and that Ann's value survived
        // Bob's update.
        assertEquals("{\"colour\":\"red\"}", userPropertyManager.getPropertySet(ann).getText("ann_colour"));
    }

    @Test
    void invalidJsonThrowsBeforeAnythingIsStored() {
        logIn(ann);

        // Gson's parse error reaches the caller unchanged.
        assertThrows(JsonSyntaxException.class, () -> prefs.update("{not json"));

        // The parse failed before any write, so nothing is stored and get still falls back to
        // "grey".
        assertNull(userPropertyManager.getPropertySet(ann).getText("ann_colour"));
        assertEquals("grey", prefs.get().colour);
    }
}
