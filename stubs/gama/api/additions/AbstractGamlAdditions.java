package gama.api.additions;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Stand-in for the host platform's base of additions, not the platform: it keeps by name what a plug-in registers.
 * It parses no model, schedules nothing and checks no argument.
 */
public abstract class AbstractGamlAdditions extends UtilsForGamlAdditions {

	public static final boolean T = true, F = false;
	public static final int PRIM = 1;
	public static final Class<?> O = Object.class, SC = Scope.class, AS = Agent.class;
	public static final Object TM = null; // the host's type manager, which this stand-in lacks

	private static final Map<String, GamaType<?>> TYPES = new HashMap<>();
	private static final Map<String, BiFunction<Scope, Object[], Object>> FIELDS = new HashMap<>();
	private static final Map<String, GamaHelper.Body> HELPERS = new HashMap<>();
	private static final Map<String, Class<?>> SKILLS = new HashMap<>();

	/** Registers the plug-in's additions. */
	public abstract void initialize() throws SecurityException, NoSuchMethodException;

	protected static String[] S(String... strings) {
		return strings;
	}

	protected static String Ti(Class<?> c) {
		return c.getSimpleName();
	}

	protected static String _arg(String name, int type, boolean optional, int contentType, int keyType) {
		return name;
	}

	// returns the name among facets given as name, value, name, value...
	protected static String desc(int kind, String... facets) {
		return facets[List.of(facets).indexOf("name") + 1];
	}

	protected static String desc(int kind, Children args, String... facets) {
		return desc(kind, facets);
	}

	protected void _type(String name, GamaType<?> type, Class<?> c) {
		TYPES.put(name, type);
	}

	protected void _field(Class<?> owner, String name, BiFunction<Scope, Object[], Object> getter, int type,
			Class<?> declaring, int returnType, int contentType, int keyType) {
		FIELDS.put(name, getter);
	}

	protected void _var(Class<?> skill, String name, GamaHelper.Body getter, GamaHelper.Body setter,
			GamaHelper.Body init) {
		HELPERS.put(name, getter);
	}

	protected void _action(GamaHelper helper, String name, Method method) {
		HELPERS.put(name, helper.body());
	}

	protected void _skill(String name, Class<?> skill, Class<?> appliesTo) {
		SKILLS.put(name, skill);
	}

	/** Returns a new instance of the skill registered under that name. */
	public static Object skill(String name) throws ReflectiveOperationException {
		return SKILLS.get(name).getDeclaredConstructor().newInstance();
	}

	/** Runs an action, or reads a variable, of the skill for the scope's agent. */
	public static Object run(String name, Object skill, Scope scope) {
		return HELPERS.get(name).run(scope, scope.agent(), skill, null);
	}

	/** Returns the field of a value. */
	public static Object field(String name, Object value) {
		return FIELDS.get(name).apply(null, new Object[] { value });
	}

	/** Returns the type registered under that name. */
	public static GamaType<?> type(String name) {
		return TYPES.get(name);
	}
}
