/*
 * Lets a script treat either a conversation or any of its messages as that conversation.
 */
package gama.extension.fipa;

import gama.api.additions.GamaType;

/**
 * The conversation type: a conversation casts to itself, a message to its conversation, anything else to nothing.
 */
public class ConversationType implements GamaType<Conversation> {

	/** Makes the type; it needs nothing of the host's type manager. */
	public ConversationType(Object manager) {}

	@Override
	public Conversation cast(Object value) {
		if (value instanceof Conversation c) { return c; }
		// Null and any other value give null rather than an error.
		return value instanceof FIPAMessage m ? m.conversation() : null;
	}
}
