/*
 * Empty serializable base type for the settings stored per custom field configuration.
 */
package com.talmevio.jira.cf;

import java.io.Serializable;

public class BaseCFInstanceConfiguration implements Serializable {

  private static final long serialVersionUID = 1L;

  public BaseCFInstanceConfiguration() {
    super();
  }

}
