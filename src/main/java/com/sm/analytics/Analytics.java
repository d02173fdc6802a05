/*
 * Static hooks for sending an event and starting or ending a session; every method body here is
 * empty.
 */
package com.sm.analytics;

public class Analytics {

	public static void sendEvent(String eventName, String eventValue, String eventDescription,
			String appKey, String userId) {

	}

	public static void startSession(String appKey, String userId) {

	}

	public static void endSession(String appKey, String userId) {

	}
}
