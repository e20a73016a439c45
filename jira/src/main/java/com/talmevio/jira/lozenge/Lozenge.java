package com.talmevio.jira.lozenge;

/**
 * List of available lozenges. In case we need more lozenges just create an instance in enum and a class: aui-lozenge-*color*.
 */
public enum Lozenge {

	/**
	 * Every constant needs a color that no other constant uses, because LozengeUtils maps each
	 * color back to a single lozenge. The generic lozenge has no extra CSS class. The _new
	 * constant carries an underscore because new is a Java keyword, and it maps to the "complete"
	 * class.
	 */
	generic(LozengeColor.grey,"") //
	,success(LozengeColor.green,"aui-lozenge-success") //
	,error(LozengeColor.red,"aui-lozenge-error") //
	,current(LozengeColor.yellow,"aui-lozenge-current") //
	,_new(LozengeColor.blue,"aui-lozenge-complete") //
	,moved(LozengeColor.brown,"aui-lozenge-moved") //
	;

	private final LozengeColor color;
	private final String cssClass;

	Lozenge(final LozengeColor color, final String cssClass) {
		this.color = color;
		this.cssClass = cssClass;
	}

	public LozengeColor getColor() {
		return color;
	}

	public String getCssClass() {
		return cssClass;
	}
}
