/*
 * Lozenge colours, each carrying an i18n label key derived from its constant name.
 */
package com.talmevio.jira.lozenge;

public enum LozengeColor {

	grey, green, red, yellow, blue, brown;

	private String labelKey = "commons-jiraserver-basic.lozenge.color." + name();

	public String getLabelKey() {
		return labelKey;
	}

}
