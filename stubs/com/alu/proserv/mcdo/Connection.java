// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Connection {
	private final Properties pbx;
	private final Map<String, User> users;
	boolean released;

	Connection(Properties pbx, Map<String, User> users) {
		this.pbx = pbx;
		this.users = users;
	}

	// the stand-in answers at once: there is nothing to time out
	public void setConnectionTimeout(int timeout) {
	}

	public Node makeNode() throws McdoException {
		checkOpen();
		return new Node(pbx.getProperty("version"), Integer.parseInt(pbx.getProperty("node")));
	}

	public User makeUser(String directoryNumber) throws McdoException {
		checkOpen();
		User user = users.get(directoryNumber);
		if (user == null) {
			throw new McdoException("no user " + directoryNumber);
		}
		return user;
	}

	public Answer get(Request request) throws McdoException {
		checkOpen();
		if (!"Tsc_IP_subscriber".equals(request.objectClass)) {
			throw new McdoException("unknown object class " + request.objectClass);
		}
		List<SingleAnswer> answers = new ArrayList<>();
		for (User user : users.values()) {
			Map<String, String> attributes = user.attributes();
			if (request.conditions.stream().allMatch(c -> c[1].isEmpty() || c[1].equalsIgnoreCase(attributes.get(c[0])))) {
				answers.add(new SingleAnswer(attributes));
			}
		}
		return new Answer(answers);
	}

	private void checkOpen() throws McdoException {
		if (released) {
			throw new McdoException("connection released");
		}
	}
}
