/*
 * Reverse lookup from colour to lozenge, filled once in a static block from Lozenge.values(). If
 * two lozenges share a colour, the one declared later wins.
 */
package com.talmevio.jira.lozenge;

import java.util.EnumMap;
import java.util.Map;

public final class LozengeUtils {

	private static final Map<LozengeColor, Lozenge> colorToLozenge;

	static {
		colorToLozenge = new EnumMap<LozengeColor, Lozenge>(LozengeColor.class);

		for (Lozenge lozenge : Lozenge.values()) {
			colorToLozenge.put(lozenge.getColor(), lozenge);
		}
	}

	public static Lozenge fromColor(LozengeColor color) {
		return colorToLozenge.get(color);
	}

}
