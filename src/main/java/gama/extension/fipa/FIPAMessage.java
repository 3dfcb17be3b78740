/*
 * Holds one sent message with a link back to its conversation, which replies and the conversation
 * type follow.
 */
package gama.extension.fipa;

import java.util.List;

import gama.api.additions.Agent;

/**
 * A FIPA message: its sender, receivers, performative and contents, in the conversation it belongs to.
 */
public record FIPAMessage(Agent sender, List<Agent> receivers, String performative, List<?> contents,
		Conversation conversation) {

	@Override
	public String toString() {
		return performative + " from " + sender + " to " + receivers + ": " + contents;
	}
}
