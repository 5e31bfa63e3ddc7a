package com.torvitec.lcl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Against the stand-in PBX of stubs/pbx.properties, shared by the whole run: each test uses users no other test changes.
class McdoReassignUserTest {
	/**
	 * JUnit Jupiter makes a new test instance for each test method by default, so each test gets
	 * its own unconnected object.
	 */
	private final McdoReassignUser pbx = new McdoReassignUser();

	@BeforeEach
	void connect() {
		// `init` returns 0 on success and -1 on failure, as the test at 52 shows.
		assertEquals(0, pbx.init("127.0.0.1"));
	}

	@AfterEach
	void disconnect() {
		pbx.destroy();
	}

	private static String runMain(String address) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The finally restores the real System.out even if `main` throws, so later output is not
		// caught in this buffer.
		System.setOut(new PrintStream(printed));
		try {
			McdoReassignUser.main(new String[] { address });
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	void mainPrintsTheUsersNamesOrFailsToInitialize() {
		String printed = runMain("127.0.0.1");
		assertTrue(printed.contains("Directory name = Martin"), printed);
		assertTrue(printed.contains("Directory first name = Claire"), printed);
		assertTrue(runMain("127.0.0.2").contains("Failed to initialize"));
	}

	@Test
	void connectsAndDisconnects() {
		assertEquals(1, pbx.getConnectionNodeNb());
		pbx.destroy();
		// After `destroy`, the node number reads -1.
		assertEquals(-1, pbx.getConnectionNodeNb());
		assertEquals(-1, new McdoReassignUser().init("127.0.0.2"));
	}

	@Test
	void findsTheExtensionThatHoldsAMac() {
		assertEquals("33000", pbx.getUserExtentionFromMacAddress("00:80:9f:ab:cd:ef"));
		assertEquals("", pbx.getUserExtentionFromMacAddress("00:80:9f:ff:ff:ff"));
	}

	@Test
	void readsAUsersMac() {
		assertEquals("00:80:9F:AB:CD:EF", pbx.getUserMacAddress("33000", "1234"));
		// A wrong secret code gives an all-zero MAC text here, not null as the names do at 75.
		assertEquals("00:00:00:00:00:00", pbx.getUserMacAddress("33000", "9999"));
		assertEquals("", pbx.getUserMacAddress("33001", "4321"));
		assertNull(pbx.getUserMacAddress("33002", "1111"));
		assertEquals("", pbx.getUserMacAddress("33003", "1234"));
		assertNull(pbx.getUserMacAddress("39999", "1234"));
	}

	@Test
	void readsAUsersNamesWithTheRightCode() {
		assertEquals("Dupont", pbx.getUserDirectoryName("33000", "1234"));
		assertEquals("Jean", pbx.getUserDirectoryFirstName("33000", "1234"));
		assertNull(pbx.getUserDirectoryName("33000", "9999"));
		assertNull(pbx.getUserDirectoryFirstName("33000", "9999"));
	}

	@Test
	void reassignsAMacAndFreesIt() {
		String mac = "00:80:9F:00:00:10";
		assertEquals(0, pbx.setUserMacAddress("33011", mac, "6666"));
		assertEquals(mac, pbx.getUserMacAddress("33011", "6666"));
		// After the assignment, 33010 holds no MAC and 33011 is the extension found for it.
		assertEquals("", pbx.getUserMacAddress("33010", "5555"));
		assertEquals("33011", pbx.getUserExtentionFromMacAddress(mac));

		// Assigning a MAC that another extension holds fails with -1 and leaves it with 33011.
		assertEquals(-1, pbx.setUserMacAddress("33010", mac, "6666"));
		assertEquals("33011", pbx.getUserExtentionFromMacAddress(mac));

		// An empty extension frees the MAC, so no extension is found for it afterwards.
		assertEquals(0, pbx.setUserMacAddress("", mac, "6666"));
		assertEquals("", pbx.getUserExtentionFromMacAddress(mac));
	}

	@Test
	void readsAnExtensionsNode() {
		assertEquals(2, pbx.getExtentionNodeNb("34000"));
		assertEquals(-1, pbx.getExtentionNodeNb("39999"));
	}
}
