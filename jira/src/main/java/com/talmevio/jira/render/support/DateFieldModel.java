package com.talmevio.jira.render.support;

/**
 * A date as the date template shows it: the display text, the ISO 8601 value and the title, in
 * the element with the given id. The label and the type are taken as the callers give them; no
 * template reads them.
 */
public class DateFieldModel {
    private final String id;
    private final String html;
    private final String iso8601;
    private final String title;

    public DateFieldModel(String id, String label, String html, String iso8601, String title, String type) {
        this.id = id;
        this.html = html;
        this.iso8601 = iso8601;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getHtml() {
        return html;
    }

    public String getIso8601() {
        return iso8601;
    }

    public String getTitle() {
        return title;
    }
}
