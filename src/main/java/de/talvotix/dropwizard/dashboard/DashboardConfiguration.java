/*
 * Holds the dashboard settings, which Jackson binds from configuration by field name; any property
 * left out keeps the default set here.
 */
package de.talvotix.dropwizard.dashboard;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class DashboardConfiguration {
	@JsonProperty
	String title = "Dashboard";
	@JsonProperty
	List<String> ignoreTimers = new ArrayList<>();
	@JsonProperty
	List<String> ignoreMeters = new ArrayList<>();
	@JsonProperty
	boolean addToApplicationContext = false;

	public String getTitle() {
		return this.title;
	}

	public List<String> getIgnoreTimers() {
		return this.ignoreTimers;
	}

	public List<String> getIgnoreMeters() {
		return ignoreMeters;
	}

	public boolean isAddToApplicationContext() {
		return addToApplicationContext;
	}
}
