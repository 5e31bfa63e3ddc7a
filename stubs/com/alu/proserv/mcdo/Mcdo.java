// Stand-in for the PBX's management library and the PBX behind it: only what McdoReassignUser calls.
package com.alu.proserv.mcdo;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class Mcdo {
	// The stand-in PBX, read once a process from stubs/pbx.properties or the file that the system property
	// mcdo.pbx names, and shared by every connection; changes last until the process ends.
	private static Properties pbx;
	private static final Map<String, User> users = new LinkedHashMap<>();
	private boolean shutDown;

	private static synchronized void load() throws McdoException {
		if (pbx != null) {
			return;
		}
		Properties data = new Properties();
		try (Reader in = new FileReader(System.getProperty("mcdo.pbx", "stubs/pbx.properties"))) {
			data.load(in);
		} catch (IOException ex) {
			throw new McdoException("cannot read the PBX data: " + ex);
		}
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("user.")) {
				users.put(key.substring(5), new User(key.substring(5), data.getProperty(key).split(",", -1)));
			}
		}
		pbx = data;
	}

	// No socket is opened: only the data file's address has a PBX.
	public Connection makeConnection(String address, String login) throws McdoException {
		if (shutDown) {
			throw new McdoException("shut down");
		}
		load();
		if (!pbx.getProperty("address").equals(address)) {
			throw new McdoException("no PBX answers at " + address);
		}
		return new Connection(pbx, users);
	}

	public void releaseConnection(Connection connection) throws McdoException {
		connection.released = true;
	}

	public void shutdown() throws McdoException {
		shutDown = true;
	}
}
