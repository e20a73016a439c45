/*
 * Builds display values for a Jira issue's standard fields: user-format HTML for assignee and
 * reporter, DateFieldModel values for due, created, updated and resolution dates,
 * TimeTrackingModel values for the issue's own and aggregated estimates, and an absolute icon URL
 * for the issue type. Public getters pick the issue value and its field, then hand them to private
 * builders that format with the logged-in user's formatter or locale and HTML-escape the text. Its
 * only state is the injected Jira services and a base URL that is read once at construction.
 */
package com.talmevio.jira.render.support;

import com.talmevio.jira.issue.field.IssueFieldService;
import com.talmevio.jira.issue.field.dto.IssueFieldDto;
import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.datetime.DateTimeFormatterFactory;
import com.atlassian.jira.datetime.DateTimeStyle;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculatorFactory;
import com.atlassian.jira.issue.views.SearchLinkGenerator;
import com.atlassian.jira.plugin.profile.UserFormatManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.DateFieldFormat;
import com.atlassian.jira.util.JiraDurationUtils;
import com.atlassian.jira.web.bean.TimeTrackingGraphBeanFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Service;

import static org.apache.commons.text.StringEscapeUtils.escapeHtml4;

@Service
public class StandardFieldRenderService {
    private final UserFormatManager userFormatManager;
    private final JiraAuthenticationContext authenticationContext;
    private final AvatarService avatarService;
    private final DateFieldFormat dateFieldFormat;
    private final DateTimeFormatterFactory dateTimeFormatterFactory;
    private final IssueFieldService issueFieldService;
    private final SearchLinkGenerator searchLinkGenerator;
    private final JiraDurationUtils jiraDurationUtils;
    private final String baseUrl;
    private final AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory;

    public StandardFieldRenderService(
            UserFormatManager userFormatManager,
            AvatarService avatarService,
            JiraAuthenticationContext authenticationContext,
            DateFieldFormat dateFieldFormat,
            DateTimeFormatterFactory dateTimeFormatterFactory,
            IssueFieldService issueFieldService,
            SearchLinkGenerator searchLinkGenerator,
            JiraDurationUtils jiraDurationUtils, AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory) {
        this.userFormatManager = userFormatManager;
        this.avatarService = avatarService;
        this.authenticationContext = authenticationContext;
        this.dateFieldFormat = dateFieldFormat;
        this.dateTimeFormatterFactory = dateTimeFormatterFactory;
        this.issueFieldService = issueFieldService;
        this.searchLinkGenerator = searchLinkGenerator;
        this.jiraDurationUtils = jiraDurationUtils;
        this.aggregateTimeTrackingCalculatorFactory = aggregateTimeTrackingCalculatorFactory;
        // Read from the jira.baseurl application property only here, so an instance never sees a
        // later change to that property.
        this.baseUrl = ComponentAccessor.getApplicationProperties().getString("jira.baseurl");
    }

    /**
     * A null issue yields empty text. Otherwise the assignee goes through the avatarFullNameHover
     * user format, with the avatar URL and the translated unassigned label passed as parameters;
     * the reporter variant below passes no default name.
     */
    public String getAssigneeDisplayHtml(Issue issue) {
        if (issue == null) return "";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("avatarURL", getAvatarURL(issue.getAssignee()));
        parameters.put("defaultFullName", authenticationContext.getI18nHelper().getText("common.status.unassigned"));
        return userFormatManager.formatUserkey(issue.getAssigneeId(), "avatarFullNameHover", "issue_summary_assignee", parameters);
    }

    public String getReporterDisplayHtml(Issue issue) {
        if (issue == null) return "";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("avatarURL", getAvatarURL(issue.getReporter()));
        return userFormatManager.formatUserkey(issue.getReporterId(), "avatarFullNameHover", "issue_summary_reporter", parameters);
    }

    /**
     * The due date takes a separate path from the other dates: its visible text comes from
     * DateFieldFormat and the model is tagged datepicker instead of datetime.
     */
    public DateFieldModel getDueDateModel(Issue issue) {
        DateTimeFormatter formatter = dateTimeFormatterFactory.formatter().forLoggedInUser();
        return createDueDateFieldModel(formatter, issueFieldService.create(StandardIssueField.dueDate),
                issue.getDueDate());
    }

    private DateFieldModel createDueDateFieldModel(DateTimeFormatter dateTimeFormatter, IssueFieldDto field, Timestamp date) {
        // The visible text is null when the issue has no due date.
        String fieldHtml = date != null ? escapeHtml4(dateFieldFormat.format(date)) : null;
        // The ISO_8601_DATE value is formatted in the system time zone, not the user's zone.
        String iso8601 = escapeHtml4(dateTimeFormatter.withSystemZone().withStyle(DateTimeStyle.ISO_8601_DATE).format(date));
        // The title repeats the visible text, whereas datetime fields use the COMPLETE style for
        // their title.
        String title = fieldHtml;
        return new DateFieldModel("due-date", field.getName(), fieldHtml, iso8601, title, "datepicker");
    }

    public DateFieldModel getCreatedModel(Issue issue) {
        return getDateModel(StandardIssueField.created, "created-val",
                issue.getCreated());
    }

    public DateFieldModel getResolutionDateModel(Issue issue) {
        return getDateModel(StandardIssueField.resolutionDate, "resolutiondate-val",
                issue.getResolutionDate());
    }

    public DateFieldModel getUpdatedModel(Issue issue) {
        return getDateModel(StandardIssueField.updated, "updated-val", issue.getUpdated());
    }

    /**
     * Every estimate model uses the SHORT style and the current user's locale, and passes the
     * issue's raw estimate value straight to the style.
     */
    public TimeTrackingModel getOriginalEstimateModel(Issue issue) {
        return createTimeTrackingModel(TimeTrackingGraphBeanFactory.Style.SHORT, authenticationContext.getLocale(),
                issue.getOriginalEstimate());
    }

    public TimeTrackingModel getRemainingEstimateModel(Issue issue) {
        return createTimeTrackingModel(TimeTrackingGraphBeanFactory.Style.SHORT, authenticationContext.getLocale(),
                issue.getEstimate());
    }

    /**
     * Sum models ask the factory for this issue's aggregate calculator and request the aggregates
     * again on each call, so rendering both sums computes them twice.
     */
    public TimeTrackingModel getOriginalEstimateSumModel(Issue issue) {
        return createTimeTrackingModel(TimeTrackingGraphBeanFactory.Style.SHORT, authenticationContext.getLocale(),
                aggregateTimeTrackingCalculatorFactory.getCalculator(issue).getAggregates(issue).getOriginalEstimate());
    }

    public TimeTrackingModel getRemainingEstimateSumModel(Issue issue) {
        return createTimeTrackingModel(TimeTrackingGraphBeanFactory.Style.SHORT, authenticationContext.getLocale(),
                aggregateTimeTrackingCalculatorFactory.getCalculator(issue).getAggregates(issue).getRemainingEstimate());
    }

    /**
     * The icon URL is returned unchanged when it is already absolute; otherwise the base URL is
     * prefixed (see asAbsoluteUrl).
     */
    public String getIconUrl(Issue issue) {
        return asAbsoluteUrl(baseUrl, issue.getIssueType().getIconUrl());
    }

    private TimeTrackingModel createTimeTrackingModel(TimeTrackingGraphBeanFactory.Style style, Locale locale,
                                                      Long period) {
        // The duration text and the tooltip are both derived from the same period, locale and
        // JiraDurationUtils by the given style.
        String duration = style.getDuration(period, locale, jiraDurationUtils);
        String tooltip = style.getTooltip(period, locale, jiraDurationUtils);

        return new TimeTrackingModel(duration, tooltip);
    }

    /**
     * Shared by the created, updated and resolution date getters: builds a formatter for the
     * logged-in user and looks up the field DTO, which supplies the display name.
     */
    private DateFieldModel getDateModel(StandardIssueField field, String jiraHtmlId, Timestamp date) {
        DateTimeFormatter formatter = dateTimeFormatterFactory.formatter().forLoggedInUser();
        return createDateTimeFieldModel(formatter, issueFieldService.create(field), jiraHtmlId, date);
    }

    private DateFieldModel createDateTimeFieldModel(DateTimeFormatter dateTimeFormatter, IssueFieldDto field, String id,
                                                    Timestamp dateTime) {
        // The visible text uses the formatter's default style and is null when no date is set. The
        // ISO 8601 date-time value and the COMPLETE-style title come from the same user formatter,
        // and all three are HTML-escaped before entering the model.
        String fieldHtml = dateTime != null ? escapeHtml4(dateTimeFormatter.format(dateTime)) : null;
        String iso8601 = escapeHtml4(dateTimeFormatter.withStyle(DateTimeStyle.ISO_8601_DATE_TIME).format(dateTime));
        String title = escapeHtml4(dateTimeFormatter.withStyle(DateTimeStyle.COMPLETE).format(dateTime));
        return new DateFieldModel(id, field.getName(), fieldHtml, iso8601, title, "datetime");
    }

    private String getAvatarURL(ApplicationUser user) {
        // Resolves the avatar of the given user as seen by the logged-in user, at NORMAL size, so
        // the URL can be passed into the user format as a parameter.
        return avatarService.getAvatarURL(authenticationContext.getLoggedInUser(), user, Avatar.Size.NORMAL).toString();
    }

    /**
     * Exposes the injected generator to callers; nothing in this class uses it otherwise.
     */
    public SearchLinkGenerator getSearchLinkGenerator() {
        return searchLinkGenerator;
    }

    /**
     * new URL succeeds only when the text carries a known protocol, so a full icon URL is returned
     * as it is. A path such as /images/icon.png throws MalformedURLException and becomes baseUrl +
     * "/images/icon.png". No separator is inserted, so the result is only well formed when the
     * path begins with a slash.
     */
    private static String asAbsoluteUrl(String baseUrl, String url) {
        try {
            return new URL(url).toString();
        } catch (MalformedURLException e) {
            return baseUrl + url;
        }
    }
}
