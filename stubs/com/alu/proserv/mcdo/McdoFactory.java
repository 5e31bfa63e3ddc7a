// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

public class McdoFactory {
	public Mcdo makeMcdo() {
		return new Mcdo();
	}

	public Request makeRequest() {
		return new Request();
	}
}
