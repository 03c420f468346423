/*
 * Stand-in for the Baidu location SDK's LocationClient (not on any registry here): only the type of
 * an unused field.
 */
package com.baidu.location;

public class LocationClient {
}
