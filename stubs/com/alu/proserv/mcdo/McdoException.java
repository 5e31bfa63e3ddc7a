// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

public class McdoException extends Exception {
	public McdoException(String message) {
		super(message);
	}
}
