// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.sal.api.message;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Working replacement for the host's I18nResolver: reads the plugin's i18n bundle from the class
 * path, formats the arguments into the text, and gives an unknown key back as it is.
 */
public class ResourceBundleI18nResolver implements I18nResolver {
    private final ResourceBundle bundle;

    public ResourceBundleI18nResolver(String bundleName) {
        this.bundle = ResourceBundle.getBundle(bundleName);
    }

    @Override
    public String getText(String key) {
        return getText(key, new Serializable[0]);
    }

    @Override
    public String getText(String key, Serializable... arguments) {
        if (!bundle.containsKey(key)) {
            return key;
        }
        return MessageFormat.format(bundle.getString(key), (Object[]) arguments);
    }
}
