// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

import java.util.HashMap;
import java.util.Map;

// A user of the stand-in PBX, live: a change made through it is what later calls see.
public class User {
	private final String directoryNumber;
	private final int nodeNumber;
	private final String secretCode;
	private final UserName userName;
	private final boolean ipSoftphoneEmulation;
	private MacAddress macAddress;
	private StationType stationType;

	// fields: node, secret code, last name, first name, IP softphone emulation, MAC or empty for none
	User(String directoryNumber, String[] fields) throws McdoException {
		this.directoryNumber = directoryNumber;
		nodeNumber = Integer.parseInt(fields[0]);
		secretCode = emptyToNull(fields[1]);
		userName = new UserName(emptyToNull(fields[2]), emptyToNull(fields[3]));
		ipSoftphoneEmulation = Boolean.parseBoolean(fields[4]);
		macAddress = fields[5].isEmpty() ? new MacAddress(null) : MacAddress.parse(fields[5]);
	}

	private static String emptyToNull(String text) {
		return text.isEmpty() ? null : text;
	}

	// the attributes of the user's Tsc_IP_subscriber object
	Map<String, String> attributes() {
		Map<String, String> attributes = new HashMap<>();
		attributes.put("Directory_Number", directoryNumber);
		attributes.put("Network_Node_Number", String.valueOf(nodeNumber));
		if (macAddress.getMacAddress() != null) {
			attributes.put("Ethernet_Address", macAddress.toString().replace(':', '_'));
		}
		return attributes;
	}

	public boolean getIpSoftphoneEmulation() {
		return ipSoftphoneEmulation;
	}

	public String getSecretCode() {
		return secretCode;
	}

	public UserName getUserName() {
		return userName;
	}

	public MacAddress getMacAddress() {
		return macAddress;
	}

	public void resetMacAddress() {
		macAddress = new MacAddress(null);
	}

	public void setStationType(StationType stationType) {
		this.stationType = stationType;
	}

	public void setMacAddressWithEmptyFirst(MacAddress macAddress) {
		this.macAddress = macAddress;
	}

	public int getNodeNumber() {
		return nodeNumber;
	}
}
