/*
 * Contract for rendering a user by key, and a date as Date or epoch milliseconds, to HTML.
 */
package com.talmevio.jira.render;

import java.util.Date;

public interface RenderService {

	String renderUser(String key, String htmlId);

	String renderDate(Date date, String htmlId);

	String renderDate(long millis, String htmlId);

}
