/*
 * Renders FreeMarker templates from the /templates classpath folder into strings, with Jira
 * helpers available to every template. Spring runs initEngine once after construction to build the
 * shared configuration, and render depends on it having run. Each render picks a Soy renderer and
 * stores it as a shared variable. It then processes the named template with the caller's
 * parameters and the current user's i18n helper. Failures are not thrown; the error message is
 * returned in place of the output.
 */
package com.talmevio.jira.template;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.template.soy.SoyTemplateRendererProvider;
import com.atlassian.jira.web.component.IssueConstantWebComponent;
import com.atlassian.soy.renderer.SoyTemplateRenderer;
import com.opensymphony.util.TextUtils;

import freemarker.core.Environment;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModelException;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Renders FreeMarker templates from the {@code /templates} classpath folder.
 */
@Service
public class FreemarkerTemplateService implements TemplateService {
    private static final Logger log = LoggerFactory.getLogger(FreemarkerTemplateService.class);

    /**
     * Set only in initEngine, so it is null until the post-construct hook has run.
     */
    private Configuration cfg;

    private final JiraAuthenticationContext authenticationContext;
    private final SoyTemplateRendererProvider soyTemplateRendererProvider;
    private final SoyTemplateRenderer soyTemplateRenderer;

    public FreemarkerTemplateService(
            JiraAuthenticationContext authenticationContext,
            SoyTemplateRendererProvider soyTemplateRendererProvider,
            SoyTemplateRenderer soyTemplateRenderer
    ) {
        this.authenticationContext = authenticationContext;
        this.soyTemplateRendererProvider = soyTemplateRendererProvider;
        this.soyTemplateRenderer = soyTemplateRenderer;
    }

    @PostConstruct
    public void initEngine() throws TemplateModelException {
        cfg = new Configuration(Configuration.VERSION_2_3_26);
        cfg.setDefaultEncoding("UTF-8");

        // Names given to render resolve against this folder; for example, report loads
        // /templates/report.ftl.
        cfg.setClassForTemplateLoading(getClass(), "/templates");

        // Shared variables are visible to every template. The i18n helper here is only a default:
        // render hands each template the helper of the user who renders. baseUrl is read only once.
        cfg.setSharedVariable("i18n", authenticationContext.getI18nHelper());
        cfg.setSharedVariable("textutils", new TextUtils());
        cfg.setSharedVariable("issueConstantWebComponent", new IssueConstantWebComponent());
        cfg.setSharedVariable("baseUrl", ComponentAccessor.getApplicationProperties().getString("jira.baseurl"));
    }

    @Override
    public String render(String templateName, Map<String, Object> params) {
        StringWriter out = new StringWriter();

        // Prefers the provider's current renderer and falls back to the injected one when the
        // provider returns null.
        SoyTemplateRenderer providedRender = soyTemplateRendererProvider.getRenderer();
        log.debug("providedRender: {}, alternative: {}", providedRender, soyTemplateRenderer);
        try {
            if (providedRender == null) {
                log.warn("providedRender SoyRenderer is null!, alternative: {}", soyTemplateRenderer);
                // Shared variables live on the single configuration, so this assignment applies to
                // every later render, including concurrent ones.
                cfg.setSharedVariable("soyRenderer", soyTemplateRenderer);
            } else {
                cfg.setSharedVariable("soyRenderer", providedRender);
            }

            // The .ftl extension is appended here, so callers pass bare names.
            Template template = cfg.getTemplate(templateName + ".ftl");
            Environment environment = template.createProcessingEnvironment(params, out);
            // Set on the environment rather than the configuration, so the override stays local to
            // this render.
            environment.setGlobalVariable("i18n", cfg.getObjectWrapper().wrap(authenticationContext.getI18nHelper()));
            environment.process();
        } catch (TemplateException | IOException e) {
            log.warn("Exception while processing template", e);
            // Callers get the exception message appended after any output written before the
            // failure.
            out.append(e.getMessage());
        }

        return out.toString();
    }
}
