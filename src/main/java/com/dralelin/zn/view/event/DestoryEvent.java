package com.dralelin.zn.view.event;

/**
 * Event with no fields; posted on logout, its receivers unregister and finish.
 */
public class DestoryEvent {

}
