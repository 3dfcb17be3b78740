package gama.api.additions;

/**
 * Stand-in for the host platform's helpers for additions, not the platform.
 */
public class UtilsForGamlAdditions {

	/** The arguments of an action, which this stand-in does not check. */
	public static class Children {

		/** Takes the arguments' names. */
		public Children(String... args) {}
	}
}
