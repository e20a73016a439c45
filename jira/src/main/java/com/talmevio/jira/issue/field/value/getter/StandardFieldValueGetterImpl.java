/*
 * Turns a standard Jira issue field into values and display strings through a table of per-field
 * getters that the constructor builds once. Each getter does two things: its getValue reads the
 * raw value from an Issue as a collection, and its apply formats one element as a string.
 * getAsObjects looks up the getter for a field and returns the raw collection. getAsStrings takes
 * that collection and maps it through the same getter's apply. Formatting is delegated to
 * ToStringTransformations for users, dates, versions, components, labels and projects, and to
 * Jira's short duration style for estimates.
 */
package com.talmevio.jira.issue.field.value.getter;

import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.label.Label;
import com.atlassian.jira.issue.priority.Priority;
import com.atlassian.jira.issue.resolution.Resolution;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.issue.util.AggregateTimeTrackingBean;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculatorFactory;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.JiraDurationUtils;
import com.atlassian.jira.web.bean.TimeTrackingGraphBeanFactory;
import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StandardFieldValueGetterImpl implements StandardFieldValueGetter {

    /**
     * Lookup table from each supported field to its getter, filled only in the constructor and
     * read by both public methods. The map can hold the same getter instance under two keys.
     */
    private final Map<StandardIssueField, ValueGetter<?>> valueGetters =
            new EnumMap<StandardIssueField, ValueGetter<?>>(StandardIssueField.class);
    /**
     * The getters created in the constructor read these collaborators through
     * StandardFieldValueGetterImpl.this each time apply runs, not when the getter is created.
     */
    private final ToStringTransformations          toStringTransformations;
    private final JiraDurationUtils                      jiraDurationUtils;
    private final JiraAuthenticationContext              authenticationContext;
    private final AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory;

    /**
     * Registers one getter per supported field. The collaborator fields are assigned at the end,
     * after the getters, and that order is fine: no getter's apply runs inside the constructor, so
     * by the time one is called all four fields are set.
     */
    public StandardFieldValueGetterImpl(ToStringTransformations toStringTransformations,
                                        JiraDurationUtils jiraDurationUtils,
                                        JiraAuthenticationContext authenticationContext,
                                        AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory) {
        this.valueGetters.put(StandardIssueField.affectedVersion, new ValueGetter<Version>() {
            @Override
            public String apply(Version input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getVersionToString()
                        .apply(input);
            }

            @Override
            public Collection<Version> getValue(Issue issue) {
                // Multi-valued fields return the issue's own collection unwrapped, so the result
                // may hold any number of versions.
                return issue.getAffectedVersions();
            }
        });

        this.valueGetters.put(StandardIssueField.assignee, new ValueGetter<ApplicationUser>() {
            @Override
            public String apply(ApplicationUser input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getUserToString()
                        .apply(input);
            }

            @Override
            public Collection<ApplicationUser> getValue(Issue issue) {
                // An unassigned issue gives an empty list, so getAsStrings returns an empty list
                // rather than a null entry.
                return nullSafeCollection(issue.getAssignee());
            }
        });

        this.valueGetters.put(StandardIssueField.components, new ValueGetter<ProjectComponent>() {
            @Override
            public String apply(ProjectComponent input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getComponentToString()
                        .apply(input);
            }

            @Override
            public Collection<ProjectComponent> getValue(Issue issue) {
                return issue.getComponents();
            }
        });

        this.valueGetters.put(StandardIssueField.created, new ValueGetter<Date>() {
            @Override
            public String apply(Date input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getDateToString()
                        .apply(input);
            }

            @Override
            public Collection<Date> getValue(Issue issue) {
                // Copies the timestamp's millisecond value into a plain java.util.Date. There is
                // no null check, so the result always has exactly one element.
                return Collections.singletonList(new Date(issue.getCreated()
                        .getTime()));
            }
        });

        this.valueGetters.put(StandardIssueField.description, new ValueGetter<String>() {
            @Override
            public String apply(String input) {
                // Text fields are already strings, so formatting just returns the value unchanged.
                return input;
            }

            @Override
            public Collection<String> getValue(Issue issue) {
                // A null description becomes an empty list, which gives zero strings.
                return nullSafeCollection(issue.getDescription());
            }
        });

        this.valueGetters.put(StandardIssueField.dueDate, new ValueGetter<Date>() {
            @Override
            public String apply(Date input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getDateToString()
                        .apply(input);
            }

            @Override
            public Collection<Date> getValue(Issue issue) {
                // The due date is optional, so a missing value gives an empty list instead of a
                // Date built from null.
                Timestamp dueDate = issue.getDueDate();
                if (null == dueDate)
                    return Collections.emptyList();

                return Collections.singletonList(new Date(dueDate.getTime()));
            }
        });

        this.valueGetters.put(StandardIssueField.fixVersion, new ValueGetter<Version>() {
            @Override
            public String apply(Version input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getVersionToString()
                        .apply(input);
            }

            @Override
            public Collection<Version> getValue(Issue issue) {
                return issue.getFixVersions();
            }
        });

        this.valueGetters.put(StandardIssueField.issueIcon, new ValueGetter<IssueType>() {
            @Override
            public String apply(IssueType input) {
                // Issue types are shown by their translated name, not by a ToStringTransformations
                // function.
                return input.getNameTranslation();
            }

            @Override
            public Collection<IssueType> getValue(Issue issue) {
                return nullSafeCollection(issue.getIssueType());
            }
        });

        // the issue type field shares the getter of the issue icon
        this.valueGetters.put(StandardIssueField.issueType, valueGetters.get(StandardIssueField.issueIcon));

        this.valueGetters.put(StandardIssueField.key, new ValueGetter<String>() {
            @Override
            public String apply(String input) {
                return input;
            }

            @Override
            public Collection<String> getValue(Issue issue) {
                // The key is wrapped without a null check, so this always yields exactly one
                // element.
                return Collections.singletonList(issue.getKey());
            }
        });

        this.valueGetters.put(StandardIssueField.labels, new ValueGetter<Label>() {
            @Override
            public String apply(Label input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getLabelToString()
                        .apply(input);
            }

            @Override
            public Collection<Label> getValue(Issue issue) {
                return issue.getLabels();
            }
        });

        this.valueGetters.put(StandardIssueField.originalEstimate, new ValueGetter<Long>() {
            @Override
            public String apply(Long input) {
                // The estimate is formatted in Jira's short duration style, using the locale of
                // the current authenticated user read at call time.
                return TimeTrackingGraphBeanFactory.Style.SHORT.getDuration(input, StandardFieldValueGetterImpl
                        .this.authenticationContext.getLocale(), StandardFieldValueGetterImpl.this.jiraDurationUtils);
            }

            @Override
            public Collection<Long> getValue(Issue issue) {
                return nullSafeCollection(issue.getOriginalEstimate());
            }
        });

        this.valueGetters.put(StandardIssueField.originalEstimateSum, new ValueGetter<Long>() {
            @Override
            public String apply(Long input) {
                return  TimeTrackingGraphBeanFactory.Style.SHORT.getDuration(input,
                        StandardFieldValueGetterImpl.this.authenticationContext.getLocale(),
                        StandardFieldValueGetterImpl.this.jiraDurationUtils);
            }

            @Override
            public Collection<Long> getValue(Issue issue) {
                // The aggregate values come from the calculator that the factory chooses for this
                // issue, and they are computed again on every call. A null aggregate estimate
                // gives an empty list.
                return nullSafeCollection(getAggregateBean(issue).getOriginalEstimate());
            }
        });

        this.valueGetters.put(StandardIssueField.priority, new ValueGetter<Priority>() {
            @Override
            public String apply(Priority input) {
                // Priority, like resolution and status below, is shown by its translated name.
                return input
                        .getNameTranslation();
            }

            @Override
            public Collection<Priority> getValue(
                    Issue
                            issue) {
                return nullSafeCollection(issue
                        .getPriority());
            }
        });

        this.valueGetters.put(StandardIssueField.project, new ValueGetter<Project>() {
            @Override
            public String apply(Project input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getProjectToString()
                        .apply(input);
            }

            @Override
            public Collection<Project> getValue(Issue issue) {
                // The project is wrapped without a null check, so there is always one element.
                return Collections.singletonList(issue.getProjectObject());
            }
        });

        this.valueGetters.put(StandardIssueField.remainingEstimate, new ValueGetter<Long>() {
            @Override
            public String apply(Long input) {
                return TimeTrackingGraphBeanFactory.Style.SHORT.getDuration(input,
                        StandardFieldValueGetterImpl.this.authenticationContext.getLocale(),
                        StandardFieldValueGetterImpl.this.jiraDurationUtils);
            }

            @Override
            public Collection<Long> getValue(Issue issue) {
                // Issue.getEstimate is the remaining estimate, which is why it backs the
                // remainingEstimate field.
                return nullSafeCollection(issue.getEstimate());
            }
        });

        this.valueGetters.put(StandardIssueField.remainingEstimateSum, new ValueGetter<Long>() {
            @Override
            public String apply(Long input) {
                return  TimeTrackingGraphBeanFactory.Style.SHORT.getDuration(input,
                        StandardFieldValueGetterImpl.this.authenticationContext.getLocale(),
                        StandardFieldValueGetterImpl.this.jiraDurationUtils);
            }

            @Override
            public Collection<Long> getValue(Issue issue) {
                // Same aggregate path as originalEstimateSum, but reads the summed remaining
                // estimate.
                return nullSafeCollection(getAggregateBean(issue).getRemainingEstimate());
            }
        });

        this.valueGetters.put(StandardIssueField.reporter, new ValueGetter<ApplicationUser>() {
            @Override
            public String apply(ApplicationUser input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getUserToString()
                        .apply(input);
            }

            @Override
            public Collection<ApplicationUser> getValue(Issue issue) {
                return nullSafeCollection(issue.getReporter());
            }
        });

        this.valueGetters.put(StandardIssueField.resolution, new ValueGetter<Resolution>() {
            @Override
            public String apply(Resolution input) {
                return input
                        .getNameTranslation();
            }

            @Override
            public Collection<Resolution> getValue(Issue issue) {
                return nullSafeCollection(issue.getResolution());
            }
        });

        this.valueGetters.put(StandardIssueField.resolutionDate, new ValueGetter<Date>() {
            @Override
            public String apply(Date input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getDateToString()
                        .apply(input);
            }

            @Override
            public Collection<Date> getValue(Issue issue) {
                Timestamp resolutionDate = issue.getResolutionDate();
                // Unresolved issues have no resolution date, so they yield an empty list.
                if (resolutionDate == null)
                    return Collections.emptyList();

                return Collections.singletonList(new Date(resolutionDate.getTime()));
            }
        });

        this.valueGetters.put(StandardIssueField.status, new ValueGetter<Status>() {
            @Override
            public String apply(Status input) {
                return input
                        .getNameTranslation();
            }

            @Override
            public Collection<Status> getValue(Issue issue) {
                return nullSafeCollection(issue.getStatus());
            }
        });

        this.valueGetters.put(StandardIssueField.summary, new ValueGetter<String>() {
            @Override
            public String apply(String input) {
                return input;
            }

            @Override
            public Collection<String> getValue(Issue issue) {
                return nullSafeCollection(issue.getSummary());
            }
        });

        this.valueGetters.put(StandardIssueField.updated, new ValueGetter<Date>() {
            @Override
            public String apply(Date input) {
                return StandardFieldValueGetterImpl.this.toStringTransformations.getDateToString()
                        .apply(input);
            }

            @Override
            public Collection<Date> getValue(Issue issue) {
                // Same conversion as created: a plain Date copy, and always one element.
                return Collections.singletonList(new Date(issue.getUpdated()
                        .getTime()));
            }
        });

        this.toStringTransformations = toStringTransformations;
        this.jiraDurationUtils = jiraDurationUtils;
        this.authenticationContext = authenticationContext;
        this.aggregateTimeTrackingCalculatorFactory = aggregateTimeTrackingCalculatorFactory;
    }

    /**
     * Fetches the raw values through getAsObjects, then maps each one through the same getter's
     * apply. FluentIterable.toList copies the lazy transform into a Guava ImmutableList, which
     * rejects null elements. For example, assignee with no user gives an empty list, while two fix
     * versions give their two names in the issue's order.
     */
    @Override
    public List<String> getAsStrings(Issue issue, StandardIssueField standardField) {
        // The cast to Object is sound only because apply receives just the values produced by the
        // same getter's getValue.
        @SuppressWarnings("unchecked")
        ValueGetter<Object> valueGetter = (ValueGetter<Object>) this.valueGetters.get(standardField);
        return FluentIterable.from(getAsObjects(issue, standardField)).transform(valueGetter).toList();
    }

    @Override
    public <T> Collection<T> getAsObjects(Issue issue, StandardIssueField standardField) {
        //noinspection unchecked
        ValueGetter<T> valueGetter = (ValueGetter<T>) this.valueGetters.get(standardField);
        // The field must have a registered getter; otherwise get returns null and this call throws
        // NullPointerException.
        return valueGetter.getValue(issue);
    }

    /**
     * Turns an optional single value into a collection of zero or one elements, so single-valued
     * and multi-valued fields share one return shape.
     */
    private <T> Collection<T> nullSafeCollection(T object) {
        if (null == object) {
            return Collections.emptyList();
        }
        return Collections.singletonList(object);
    }

    /**
     * Asks the factory for the calculator suited to this issue, then computes that issue's
     * aggregate time tracking figures.
     */
    private AggregateTimeTrackingBean getAggregateBean(Issue issue) {
        return this.aggregateTimeTrackingCalculatorFactory.getCalculator(issue)
                .getAggregates(issue);
    }

    /**
     * Extends Guava's Function so a getter can be passed directly to FluentIterable.transform as
     * the per-element formatter, while getValue supplies the elements.
     */
    public interface ValueGetter<T> extends Function<T, String> {
        Collection<T> getValue(Issue issue);
    }

}
