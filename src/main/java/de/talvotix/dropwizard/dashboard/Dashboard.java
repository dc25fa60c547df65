package de.talvotix.dropwizard.dashboard;

import de.talvotix.dropwizard.dashboard.servlets.DashboardServlet;

import io.dropwizard.jetty.MutableServletContextHandler;
import io.dropwizard.setup.Environment;

import org.eclipse.jetty.servlet.ServletHolder;

public class Dashboard {

	Environment environment;
	DashboardConfiguration configuration;

	public Dashboard(Environment environment) {
		this.environment = environment;
		this.configuration = new DashboardConfiguration();
		init();
	}

	public Dashboard(Environment environment, DashboardConfiguration configuration) {
		this.environment = environment;
		this.configuration = configuration;
		init();
	}

	private void init() {
		MutableServletContextHandler context;
		// The admin context is the default; the servlet goes on the application context only when
		// addToApplicationContext is true.
		if (configuration.isAddToApplicationContext()) {
			context = environment.getApplicationContext();
		} else {
			context = environment.getAdminContext();
		}
		context.getServletHandler()
				.addServletWithMapping(new ServletHolder(new DashboardServlet(configuration)), "/dashboard/*");
	}

}
