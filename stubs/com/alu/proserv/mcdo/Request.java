// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

import java.util.ArrayList;
import java.util.List;

public class Request {
	String objectClass;
	// pairs of attribute and value that a matching object has; an empty value matches any
	final List<String[]> conditions = new ArrayList<>();

	public Request setObjectClass(String objectClass) {
		this.objectClass = objectClass;
		return this;
	}

	public Request addObjectInstance(String attribute, int value) {
		return addObjectInstance(attribute, String.valueOf(value));
	}

	public Request addObjectInstance(String attribute, String value) {
		conditions.add(new String[] { attribute, value });
		return this;
	}

	// Attribute=value
	public void setFilter(String filter) {
		conditions.add(filter.split("=", 2));
	}
}
