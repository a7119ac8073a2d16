/*
 * Each construction stores the new object in instance, replacing any earlier one.
 */
package com.quaberix.ibbmobil.managers;

public class ConnectionManager {
	public static ConnectionManager instance;

	public ConnectionManager() {
		instance = this;
	}
}
