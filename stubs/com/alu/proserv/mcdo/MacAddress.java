// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

import java.util.StringJoiner;

public class MacAddress {
	private final byte[] macAddress;

	MacAddress(byte[] macAddress) {
		this.macAddress = macAddress;
	}

	// null when the user has no MAC
	public byte[] getMacAddress() {
		return macAddress;
	}

	// text of the form 00:80:9F:12:34:56
	public static MacAddress parse(String text) throws McdoException {
		if (!text.matches("\\p{XDigit}{2}(:\\p{XDigit}{2}){5}")) {
			throw new McdoException("not a MAC address: " + text);
		}
		byte[] bytes = new byte[6];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(3 * i, 3 * i + 2), 16);
		}
		return new MacAddress(bytes);
	}

	@Override
	public String toString() {
		StringJoiner text = new StringJoiner(":");
		if (macAddress != null) {
			for (byte b : macAddress) {
				text.add(String.format("%02X", b));
			}
		}
		return text.toString();
	}
}
