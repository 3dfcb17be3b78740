package gama.api.additions;

/**
 * Stand-in for the host platform's type, not the platform: turns a value into one of its own.
 */
public interface GamaType<T> {

	/** Returns the value as one of this type's, or null when it can't be one. */
	T cast(Object value);
}
