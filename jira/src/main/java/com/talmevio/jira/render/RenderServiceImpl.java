package com.talmevio.jira.render;

import com.talmevio.jira.render.support.DateFieldModel;
import com.talmevio.jira.template.TemplateService;
import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.datetime.DateTimeFormatterFactory;
import com.atlassian.jira.datetime.DateTimeStyle;
import com.atlassian.jira.plugin.profile.UserFormatManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.google.common.collect.Maps;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.springframework.stereotype.Service;

@Service
public class RenderServiceImpl implements RenderService {

	private final JiraAuthenticationContext authenticationContext;
	private final AvatarService avatarService;
	private final UserFormatManager userFormatManager;
	private final TemplateService templateService;
	private final DateTimeFormatterFactory dateTimeFormatterFactory;

	public RenderServiceImpl(JiraAuthenticationContext authenticationContext, AvatarService avatarService, UserFormatManager userFormatManager, TemplateService templateService, DateTimeFormatterFactory dateTimeFormatterFactory) {
		this.authenticationContext = authenticationContext;
		this.avatarService = avatarService;
		this.userFormatManager = userFormatManager;
		this.templateService = templateService;
		this.dateTimeFormatterFactory = dateTimeFormatterFactory;
	}

	@Override
	public String renderUser(String key, String htmlId) {
		Map<String, Object> parameters = new HashMap<>();
		// The key is resolved to a user only for the avatar lookup; formatUserkey itself renders
		// from the key.
		parameters.put("avatarURL", getAvatarURL(ApplicationUsers.byKey(key)));
		return userFormatManager.formatUserkey(key, "avatarFullNameHover", htmlId, parameters);
	}

	@Override
	public String renderDate(Date date, String htmlId) {
		// date must be non-null, since getTime is called on it. The formatter is taken for the
		// logged-in user, so the viewer's settings drive the output.
		return renderField(Theme.def, "date", createDateTimeFieldModel(dateTimeFormatterFactory.formatter().forLoggedInUser(), htmlId, new Timestamp(date.getTime())));
	}

	@Override
	public String renderDate(long millis, String htmlId) {
		// For example, 0 renders the epoch instant through the Date overload.
		return renderDate(new Date(millis), htmlId);
	}

	private DateFieldModel createDateTimeFieldModel(DateTimeFormatter dateTimeFormatter, String id, Timestamp dateTime) {
		// All three renderings of the instant, the visible text, the ISO 8601 value and the
		// complete form, are escaped with escapeHtml4 before they reach the template.
		String fieldHtml = dateTime != null ? StringEscapeUtils.escapeHtml4(dateTimeFormatter.format(dateTime)) : null;
		String iso8601 = StringEscapeUtils.escapeHtml4(dateTimeFormatter.withStyle(DateTimeStyle.ISO_8601_DATE_TIME).format(dateTime));
		String title = StringEscapeUtils.escapeHtml4(dateTimeFormatter.withStyle(DateTimeStyle.COMPLETE).format(dateTime));
		return new DateFieldModel(id, "customDate", fieldHtml, iso8601, title, "datetime");
	}

	private String getAvatarURL(ApplicationUser user) {
		// The avatar is resolved as seen by the logged-in user, at normal size, and turned into a
		// string URL.
		return avatarService.getAvatarURL(authenticationContext.getLoggedInUser(), user, Avatar.Size.NORMAL).toString();
	}

	private String renderField(Theme theme, String fieldName, Object fieldValue) {
		Map<String, Object> params = Maps.newHashMap();
		// The template receives its whole model under the single key "value". With the def theme,
		// a date goes to field/def/date.
		params.put("value", fieldValue);
		return templateService.render(theme.getTemplateName(fieldName), params);
	}

}
