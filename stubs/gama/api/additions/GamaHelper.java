package gama.api.additions;

/**
 * Stand-in for the host platform's helper, not the platform: the code of a skill's action or variable.
 */
public record GamaHelper(String name, Class<?> skill, Body body) {

	/** The code, given the scope, the agent, the skill and the values handed on. */
	public interface Body {

		/** Returns the action's result or the variable's value. */
		Object run(Scope scope, Agent agent, Object skill, Object values);
	}
}
