/*
 * Registers the GAML side of the FIPA messaging extension with the platform. It declares a
 * conversation type backed by Conversation, and fields that read their values from a Conversation.
 * It adds skill variables whose getters delegate to FIPASkill and actions bound to FIPASkill prim
 * methods, then registers the fipa skill itself. Every value is produced by a lambda that calls
 * into the Java classes. Nothing is stored here, so behaviour changes belong in Conversation or
 * FIPASkill, while names, argument lists and type codes belong here.
 */
package gaml.additions.fipa;

import gama.api.additions.AbstractGamlAdditions;
import gama.api.additions.GamaHelper;
import gama.api.additions.UtilsForGamlAdditions;
import gama.extension.fipa.Conversation;
import gama.extension.fipa.ConversationType;
import gama.extension.fipa.FIPAMessage;
import gama.extension.fipa.FIPASkill;

/**
 * This class holds the definition of action vars etc of the different classes.
 * 
 * The entry point is only the method initialize().
 * 
 */
public class GamlAdditions extends AbstractGamlAdditions {

	/**
	 * Runs the four registration steps in a fixed order, with the conversation type declared
	 * before the fields and skill members that refer to Conversation.class. SecurityException and
	 * NoSuchMethodException from the reflective lookups in the action step propagate to the
	 * caller.
	 */
	@Override
	public void initialize() throws SecurityException, NoSuchMethodException {
		this.initializeType();
		this.initializeVars();
		this.initializeAction();
		this.initializeSkill();

	}

	/**
	 * Registers the conversation type
	 */
	public void initializeType() {
		// Binds the GAML name conversation to the Java class Conversation, with a ConversationType
		// constructed from TM handling its values.
		_type("conversation", new ConversationType(TM), Conversation.class);
	}

	/**
	 * Registers the fields of conversations and the variables of the fipa skill
	 */
	public void initializeVars() {

		// Each field getter receives the receiver as os[0] and casts it to Conversation, so the
		// value is read from the conversation on every access. A field registered on
		// Conversation.class must therefore only be applied to Conversation values, or the cast
		// fails.
		_field(Conversation.class, "messages", (scope, os) -> ((Conversation) os[0]).getMessages(), 5,
				Conversation.class, 5, 24, 0);

		_field(Conversation.class, "protocol", (scope, os) -> ((Conversation) os[0]).getProtocolName(), 4,
				Conversation.class, 4, 0, 0);

		_field(Conversation.class, "initiator", (scope, os) -> ((Conversation) os[0]).getInitiator(), 11,
				Conversation.class, 11, 0, 0);

		_field(Conversation.class, "participants", (scope, os) -> ((Conversation) os[0]).getParticipants(), 5,
				Conversation.class, 5, 11, 0);

		_field(Conversation.class, "ended", (scope, os) -> ((Conversation) os[0]).isEnded(), 3, Conversation.class, 3,
				0, 0);

		// Conversations is the only variable given an init value, the empty list literal. Its
		// getter passes only the agent to FIPASkill, while the message variables below also pass
		// the scope.
		_var(FIPASkill.class, desc(5, S("type", "5", "name", "conversations", "of", "98", "init", "[]")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getConversations(a), null, null);

		// Each message variable returns null when no skill instance is supplied, instead of
		// failing on the cast. Otherwise it delegates to a FIPASkill getter with the scope and the
		// agent, so the list is obtained on each read rather than kept here.
		_var(FIPASkill.class, desc(5, S("type", "5", "name", "accept_proposals", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getAcceptProposalMsgs(s, a), null,
				null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "agrees", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getAgreeMsgs(s, a), null, null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "cancels", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getCancelMsgs(s, a), null, null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "cfps", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getCfpMsgs(s, a), null, null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "failures", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getFailureMsgs(s, a), null, null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "informs", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getInformMsgs(s, a), null, null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "proposes", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getProposeMsgs(s, a), null, null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "queries", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getQueryMsgs(s, a), null, null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "refuses", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getRefusesMsgs(s, a), null, null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "reject_proposals", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getRejectProposalMsgs(s, a), null,
				null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "requests", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getRequestMsgs(s, a), null, null);

		// RequestWhens is camel-cased, unlike the other variable names. Models must refer to it by
		// exactly this spelling.
		_var(FIPASkill.class, desc(5, S("type", "5", "name", "requestWhens", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getRequestWhenMsgs(s, a), null, null);

		_var(FIPASkill.class, desc(5, S("type", "5", "name", "subscribes", "of", "24")),
				(s, a, sk, values) -> sk == null ? null : ((FIPASkill) sk).getSubscribeMsgs(s, a), null, null);

	}

	/**
	 * Initialization of the actions
	 * 
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * 
	 */
	public void initializeAction() throws SecurityException, NoSuchMethodException {
		// Each action lambda forwards only the scope to its prim method, and args is not passed
		// on. Unlike the variable getters, sk is cast without a null check. getMethod with SC
		// resolves the same method by reflection, so renaming a prim method or changing its
		// parameters makes initialize throw NoSuchMethodException. Start_conversation is the only
		// action whose declared result type is FIPAMessage rather than O. Its to and contents
		// arguments are marked F, while performative and protocol are marked T.
		_action(new GamaHelper("start_conversation", FIPASkill.class,
				(s, a, sk, args) -> ((FIPASkill) sk).primStartConversation(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("to", 5, F, 11, 0), _arg("contents", 5, F, 0, 0),
						_arg("performative", 4, T, 0, 0), _arg("protocol", 4, T, 0, 0)), "name",
						"start_conversation", "type", Ti(FIPAMessage.class)),
				FIPASkill.class.getMethod("primStartConversation", SC));

		// Propose and most actions after it share one shape: a message argument and a contents
		// argument, both marked F, with the result typed O. Only the name and the prim method
		// differ, so a new performative can follow this pattern.
		_action(new GamaHelper("propose", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primPropose(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "propose", "type", Ti(O)),
				FIPASkill.class.getMethod("primPropose", SC));

		// Reply is the one message action with a third argument, performative. Its contents
		// argument is marked T instead of the F used by the other message actions.
		_action(new GamaHelper("reply", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primReplyToMessage(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("performative", 4, F, 0, 0), _arg("contents", 5, T, 0, 0)), "name", "reply", "type",
						Ti(O)),
				FIPASkill.class.getMethod("primReplyToMessage", SC));

		_action(new GamaHelper("accept_proposal", FIPASkill.class,
				(s, a, sk, args) -> ((FIPASkill) sk).primAcceptProposal(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "accept_proposal", "type", Ti(O)),
				FIPASkill.class.getMethod("primAcceptProposal", SC));

		_action(new GamaHelper("refuse", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primRefuse(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "refuse", "type", Ti(O)),
				FIPASkill.class.getMethod("primRefuse", SC));

		_action(new GamaHelper("reject_proposal", FIPASkill.class,
				(s, a, sk, args) -> ((FIPASkill) sk).primRejectProposal(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "reject_proposal", "type", Ti(O)),
				FIPASkill.class.getMethod("primRejectProposal", SC));

		_action(new GamaHelper("request", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primRequest(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "request", "type", Ti(O)),
				FIPASkill.class.getMethod("primRequest", SC));

		_action(new GamaHelper("cancel", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primCancel(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "cancel", "type", Ti(O)),
				FIPASkill.class.getMethod("primCancel", SC));

		_action(new GamaHelper("failure", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primFailure(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "failure", "type", Ti(O)),
				FIPASkill.class.getMethod("primFailure", SC));

		_action(new GamaHelper("cfp", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primCfp(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "cfp", "type", Ti(O)),
				FIPASkill.class.getMethod("primCfp", SC));

		_action(new GamaHelper("agree", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primAgree(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "agree", "type", Ti(O)),
				FIPASkill.class.getMethod("primAgree", SC));

		_action(new GamaHelper("query", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primQuery(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "query", "type", Ti(O)),
				FIPASkill.class.getMethod("primQuery", SC));

		_action(new GamaHelper("subscribe", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primSubscribe(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "subscribe", "type", Ti(O)),
				FIPASkill.class.getMethod("primSubscribe", SC));

		_action(new GamaHelper("inform", FIPASkill.class, (s, a, sk, args) -> ((FIPASkill) sk).primInform(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "inform", "type", Ti(O)),
				FIPASkill.class.getMethod("primInform", SC));

		// End_conversation is registered with the same message and contents arguments as the
		// performative actions, so closing a conversation is also done by answering a specific
		// message.
		_action(new GamaHelper("end_conversation", FIPASkill.class,
				(s, a, sk, args) -> ((FIPASkill) sk).primEndConversation(s)),
				desc(PRIM, new UtilsForGamlAdditions.Children(_arg("message", 24, F, 0, 0),
						_arg("contents", 5, F, 0, 0)), "name", "end_conversation", "type", Ti(O)),
				FIPASkill.class.getMethod("primEndConversation", SC));

	}

	/**
	 * Registers the fipa skill
	 */
	public void initializeSkill() {
		// Ties the GAML name fipa to FIPASkill.class, the same class that every variable and
		// action above was attached to, with AS passed as given.
		_skill("fipa", FIPASkill.class, AS);
	}

}
