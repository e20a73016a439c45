// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.jql.builder;

import com.atlassian.query.Query;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Builds a query by writing its JQL text: the built query gives that text back, and prints as it.
 */
public class JqlQueryBuilder {
    private final StringBuilder jql = new StringBuilder();

    private JqlQueryBuilder(String existing) {
        jql.append(existing);
    }

    public static JqlQueryBuilder newBuilder() {
        return new JqlQueryBuilder("");
    }

    public static JqlQueryBuilder newBuilder(Query existing) {
        return new JqlQueryBuilder("(" + existing.getQueryString() + ")");
    }

    /**
     * This stub returns the same builder, unlike Jira, whose where() returns a separate clause
     * builder; here each call just appends JQL text in the order it is made.
     */
    public JqlQueryBuilder where() {
        return this;
    }

    public JqlQueryBuilder and() {
        jql.append(" AND ");
        return this;
    }

    public JqlQueryBuilder customField(Long id) {
        jql.append("cf[").append(id).append("]");
        return this;
    }

    public JqlQueryBuilder issue() {
        jql.append("issue");
        return this;
    }

    public JqlQueryBuilder eq(String value) {
        jql.append(" = ").append(quote(value));
        return this;
    }

    public JqlQueryBuilder in() {
        jql.append(" in ");
        return this;
    }

    public JqlQueryBuilder strings(List<String> values) {
        jql.append(values.stream().map(JqlQueryBuilder::quote).collect(Collectors.joining(", ", "(", ")")));
        return this;
    }

    public Query buildQuery() {
        final String text = jql.toString();
        return new Query() {
            @Override
            public String getQueryString() {
                return text;
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
