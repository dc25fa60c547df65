/*
 * Mounts the dashboard from a Dropwizard application, using the dashboard section of its
 * configuration during run. DashboardServletTest starts this application with example.yml and
 * reads the dashboard field directly.
 */
package de.talvotix.dropwizard.dashboard;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.dropwizard.Application;
import io.dropwizard.Configuration;
import io.dropwizard.setup.Environment;

/**
 * The example that the README starts: an application that mounts the dashboard.
 */
public class ExampleApplication extends Application<ExampleApplication.ExampleConfiguration> {

	public static class ExampleConfiguration extends Configuration {
		/**
		 * The field is package-private so tests can read and temporarily change it on the running
		 * application.
		 */
		@JsonProperty
		DashboardConfiguration dashboard = new DashboardConfiguration();
	}

	public static void main(String[] args) throws Exception {
		new ExampleApplication().run(args);
	}

	@Override
	public void run(ExampleConfiguration configuration, Environment environment) {
		new Dashboard(environment, configuration.dashboard);
	}

}
