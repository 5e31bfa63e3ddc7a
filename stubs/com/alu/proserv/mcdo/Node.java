// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

public class Node {
	private final String version;
	private final int nodeNumber;

	Node(String version, int nodeNumber) {
		this.version = version;
		this.nodeNumber = nodeNumber;
	}

	public String getVersion() {
		return version;
	}

	public int getNodeNumber() {
		return nodeNumber;
	}
}
