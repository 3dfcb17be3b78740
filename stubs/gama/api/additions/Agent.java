package gama.api.additions;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's agent, not the platform: a name and its attributes.
 */
public class Agent {

	private final String name;
	private final Map<String, Object> attributes = new HashMap<>();

	/** Makes an agent with no attribute. */
	public Agent(String name) {
		this.name = name;
	}

	/** Returns its attributes by name, where skills keep their state. */
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	@Override
	public String toString() {
		return name;
	}
}
