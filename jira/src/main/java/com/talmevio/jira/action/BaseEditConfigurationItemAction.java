/*
 * Common base for custom-field configuration edit actions. It builds links back to its own action
 * alias, holds the selectedValue and discriminator request values, and exposes the plugin license
 * check to views. Links come from one ActionUrlBuilder with no base URL, so every generated URL is
 * relative.
 */
package com.talmevio.jira.action;

import com.talmevio.jira.license.PluginLicenseService;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.web.action.admin.customfields.AbstractEditConfigurationItemAction;

public class BaseEditConfigurationItemAction extends AbstractEditConfigurationItemAction {

  private static final long serialVersionUID = 1L;

  private final ActionUrlBuilder urlBuilder;

  private String selectedValue;

  private final PluginLicenseService pluginLicenseCheckService;

  private String discriminator;

  public BaseEditConfigurationItemAction(
      ManagedConfigurationItemService managedConfigurationItemService,
      PluginLicenseService pluginLicenseCheckService,
      String actionAlias
  ) {
    super(managedConfigurationItemService);
    this.pluginLicenseCheckService = pluginLicenseCheckService;
    this.urlBuilder = new ActionUrlBuilder(null, actionAlias);
  }

  /**
   * Each operation link carries the current field config id and the XSRF token, so the target
   * action receives both the context and the token. newUrl first clears any parameters left over
   * from an earlier link.
   */
  private ActionUrlBuilder.OngoingActionUrlBuilder getUrl(String action) {
    return urlBuilder.newUrl()
        .withOperation(action)
        .withParam("fieldConfigId", getFieldConfig().getId())
        .withParam("atl_token", getXsrfToken());
  }
  
  /**
   * Gives only the path, for example alias!add.jspa, with no query parameters.
   */
  public String getFormAction(String action) {
    return urlBuilder.newUrl().withOperation(action).build();
  }

  public String getDoActionUrl(Object selected, String action) {
    return getUrl(action).withParam("selectedValue", selected).build();
  }

  public String getDoActionUrl(Object selected, String discriminator, String action) {
    return getUrl(action).withParam("selectedValue", selected)
        .withParam("discriminator", discriminator)
        .build();
  }

  public String getSelectedValue() {
    return selectedValue;
  }

  public void setSelectedValue(String selectedValue) {
    this.selectedValue = selectedValue;
  }

  public boolean isLicenseValid() {
    return pluginLicenseCheckService.isPluginLicenseValid();
  }

  /**
   * Relative link to the custom field's configuration page, built from the field's numeric id.
   */
  public String getCustomFieldViewUrl() {
    return "ConfigureCustomField!default.jspa?customFieldId=" + getFieldConfig().getCustomField().getIdAsLong();
  }

  public String getDiscriminator() {
    return discriminator;
  }

  public void setDiscriminator(String discriminator) {
    this.discriminator = discriminator;
  }

}
