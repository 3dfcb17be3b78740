/*
 * Checks the fipa skill end to end through the names GamlAdditions registers: each test starts
 * conversations among a, b and c, then reads mailboxes, conversation lists and fields to confirm
 * routing, draining, defaults and the end of sending.
 */
package gama.extension.fipa;

import static gama.api.additions.AbstractGamlAdditions.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import gama.api.additions.Agent;
import gama.api.additions.Scope;
import gaml.additions.fipa.GamlAdditions;

/** The fipa skill's jobs, through what GamlAdditions registers. */
class FIPASkillTest {

	Object fipa;
	/**
	 * Made anew for each test, since JUnit builds a new instance per test method, so no mailbox or
	 * conversation carries over.
	 */
	Agent a = new Agent("a"), b = new Agent("b"), c = new Agent("c");

	@BeforeEach
	void initialize() throws Exception {
		// Runs before each test so the skill is registered; the registries are static maps, so
		// registering again overwrites the same names.
		new GamlAdditions().initialize();
		fipa = skill("fipa");
	}

	Object call(String name, Agent agent, Object... args) {
		Map<String, Object> map = new HashMap<>();
		// Arguments come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i += 2) { map.put((String) args[i], args[i + 1]); }
		return run(name, fipa, new Scope(agent, map));
	}

	@Test
	void startConversation() {
		Object m = call("start_conversation", a, "to", List.of(b, c), "contents", List.of("x"));
		Object conversation = type("conversation").cast(m);
		for (Agent receiver : List.of(b, c)) {
			assertEquals(List.of(m), call("requests", receiver));
			// Reading drained the mailbox, so the second read is empty.
			assertEquals(List.of(), call("requests", receiver));
		}
		for (Agent agent : List.of(a, b, c)) { assertEquals(List.of(conversation), call("conversations", agent)); }
		assertEquals("no-protocol", field("protocol", conversation));
		assertEquals(a, field("initiator", conversation));
		assertEquals(List.of(b, c), field("participants", conversation));
	}

	@Test
	void replyGoesToTheSenderOnly() {
		Object m = call("start_conversation", a, "to", List.of(b, c), "performative", "cfp");
		Object inform = call("reply", b, "message", m, "performative", "inform");
		Object when = call("reply", c, "message", m, "performative", "request_when");
		// b's reply went to a, its sender, not to c, the other receiver.
		assertEquals(List.of(), call("informs", c));
		assertEquals(List.of(inform), call("informs", a));
		assertEquals(List.of(when), call("requestWhens", a));
		// Replying does not read: b's cfp is still in its mailbox.
		assertEquals(List.of(m), call("cfps", b));
	}

	@ParameterizedTest
	@CsvSource ({ "propose,proposes", "accept_proposal,accept_proposals", "refuse,refuses",
			"reject_proposal,reject_proposals", "request,requests", "cancel,cancels", "failure,failures", "cfp,cfps",
			"agree,agrees", "query,queries", "subscribe,subscribes", "inform,informs" })
	void shorthand(String action, String variable) {
		Object m = call("start_conversation", a, "to", List.of(b));
		// b's reply lands in a's mailbox, and the plural variable returns exactly it.
		assertEquals(List.of(call(action, b, "message", m, "contents", List.of(1))), call(variable, a));
	}

	@Test
	void endedConversationRefusesSends() {
		Object m = call("start_conversation", a, "to", List.of(b));
		Object end = call("end_conversation", b, "message", m);
		Object conversation = type("conversation").cast(m);
		assertEquals(true, field("ended", conversation));
		// a answering the end_conversation message hits the ended conversation, so send throws and
		// records nothing.
		assertThrows(IllegalStateException.class, () -> call("inform", a, "message", end));
		assertEquals(List.of(m, end), field("messages", conversation));
	}

	@Test
	void castToConversation() {
		Object m = call("start_conversation", a, "to", List.of(b));
		Object conversation = type("conversation").cast(m);
		assertSame(((FIPAMessage) m).conversation(), conversation);
		assertSame(conversation, type("conversation").cast(conversation));
		assertNull(type("conversation").cast("x"));
	}
}
