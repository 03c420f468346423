/*
 * Holds no fields; receiving an instance is itself the signal.
 */
package com.dralelin.keepalive.connection.library.event;

public class StopServiceEvent {
	 
	
}
