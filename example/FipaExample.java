/*
 * Plays one contract-net round: the buyer sends a cfp to two sellers, one proposes and the other
 * refuses, and the buyer reads both, accepts and ends the conversation. Every step goes through
 * call, which runs one action or variable for an agent and prints the result.
 */
import static gama.api.additions.AbstractGamlAdditions.*;

import java.util.List;
import java.util.Map;

import gama.api.additions.Agent;
import gama.api.additions.Scope;
import gaml.additions.fipa.GamlAdditions;

/**
 * Does the host's part for one call for proposals, and prints what each agent sends and reads.
 */
public class FipaExample {

	static Object call(Object fipa, String name, Agent agent, Map<String, Object> args) {
		Object result = run(name, fipa, new Scope(agent, args));
		System.out.println(agent + " " + name + ": " + result);
		return result;
	}

	/** Runs the call for proposals. */
	public static void main(String[] args) throws Exception {
		new GamlAdditions().initialize();
		Object fipa = skill("fipa");
		Agent buyer = new Agent("buyer"), seller1 = new Agent("seller1"), seller2 = new Agent("seller2");
		Object cfp = call(fipa, "start_conversation", buyer, Map.of("to", List.of(seller1, seller2), "performative",
				"cfp", "protocol", "fipa-contract-net", "contents", List.of("bike")));
		call(fipa, "propose", seller1, Map.of("message", cfp, "contents", List.of(100)));
		call(fipa, "refuse", seller2, Map.of("message", cfp, "contents", List.of("none left")));
		// get(0) needs seller1's proposal to have been sent first; otherwise the drained list is
		// empty and get throws.
		Object proposal = ((List<?>) call(fipa, "proposes", buyer, Map.of())).get(0);
		call(fipa, "refuses", buyer, Map.of());
		call(fipa, "accept_proposal", buyer, Map.of("message", proposal, "contents", List.of(100)));
		call(fipa, "end_conversation", buyer, Map.of("message", proposal, "contents", List.of()));
		// Casting the cfp gives its conversation, which by now holds cfp, propose, refuse,
		// accept_proposal and end_conversation, so the count printed is 5.
		Object conversation = type("conversation").cast(cfp);
		System.out.println("protocol " + field("protocol", conversation) + ", participants "
				+ field("participants", conversation) + ", messages "
				+ ((List<?>) field("messages", conversation)).size() + ", ended " + field("ended", conversation));
	}
}
