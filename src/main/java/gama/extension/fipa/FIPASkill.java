/*
 * Implements the fipa actions and variables over state kept in each agent's attributes: a
 * "conversations" list and a "mailbox" list, each made on first use. primStartConversation records
 * a new conversation on its initiator and every receiver and sends the first message; each reply
 * action sends one message back to the sender of a given message, in that message's conversation;
 * each getter drains one performative from the agent's mailbox. All sends go through send, which
 * refuses an ended conversation.
 */
package gama.extension.fipa;

import java.util.ArrayList;
import java.util.List;

import gama.api.additions.Agent;
import gama.api.additions.Scope;

/**
 * The fipa skill. Its state lives on each agent: the conversations it started or takes part in, and a mailbox of the
 * messages it received and has not yet read.
 */
public class FIPASkill {

	@SuppressWarnings ("unchecked")
	private static <T> List<T> list(Agent agent, String name) {
		// computeIfAbsent stores an empty list the first time a name is asked for, so every later
		// call gets that same list and additions persist; element types are not checked.
		return (List<T>) agent.getAttributes().computeIfAbsent(name, k -> new ArrayList<>());
	}

	@SuppressWarnings ("unchecked")
	private static <T> T arg(Scope scope, String name, T absent) {
		// getOrDefault falls back only when the name is absent, so an argument given as null stays
		// null; a value of the wrong type surfaces as a ClassCastException at the caller.
		return (T) scope.args().getOrDefault(name, absent);
	}

	// takes the messages of a performative out of the agent's mailbox, oldest first
	private static List<FIPAMessage> read(Agent agent, String performative) {
		List<FIPAMessage> mailbox = list(agent, "mailbox"), read = new ArrayList<>();
		for (FIPAMessage m : mailbox) { if (m.performative().equals(performative)) { read.add(m); } }
		// Matches are collected first and removed after the loop, since removing inside the
		// for-each would throw ConcurrentModificationException; unmatched messages stay, in order,
		// for a later read.
		mailbox.removeAll(read);
		return read;
	}

	// appends a new message to its conversation and to each receiver's mailbox
	private static FIPAMessage send(Conversation conversation, Agent sender, List<Agent> to, String performative,
			List<?> contents) {
		// Checked before anything is built, so a refused send adds nothing to the conversation or
		// any mailbox.
		if (conversation.isEnded()) { throw new IllegalStateException("The conversation has ended"); }
		FIPAMessage message = new FIPAMessage(sender, to, performative, contents, conversation);
		conversation.getMessages().add(message);
		// Every receiver gets the same message object, and one listed twice gets it twice; it
		// stays until a getter for its performative reads it.
		for (Agent receiver : to) { list(receiver, "mailbox").add(message); }
		return message;
	}

	// sends in the conversation of "message" a new message to its sender
	private static FIPAMessage reply(Scope scope, String performative) {
		// The "message" argument is required: without it this is null and the next line throws
		// NullPointerException.
		FIPAMessage message = arg(scope, "message", null);
		// The reply goes to the original sender only: b answering a's cfp to b and c reaches a's
		// mailbox, not c's. Contents default to an empty list.
		return send(message.conversation(), scope.agent(), List.of(message.sender()), performative,
				arg(scope, "contents", List.of()));
	}

	/** Returns the conversations that the agent started or takes part in, in order. */
	public List<Conversation> getConversations(Agent agent) {
		return list(agent, "conversations");
	}

	/** Reads the accept_proposal messages. */
	public List<FIPAMessage> getAcceptProposalMsgs(Scope scope, Agent agent) {
		// Like every getter below it, this drains: a message is returned by one read only, and
		// reading again with nothing new gives an empty list.
		return read(agent, "accept_proposal");
	}

	/** Reads the agree messages. */
	public List<FIPAMessage> getAgreeMsgs(Scope scope, Agent agent) {
		return read(agent, "agree");
	}

	/** Reads the cancel messages. */
	public List<FIPAMessage> getCancelMsgs(Scope scope, Agent agent) {
		return read(agent, "cancel");
	}

	/** Reads the cfp messages. */
	public List<FIPAMessage> getCfpMsgs(Scope scope, Agent agent) {
		return read(agent, "cfp");
	}

	/** Reads the failure messages. */
	public List<FIPAMessage> getFailureMsgs(Scope scope, Agent agent) {
		return read(agent, "failure");
	}

	/** Reads the inform messages. */
	public List<FIPAMessage> getInformMsgs(Scope scope, Agent agent) {
		return read(agent, "inform");
	}

	/** Reads the propose messages. */
	public List<FIPAMessage> getProposeMsgs(Scope scope, Agent agent) {
		return read(agent, "propose");
	}

	/** Reads the query messages. */
	public List<FIPAMessage> getQueryMsgs(Scope scope, Agent agent) {
		return read(agent, "query");
	}

	/** Reads the refuse messages. */
	public List<FIPAMessage> getRefusesMsgs(Scope scope, Agent agent) {
		return read(agent, "refuse");
	}

	/** Reads the reject_proposal messages. */
	public List<FIPAMessage> getRejectProposalMsgs(Scope scope, Agent agent) {
		return read(agent, "reject_proposal");
	}

	/** Reads the request messages. */
	public List<FIPAMessage> getRequestMsgs(Scope scope, Agent agent) {
		return read(agent, "request");
	}

	/** Reads the request_when messages. */
	public List<FIPAMessage> getRequestWhenMsgs(Scope scope, Agent agent) {
		return read(agent, "request_when");
	}

	/** Reads the subscribe messages. */
	public List<FIPAMessage> getSubscribeMsgs(Scope scope, Agent agent) {
		return read(agent, "subscribe");
	}

	/** Starts a conversation with the agents "to" and sends them its first message, which it returns. */
	public FIPAMessage primStartConversation(Scope scope) {
		// Without "to" the conversation has no participants and its first message, though
		// recorded, reaches no mailbox. The performative defaults to request and the protocol to
		// no-protocol.
		List<Agent> to = arg(scope, "to", List.of());
		Conversation conversation = new Conversation(arg(scope, "protocol", "no-protocol"), scope.agent(), to);
		getConversations(scope.agent()).add(conversation);
		for (Agent participant : to) { getConversations(participant).add(conversation); }
		return send(conversation, scope.agent(), to, arg(scope, "performative", "request"),
				arg(scope, "contents", List.of()));
	}

	/** Replies to "message" with "performative". */
	public FIPAMessage primReplyToMessage(Scope scope) {
		return reply(scope, arg(scope, "performative", null));
	}

	/** Replies with propose. */
	public FIPAMessage primPropose(Scope scope) {
		return reply(scope, "propose");
	}

	/** Replies with accept_proposal. */
	public FIPAMessage primAcceptProposal(Scope scope) {
		return reply(scope, "accept_proposal");
	}

	/** Replies with refuse. */
	public FIPAMessage primRefuse(Scope scope) {
		return reply(scope, "refuse");
	}

	/** Replies with reject_proposal. */
	public FIPAMessage primRejectProposal(Scope scope) {
		return reply(scope, "reject_proposal");
	}

	/** Replies with request. */
	public FIPAMessage primRequest(Scope scope) {
		return reply(scope, "request");
	}

	/** Replies with cancel. */
	public FIPAMessage primCancel(Scope scope) {
		return reply(scope, "cancel");
	}

	/** Replies with failure. */
	public FIPAMessage primFailure(Scope scope) {
		return reply(scope, "failure");
	}

	/** Replies with cfp. */
	public FIPAMessage primCfp(Scope scope) {
		return reply(scope, "cfp");
	}

	/** Replies with agree. */
	public FIPAMessage primAgree(Scope scope) {
		return reply(scope, "agree");
	}

	/** Replies with query. */
	public FIPAMessage primQuery(Scope scope) {
		return reply(scope, "query");
	}

	/** Replies with subscribe. */
	public FIPAMessage primSubscribe(Scope scope) {
		return reply(scope, "subscribe");
	}

	/** Replies with inform. */
	public FIPAMessage primInform(Scope scope) {
		return reply(scope, "inform");
	}

	/** Replies to "message" with end_conversation, then ends its conversation. */
	public FIPAMessage primEndConversation(Scope scope) {
		FIPAMessage message = reply(scope, "end_conversation");
		// Ended only after the reply, because send refuses an ended conversation; the other order
		// would throw before end_conversation was recorded.
		message.conversation().end();
		return message;
	}
}
