/*
 * Holds the record of one conversation that FIPASkill builds and updates: the skill appends each
 * sent message to the list here and checks the ended flag before every send.
 */
package gama.extension.fipa;

import java.util.ArrayList;
import java.util.List;

import gama.api.additions.Agent;

/**
 * A FIPA conversation: its messages in the order they were sent, protocol, initiator, participants, and whether it
 * has ended.
 */
public class Conversation {

	/**
	 * Returned as is by getMessages, so appends made there land here, in send order.
	 */
	private final List<FIPAMessage> messages = new ArrayList<>();
	private final String protocolName;
	private final Agent initiator;
	/**
	 * Kept as given, without a copy; FIPASkill passes its "to" argument.
	 */
	private final List<Agent> participants;
	/**
	 * Starts false; only end sets it, and nothing clears it.
	 */
	private boolean ended;

	/** Makes a conversation with no message yet. */
	public Conversation(String protocolName, Agent initiator, List<Agent> participants) {
		this.protocolName = protocolName;
		this.initiator = initiator;
		this.participants = participants;
	}

	/** Returns its messages in the order they were sent. */
	public List<FIPAMessage> getMessages() {
		return messages;
	}

	/** Returns the name of its protocol. */
	public String getProtocolName() {
		return protocolName;
	}

	/** Returns the agent that started it. */
	public Agent getInitiator() {
		return initiator;
	}

	/** Returns the agents it was started with. */
	public List<Agent> getParticipants() {
		return participants;
	}

	/** Returns whether it has ended. */
	public boolean isEnded() {
		return ended;
	}

	/** Ends it: no message can be sent in it any more. */
	public void end() {
		ended = true;
	}
}
