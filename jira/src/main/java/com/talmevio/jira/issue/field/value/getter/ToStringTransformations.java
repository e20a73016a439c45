/*
 * Provides one shared Guava Function per Jira value type for rendering display strings, and the
 * field value getters use these when formatting. Each getter returns the same function instance on
 * every call. The date and number functions read the current user's formatter or locale each time
 * they run, not when they are created.
 */
package com.talmevio.jira.issue.field.value.getter;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.datetime.DateTimeFormatterFactory;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.label.Label;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.velocity.NumberTool;
import com.google.common.base.Function;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public final class ToStringTransformations {

    /**
     * Renders a user by display name. A null input would throw, so callers pass only present
     * values.
     */
    private final Function<ApplicationUser, String> userToString = new Function<ApplicationUser, String>() {
        @Override
        public String apply(ApplicationUser input) {
            return input.getDisplayName();
        }
    };
    /**
     * Formats a date with the logged-in user's formatter.
     */
    private final Function<Date, String>                   dateToString = new Function<Date, String>() {
        @Override
        public String apply(Date input) {
            // The formatter is resolved on every call, so output follows whichever user is
            // authenticated at that moment. The dateTimeFormatterFactory field is read lazily
            // here, after the constructor has set it.
            return dateTimeFormatterFactory.formatter()
                    .forLoggedInUser()
                    .format(input);
        }
    };
    private final Function<Version, String> versionToString = new Function<Version, String>() {
        @Override
        public String apply(Version input) {
            return input.getName();
        }
    };
    private final Function<Double, String>                 numberToString = new Function<Double, String>() {
        @Override
        public String apply(Double input) {
            // A new NumberTool is created on every call so that it uses the current user's locale.
            // The "number" format argument selects the number style.
            NumberTool numberTool = new NumberTool(jiraAuthenticationContext.getLocale());
            return numberTool.format("number", input);
        }
    };
    private final Function<Project, String>                projectToString = new Function<Project, String>() {
        @Override
        public String apply(Project input) {
            return input.getName();
        }
    };
    private final Function<Option, String>                 optionToString = new Function<Option, String>() {
        @Override
        public String apply(Option input) {
            // Custom field options are rendered by their stored value rather than by an id.
            return input.getValue();
        }
    };
    private final Function<Group, String>                  groupToString = new Function<Group, String>() {
        @Override
        public String apply(Group input) {
            return input.getName();
        }
    };
    private final Function<Label, String>                  labelToString = new Function<Label, String>() {
        @Override
        public String apply(Label input) {
            return input.getLabel();
        }
    };
    private final Function<ProjectComponent, String> componentToString = new Function<ProjectComponent, String>() {
        @Override
        public String apply(ProjectComponent input) {
            return input.getName();
        }
    };
    /**
     * Fallback for types with no dedicated function. It relies on the object's own toString and
     * throws on null.
     */
    private final Function<Object, String> genericToString = new Function<Object, String>() {
        @Override
        public String apply(Object input) {
            return input.toString();
        }
    };
    /**
     * Both collaborators are used only inside the apply methods above, never at construction time.
     */
    private final DateTimeFormatterFactory    dateTimeFormatterFactory;
    private final JiraAuthenticationContext   jiraAuthenticationContext;

    public ToStringTransformations(DateTimeFormatterFactory dateTimeFormatterFactory,
                                   JiraAuthenticationContext jiraAuthenticationContext) {
        this.dateTimeFormatterFactory = dateTimeFormatterFactory;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    /**
     * Returns the shared instance rather than a new one, so callers can hold it and reuse it.
     */
    public Function<ApplicationUser, String> getUserToString() {
        return userToString;
    }

    public Function<Date, String> getDateToString() {
        return dateToString;
    }

    public Function<Version, String> getVersionToString() {
        return versionToString;
    }

    public Function<Double, String> getNumberToString() {
        return numberToString;
    }

    public Function<Project, String> getProjectToString() {
        return projectToString;
    }

    public Function<Option, String> getOptionToString() {
        return optionToString;
    }

    public Function<Group, String> getGroupToString() {
        return groupToString;
    }

    public Function<Label, String> getLabelToString() {
        return labelToString;
    }

    /**
     * Accepts any Object, so it can format values of types that have no specific getter here.
     */
    public Function<Object, String> getGenericToString() {
        return genericToString;
    }

    public Function<ProjectComponent, String> getComponentToString() {
        return componentToString;
    }
}
