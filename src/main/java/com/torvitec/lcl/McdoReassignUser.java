/*
 * Reads and changes settings of phone subscribers on a remote node through the Mcdo library,
 * mostly by extension number. init must run first: it creates the factory, the Mcdo object and the
 * connection that every lookup and update method then uses, and destroy releases that connection
 * and shuts the Mcdo down. Reads of a subscriber's MAC address, last name or first name are gated
 * by comparing a supplied pin with the subscriber's secret code. setUserMacAddress uses
 * getUserExtentionFromMacAddress to find which extension currently holds a MAC address, then moves
 * it to the requested extension. Library failures are mostly caught and logged to standard output
 * with a timestamp, and callers see them as -1, "" or null.
 */
package com.torvitec.lcl;

import com.alu.proserv.mcdo.Answer;
import com.alu.proserv.mcdo.Connection;
import com.alu.proserv.mcdo.MacAddress;
import com.alu.proserv.mcdo.Mcdo;
import com.alu.proserv.mcdo.McdoException;
import com.alu.proserv.mcdo.McdoFactory;
import com.alu.proserv.mcdo.Node;
import com.alu.proserv.mcdo.Request;
import com.alu.proserv.mcdo.SingleAnswer;
import com.alu.proserv.mcdo.StationType;
import com.alu.proserv.mcdo.User;
import com.alu.proserv.mcdo.UserName;

import java.util.List;

public class McdoReassignUser {
	/**
	 * Object class and instance attribute used to build the subscriber query in
	 * getUserExtentionFromMacAddress.
	 */
	private static final String NETWORK_NODE_NUMBER = "Network_Node_Number";
	private static final String ONE_INSTANCE = "One_Instance";
	private static final String SUBSCRIBER = "Tsc_IP_subscriber";

	/**
	 * Attribute read back as the extension, and attribute matched by the query filter.
	 */
	private static final String DIRECTORY_NUMBER = "Directory_Number";
	private static final String ETHERNET_ADDRESS = "Ethernet_Address";

	/**
	 * Created lazily by init and kept across calls; getUserExtentionFromMacAddress also builds its
	 * request from it, so init must have run first.
	 */
	private McdoFactory factory;
	private Mcdo mcdo;
	/**
	 * Set by init and cleared by destroy; the user methods dereference it directly, while the two
	 * node-number methods return -1 when it is null.
	 */
	private Connection connection;

	/**
	 * Each call makes a new Mcdo and connection and overwrites the fields. The node version is
	 * fetched and logged, and any McdoException on the way yields -1 instead of 0.
	 */
	public int init(String oxeAddress) {

		if (factory == null) {
			factory = new McdoFactory();
		}

		mcdo = factory.makeMcdo();
	
	    try {
	        connection = mcdo.makeConnection(oxeAddress, null);
            connection.setConnectionTimeout(5000);
			Node node = connection.makeNode();
			String version = node.getVersion();
            System.out.println(new java.util.Date() + " Connected to pbx: " + oxeAddress + " version " + version);
		} catch (McdoException ex) {
            System.out.println(new java.util.Date() + " init error: " + ex);
	        return -1;
	    }

	    return 0;
	}


	/**
	 * Returns at once if init never ran. The inner finally clears connection and shuts mcdo down
	 * even when releasing throws; an exception from either is then logged by the outer catch. mcdo
	 * itself is not cleared.
	 */
	public void destroy() {
		System.out.println(new java.util.Date() + " destroy ...");
		if (mcdo == null) {
			return;
		}

		try {
			try {
				if (connection != null) {
					mcdo.releaseConnection(connection);
				}
			} finally {
				connection = null;
				mcdo.shutdown();
			}
		}
		catch (McdoException ex) {
            System.out.println(new java.util.Date() + " Destroy error: " + ex);
		}
		return;
	}

	/**
	 * Returns the directory number of the first subscriber whose Ethernet address matches, or ""
	 * when nothing matches or the query throws.
	 */
	public String getUserExtentionFromMacAddress(String mac) {
        System.out.println(new java.util.Date() + " getUserExtentionFromMacAddress ...");

		// The filter uses underscores, so "00:1A:2B:3C:4D:5E" is searched as "00_1A_2B_3C_4D_5E".
		mac = mac.replaceAll(":", "_");

		Request request = factory.makeRequest();
		// Selects node instance 1 and asks for the Directory_Number attribute with an empty
		// instance value.
		request.setObjectClass(SUBSCRIBER).addObjectInstance (NETWORK_NODE_NUMBER, 1).addObjectInstance (DIRECTORY_NUMBER, "");
		request.setFilter(ETHERNET_ADDRESS + "=" + mac); 
		try {
			Answer result = connection.get(request);
			List<SingleAnswer> list = result.getAnswerList();
			if (list == null || list.size() == 0) {
				return "";
			}

			// Concatenating "" turns the attribute into a string, giving "null" if the attribute
			// is missing.
			String ret = list.get(0).getAttributeValue(DIRECTORY_NUMBER) + "";
            System.out.println(new java.util.Date() + " Directory number = " + ret);
			return ret;
		}
		catch (McdoException ex) {
            System.out.println(new java.util.Date() + " getUserExtentionFromMacAddress error: " + ex);
			return "";
		}
	}

	/**
	 * Only users with IP softphone emulation are handled; for others, and on McdoException, null
	 * is returned. A null secret or missing MAC bytes give "", and a wrong pin gives all-zero hex
	 * pairs so callers can tell it apart.
	 */
	public String getUserMacAddress(String extentionNumber, String pin) {
        System.out.println(new java.util.Date() + " getUserMacAddress ...");
		String result = null;

	    try {
	    	User user = connection.makeUser(extentionNumber);
	    	if (user.getIpSoftphoneEmulation()) {
	    		String secret = user.getSecretCode();
	    		if (secret == null) {
	                System.out.println(new java.util.Date() + " user secret null.");
	    			return "";
	    		}
	    		if (secret.compareTo(pin) == 0) {
		    		MacAddress address = user.getMacAddress();
		    		if (address.getMacAddress() == null) {
		                System.out.println(new java.util.Date() + " Empty Mac address");
			    		return "";
		    		}
		    		StringBuilder sb = new StringBuilder();
		    		for (byte b: address.getMacAddress()) {
		    			// Formatter treats a negative byte as unsigned, so byte 0xAB becomes
		    			// "AB:".
		    			sb.append(String.format("%02X:", b));
		    		}
	    			// Drops the trailing colon: six bytes give 18 characters, trimmed to 17.
	    			return sb.substring(0, sb.length() - 1);
	    		}
	    		else {
	                System.out.println(new java.util.Date() + " Invalid pin");
    				return "00:00:00:00:00:00";
	    		}
		    }
		}
	   	catch (McdoException ex) {
            System.out.println(new java.util.Date() + " getUserMacAddress error: " + ex);
            return result;
        }
    	return result;
	}	

	/**
	 * Returns the last name when the pin matches. Missing user, secret, name object or last name
	 * give "", while a wrong pin or a McdoException give null.
	 */
	public String getUserDirectoryName(String extentionNumber, String pin) {
		String result = null;
        System.out.println(new java.util.Date() + " getUserDirectoryName ...");
	    try {
	    	User user = connection.makeUser(extentionNumber);
	    	if (user == null)
	    	{
                System.out.println(new java.util.Date() + " user not found.");
				return "";
			}

	    	String secret = user.getSecretCode();
	    	if (secret == null)
	    	{
                System.out.println(new java.util.Date() + " user secret null.");
				return "";
			}

    		if (secret.compareTo(pin) == 0) {
	    		UserName userName = user.getUserName();
	    		if (userName == null)
		    	{
	                System.out.println(new java.util.Date() + " userName null.");
					return "";
				}

					String directoryName = userName.getLastName();
	    		if (directoryName != null)
	    		{
		    		System.out.println(new java.util.Date() + " Directory name = " + directoryName);
		    		return directoryName;
				}

		    	System.out.println(new java.util.Date() + " Empty Directory name.");

    		}
    		else {
    			return result;
    		}
        	return "";
	    }
	   	catch (McdoException ex) {
            System.out.println(new java.util.Date() + " getUserDirectoryName " + ex);
            return result;
        }
	}	

	/**
	 * Same checks and return values as getUserDirectoryName, but returns the first name.
	 */
	public String getUserDirectoryFirstName(String extentionNumber, String pin) {
		String result = null;
        System.out.println(new java.util.Date() + " getUserDirectoryFirstName ..."); 
	    try {
	    	User user = connection.makeUser(extentionNumber);
	    	if (user == null)
	    	{
	    		System.out.println(new java.util.Date() + " user not found.");
				return "";
			}

			String secret = user.getSecretCode();
	    	if (secret == null)
	    	{
                System.out.println(new java.util.Date() + " user secret null.");
				return "";
			}

			if (secret.compareTo(pin) == 0) {
	    		UserName userName = user.getUserName();
	    		if (userName == null)
		    	{
	                System.out.println(new java.util.Date() + " userName null.");
					return "";
				}

	    		String directoryFirstName = userName.getFirstName();
	    		if (directoryFirstName != null)
	    		{
		    		System.out.println(new java.util.Date() + " Directory first name = " + directoryFirstName);
		    		return directoryFirstName;
    			}

    			System.out.println(new java.util.Date() + " Empty Directory first name.");

    		}
    		else {
		    	return result;
    		}

        	return "";
	    }
	   	catch (McdoException ex) {
            System.out.println(new java.util.Date() + " getUserDirectoryFirstName: " + ex);
            return result;
        }

	} 

	/**
	 * Moves a MAC address to extentionNumber and returns 0 on success or -1. An empty
	 * extentionNumber means only release the address from its current holder, with the pin checked
	 * against that holder's secret instead.
	 */
	public int setUserMacAddress(String extentionNumber, String newMacAddress, String pin) {
        System.out.println(new java.util.Date() + " setUserMacAddress ...");
        User myUser;
		User user;
        String secret;
	    MacAddress mac;
	    boolean macHasBeenReset = false;
	    String myExtensionNb;
	    
	  	try {
			// Finds the current holder of the address; "" means no extension has it.
			myExtensionNb = getUserExtentionFromMacAddress(newMacAddress);

			// When a target is given, its pin is checked before anything is changed, so a wrong
			// pin leaves the current holder untouched.
			if (extentionNumber.length() > 0 ) {
				try {
					user = connection.makeUser(extentionNumber);
					secret = user.getSecretCode();
				} catch (Exception ex) {
					System.out.println(new java.util.Date() + " setMacAddressWithEmptyFirst: " + ex);
					return -1;
				}
				if (secret == null || secret.compareTo(pin) != 0) {
					System.out.println(new java.util.Date() + " Invalid pin");
					return -1;
				}
			}
			
			// If the target already holds the address, both numbers are equal and the address is
			// reset and then set again on the same user.
			if (myExtensionNb.length() > 0) { // need to reset mac address
				try {
					myUser = connection.makeUser(myExtensionNb);
					if (extentionNumber.length() == 0) {
						String mySecret = myUser.getSecretCode();
						if (mySecret == null || mySecret.compareTo(pin) != 0) {
							System.out.println(new java.util.Date() + " Invalid pin");
							return -1;
						}
					}
				    System.out.println(new java.util.Date() + " resetting mac address begin");
					myUser.resetMacAddress();
					// After its MAC is cleared, the holder is given station type NOE_C_Color_IP.
					myUser.setStationType(StationType.NOE_C_Color_IP);
				    System.out.println(new java.util.Date() + " resetting mac address end");
                    macHasBeenReset = true;
					if (extentionNumber.length() == 0 ) {// Nothing more to do
						return 0;
					}
				} catch (Exception ex) {
					System.out.println(new java.util.Date() + " resetMacAddress: " + ex);
				}
			}
			
			if (extentionNumber.length() > 0 ) {
				try {
					// The target user is fetched again; the secret was checked non-null above, and
					// the comparison is repeated on this fresh read.
					user = connection.makeUser(extentionNumber);
					secret = user.getSecretCode();
		    		if (secret.compareTo(pin) == 0) {
					    System.out.println(new java.util.Date() + " setMacAddressWithEmptyFirst begin " + extentionNumber);
					    mac = user.getMacAddress();
                        // The value read from the user only serves as the object whose parse call
                        // builds the new address from the string.
                        mac = mac.parse(newMacAddress);
				        user.setMacAddressWithEmptyFirst(mac);
					    System.out.println(new java.util.Date() + " setMacAddressWithEmptyFirst end");
						return 0;
		    		} else {
						System.out.println(new java.util.Date() + " Invalid pin");
						return -1;
                    }
                } catch (Exception ex) {
                    System.out.println(new java.util.Date() + " setMacAddressWithEmptyFirst: " + ex);
                    // If assignment fails after the holder was reset, the address is given back to
                    // the holder after a 5 second pause. Failures during this recovery reach the
                    // outer catch and return -1.
                    if (macHasBeenReset) {
                        Thread.sleep(5000);
                        myUser = connection.makeUser(myExtensionNb);
                        System.out.println(new java.util.Date() + " recovering mac that has been reset"
                                + myExtensionNb + " " + newMacAddress);
                        mac = myUser.getMacAddress();
                        System.out.println(new java.util.Date() + " recovering: myUser.getMacAddress() old " + mac);
                        mac = mac.parse(newMacAddress);
                        System.out.println(new java.util.Date() + " recovering: myUser.getMacAddress() new " + mac);
                        myUser.setMacAddressWithEmptyFirst(mac);
                        System.out.println(new java.util.Date() + " recovering: recovered");
                    }
                    return -1;
                }
			}
	    } catch (Exception ex) {
			System.out.println(new java.util.Date() + " resetMacAddress: " + ex);
			return -1;
	    }
		// Reached only when no target was given and no extension held the address.
		return -1;
	}

	/**
	 * Returns the node number of the connected node, or -1 before init or on error.
	 */
	public int getConnectionNodeNb() {
        System.out.println(new java.util.Date() + " getConnectionNodeNb ...");
	    try {
			if (connection == null) {
				return -1;
			}

			Node node = connection.makeNode();
	    	return node.getNodeNumber();
    	}
	   	catch (McdoException ex) {
            System.out.println(new java.util.Date() + " getConnectionNodeNb " + ex);
            return -1;
        }
    }


	/**
	 * Returns the node number the extension belongs to, or -1 before init or on error.
	 */
	public int getExtentionNodeNb(String extentionNumber) {
        System.out.println(new java.util.Date() + " getExtentionNodeNb ...");
	    try {
			if (connection == null) {
				return -1;
			}

			User user = connection.makeUser(extentionNumber);
	    	return user.getNodeNumber();
    	}
	   	catch (McdoException ex) {
            System.out.println(new java.util.Date() + " getExtentionNodeNb " + ex);
            return -1;
        }
    }

    /**
     * The first argument, if present, is the address to connect to. Both lookups only log their
     * results. destroy runs even after a failed init, since it tolerates a null connection.
     */
    public static void main(String[] args) {

		McdoReassignUser obj= new McdoReassignUser();

		if (obj.init(args.length > 0 ? args[0] : "172.25.171.25") != 0) {
        	System.out.println("Failed to initialize");
		} else {
			obj.getUserDirectoryName("32999", "0000");
			obj.getUserDirectoryFirstName("32999", "0000");
		}
		obj.destroy();
   	}
}
