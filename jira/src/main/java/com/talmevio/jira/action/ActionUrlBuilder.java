/*
 * Builds links to a WebWork-style action of the form alias!operation.jspa followed by query
 * parameters. The builder itself holds the operation and the parameter map, and its single inner
 * OngoingActionUrlBuilder writes into that shared state. newUrl must therefore be called before
 * each new link, so that settings from the previous link are cleared.
 */
package com.talmevio.jira.action;

import com.atlassian.jira.util.UrlBuilder;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

public class ActionUrlBuilder {

  public class OngoingActionUrlBuilder {

    public OngoingActionUrlBuilder withOperation(String operation) {
      ActionUrlBuilder.this.operation = operation;
      return this;
    }

    public OngoingActionUrlBuilder withParam(String key, Object value) {
      params.put(key, value);
      return this;
    }

    public OngoingActionUrlBuilder withParams(Map<String, Object> params) {
      ActionUrlBuilder.this.params.putAll(params);
      return this;
    }

    /**
     * Example: with no base URL, alias EditFoo and operation moveUp, the path is
     * EditFoo!moveUp.jspa. With base /jira it is /jira/EditFoo!moveUp.jspa. Jira's UrlBuilder then
     * appends the parameters.
     */
    public String build() {
      StringBuilder path = new StringBuilder();
      if (baseUrl.isPresent()) {
        path.append(baseUrl.get());
        path.append("/");
      }
      path.append(actionAlias);
      path.append("!");
      path.append(operation);
      path.append(".jspa");
      UrlBuilder urlB = new UrlBuilder(path.toString(), false);
      urlB.addParametersFromMap(params);
      return urlB.asUrlString();
    }

  }

  private final Optional<String> baseUrl;
  private final String actionAlias;
  /**
   * Used for any link where withOperation is never called.
   */
  private String operation = "default";
  private Map<String, Object> params = Maps.newHashMap();

  private final OngoingActionUrlBuilder ongoing = new OngoingActionUrlBuilder();

  public ActionUrlBuilder(String baseUrl, String actionAlias) {
    this.baseUrl = Optional.fromNullable(baseUrl);
    this.actionAlias = actionAlias;
  }

  public OngoingActionUrlBuilder newUrl() {
    operation = "default";
    params = Maps.newHashMap();
    return ongoing;
  }

}
