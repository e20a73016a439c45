/*
 * Render settings passed to field templates as "options". The description length limit defaults to
 * 3000, and the fluent setter changes this instance.
 */
package com.talmevio.jira.render;

public class Options {

	public static final Options Default = new Options();

	private int descriptionLengthLimit = 3000;

	public Options withDescriptionLengthLimit(int newLimit) {
		this.descriptionLengthLimit = newLimit;
		return this;
	}

	public int getDescriptionLengthLimit() {
		return descriptionLengthLimit;
	}

}
