package com.talmevio.jira.render;

public enum Theme {

	/**
	 * Renaming this constant changes every template path it produces.
	 */
	def; // "default" is a Java keyword

	public String getTemplateName(String fieldName) {
		// For example, getTemplateName("date") gives "field/def/date".
		return "field/" + name() + "/" + fieldName;
	}

}
