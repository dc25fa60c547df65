/*
 * Renders FreeMarker templates from the classpath as HTML for GET requests, choosing the template
 * by the request's path info. Each request gets a fresh model built from the dashboard
 * configuration's title and its ignore lists for timers and meters. The FreeMarker configuration
 * is built once per servlet instance in the constructor and shared across requests. Template
 * processing errors set a 500 status and write the stack trace into the body.
 */
package de.talvotix.dropwizard.dashboard.servlets;

import de.talvotix.dropwizard.dashboard.DashboardConfiguration;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DashboardServlet extends HttpServlet {
    private final DashboardConfiguration configuration;
    private final Configuration freemarkerConfig;

    public DashboardServlet() {
        configuration = new DashboardConfiguration();
        freemarkerConfig = initFreemarker();
    }

    public DashboardServlet(DashboardConfiguration configuration) {
        this.configuration = configuration;

        freemarkerConfig = initFreemarker();
    }

    /**
     * Builds the template engine settings used by every request; both constructors call it.
     */
    private Configuration initFreemarker() {
        Configuration freemarkerConfig = new Configuration(Configuration.VERSION_2_3_23);

        // Request paths are resolved against this classpath prefix, so "/index.html" loads
        // de/talvotix/admin/dashboard/index.html.
        freemarkerConfig.setClassLoaderForTemplateLoading(this.getClass().getClassLoader(), "de/talvotix/admin/dashboard");
        freemarkerConfig.setDefaultEncoding("UTF-8");
        // Rethrowing makes template errors reach the catch in doGet instead of FreeMarker writing
        // them into the page.
        freemarkerConfig.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        freemarkerConfig.setLogTemplateExceptions(false);

        return freemarkerConfig;
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp)throws ServletException, IOException {
        String pathInfo = req.getPathInfo();

        // A request to the servlet root, with no path info or just "/", is served from
        // "/index.html".
        if (pathInfo == null || pathInfo.isEmpty() || "/".equals(pathInfo)) {
            pathInfo = "/index.html";
        }

        Map<String, Object> model = new HashMap<>();
        model.put("title", configuration.getTitle());
        model.put("ignoreTimers", configuration.getIgnoreTimers());
        model.put("ignoreMeters", configuration.getIgnoreMeters());

        // A path with no matching template makes this throw an IOException, which leaves doGet.
        Template template = freemarkerConfig.getTemplate(pathInfo);

        // This must come before the first getWriter call so that the writer encodes UTF-8.
        resp.setContentType("text/html;charset=UTF-8");
        try {
            template.process(model, resp.getWriter());
        } catch (TemplateException e) {
            resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            resp.getWriter().print(Arrays.toString(e.getStackTrace()));
        }

        // Pushes the rendered output to the client on both the success and the error path.
        resp.getWriter().flush();
    }
}
