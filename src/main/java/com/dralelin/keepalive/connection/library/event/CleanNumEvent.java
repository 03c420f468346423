package com.dralelin.keepalive.connection.library.event;

/**
 * 
 *@ClassName: CleanNumEvent
 *@Description: 清零event
 */
public class CleanNumEvent{
	 
	
}
