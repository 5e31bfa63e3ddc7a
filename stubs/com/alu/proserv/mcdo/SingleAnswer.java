// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

import java.util.Map;

public class SingleAnswer {
	private final Map<String, String> attributes;

	SingleAnswer(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public Object getAttributeValue(String attribute) {
		return attributes.get(attribute);
	}
}
