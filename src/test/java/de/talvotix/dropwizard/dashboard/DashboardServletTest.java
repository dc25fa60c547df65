/*
 * Starts the example application once for the class, on random ports with the dashboard title and
 * ignore lists overridden, then requests pages under /dashboard/ from the admin port and checks
 * status, content type and rendered body. All tests share the one running application and its
 * configuration object, so a test that changes the configuration must restore it.
 */
package de.talvotix.dropwizard.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.dropwizard.testing.ConfigOverride;
import io.dropwizard.testing.junit5.DropwizardAppExtension;
import io.dropwizard.testing.junit5.DropwizardExtensionsSupport;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(DropwizardExtensionsSupport.class)
class DashboardServletTest {

	/**
	 * The title carries a non-ASCII character to check that the page is sent as UTF-8, and the
	 * timer list holds an entry with embedded quotes to check escaping.
	 */
	private static final DropwizardAppExtension<ExampleApplication.ExampleConfiguration> APP = new DropwizardAppExtension<>(
			ExampleApplication.class, "example.yml", ConfigOverride.randomPorts(),
			ConfigOverride.config("dashboard.title", "Dashboard \u20ac"),
			ConfigOverride.config("dashboard.ignoreTimers", "timer, \"quoted\" timer"),
			ConfigOverride.config("dashboard.ignoreMeters", "meter"));

	private static Response get(String path) {
		return APP.client().target("http://localhost:" + APP.getAdminPort() + "/dashboard/" + path).request().get();
	}

	@Test
	void servesIndexWithTitleAndIgnoreLists() {
		Response response = get("");
		String page = response.readEntity(String.class);

		assertEquals(200, response.getStatus());
		// The header is lowercased so the check does not depend on how the server capitalises the
		// charset.
		assertEquals("text/html;charset=utf-8", response.getHeaderString("Content-Type").toLowerCase());
		assertTrue(page.contains("<h1>Dashboard \u20ac</h1>"), page);
		// The comma-separated setting is split and trimmed, and each entry is quoted, so `timer,
		// "quoted" timer` renders as ["timer", "\"quoted\" timer"].
		assertTrue(page.contains("var ignoreTimers = [\"timer\", \"\\\"quoted\\\" timer\"];"), page);
		assertTrue(page.contains("var ignoreMeters = [\"meter\"];"), page);
	}

	@Test
	void unknownTemplateAnswers500() {
		// An unknown template name under /dashboard/ answers 500, not 404.
		assertEquals(500, get("nope.html").getStatus());
	}

	@Test
	void templateErrorAnswers500WithStackTrace() {
		DashboardConfiguration configuration = APP.getConfiguration().dashboard;
		String title = configuration.title;
		// A null title makes rendering fail, and the body should then carry a stack trace that
		// includes DashboardServlet.doGet.
		configuration.title = null;
		try {
			Response response = get("");

			assertEquals(500, response.getStatus());
			assertTrue(response.readEntity(String.class).contains("DashboardServlet.doGet"));
		} finally {
			// Restoring in finally keeps the other tests from seeing a null title.
			configuration.title = title;
		}
	}

}
