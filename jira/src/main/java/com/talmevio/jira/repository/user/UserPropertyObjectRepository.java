package com.talmevio.jira.repository.user;

import com.talmevio.jira.json.JsonSerializer;
import com.talmevio.jira.repository.BaseSmallDatasetRepository;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.UserPropertyManager;
import com.google.common.reflect.TypeToken;
import com.opensymphony.module.propertyset.PropertySet;

import java.io.Serializable;

/**
 * Implementations store their data in the properties of the currently logged in user.
 *
 * @param <T> object type
 * @see BaseSmallDatasetRepository
 */
@Deprecated
public abstract class UserPropertyObjectRepository<T extends Serializable> extends BaseSmallDatasetRepository<T> {

    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final UserPropertyManager userPropertyManager;

    /**
     * Constructor
     *
     * @param jsonSerializer           instance for json conversion
     * @param jiraAuthenticationContext context
     * @param userPropertyManager      user property manager
     * @param valueType                stored object type
     */
    public UserPropertyObjectRepository(
            JsonSerializer jsonSerializer,
            JiraAuthenticationContext jiraAuthenticationContext,
            UserPropertyManager userPropertyManager,
            TypeToken<T> valueType
    ) {
        super(jsonSerializer, valueType);

        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.userPropertyManager = userPropertyManager;
    }

    /**
     * Stores json text in user settings
     *
     * @param key      storage key
     * @param jsonText text of json
     */
    @Override
    protected void storeValue(String key, String jsonText) {
        // The property set is looked up on each call for whoever is logged in at that moment, so
        // one repository instance writes to different users' properties depending on the request.
        PropertySet propertySet = userPropertyManager.getPropertySet(jiraAuthenticationContext.getUser());
        propertySet.setText(key, jsonText);
    }

    /**
     * Loads json text from user settings
     *
     * @param key storage key
     * @return json text
     */
    @Override
    protected String loadValue(String key) {
        // Reads from the current user's property set, so two users asking for the same suffix get
        // separate values.
        PropertySet propertySet = userPropertyManager.getPropertySet(jiraAuthenticationContext.getUser());
        return propertySet.getText(key);
    }

    /**
     * Returns storage key
     *
     * @return storage key
     */
    @Override
    protected final String getStorageKey() {
        // The key is the user's key, an underscore, then the suffix: user key "u1" with suffix
        // "prefs" gives "u1_prefs". Final, so subclasses only choose the suffix and every entry
        // stays tied to one user.
        return jiraAuthenticationContext.getUser().getKey() + "_" + getStorageKeySuffix();
    }

    /**
     * Storage suffix (the one added after the currently logged in user's key)
     *
     * @return suffix
     */
    protected abstract String getStorageKeySuffix();
}
