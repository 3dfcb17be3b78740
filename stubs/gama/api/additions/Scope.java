package gama.api.additions;

import java.util.Map;

/**
 * Stand-in for the host platform's scope, not the platform: the calling agent and the call's arguments by name.
 */
public record Scope(Agent agent, Map<String, Object> args) {}
