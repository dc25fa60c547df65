package de.talvotix.dropwizard.dashboard;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.dropwizard.jackson.Jackson;
import io.dropwizard.jetty.MutableServletContextHandler;
import io.dropwizard.setup.Environment;

import org.eclipse.jetty.servlet.ServletMapping;
import org.junit.jupiter.api.Test;

class DashboardTest {

	private static ServletMapping dashboardMapping(MutableServletContextHandler context) {
		return context.getServletHandler().getServletMapping("/dashboard/*");
	}

	@Test
	void mountsOnAdminContextByDefault() {
		Environment environment = new Environment("test");
		new Dashboard(environment);

		assertNotNull(dashboardMapping(environment.getAdminContext()));
		assertNull(dashboardMapping(environment.getApplicationContext()));
	}

	@Test
	void mountsOnApplicationContextWhenConfigured() throws Exception {
		// The configuration is read with Jackson, so the JSON property name is exercised as it
		// would be in a configuration file.
		DashboardConfiguration configuration = Jackson.newObjectMapper()
				.readValue("{\"addToApplicationContext\": true}", DashboardConfiguration.class);
		Environment environment = new Environment("test");
		new Dashboard(environment, configuration);

		assertNotNull(dashboardMapping(environment.getApplicationContext()));
		assertNull(dashboardMapping(environment.getAdminContext()));
	}

}
