/*
 * Keeps 500 separate id spaces, indexed by the GENERATOR_ type numbers. For each type, maxIds
 * holds the highest id seen and allIds maps each recorded id to the id it was given.
 * getNewIdIfExist renames clashes, and getNewIdIfChange translates later references.
 */
package com.quaberix.ibbmobil.managers;

import java.util.Enumeration;
import java.util.Hashtable;

public class IdGenerator {

	public static int GENERATOR_PAGE = 1;
	public static int GENERATOR_OBJECT = 2;
	public static int GENERATOR_EVENT = 3;
	public static int GENERATOR_ACTION = 4;
	public static int GENERATOR_WSMP = 5;
	public static int GENERATOR_RESOURCE = 6;
	public static int GENERATOR_CSS = 7;
	public static int GENERATOR_LISTITEM = 8;
	public static int GENERATOR_TABLE = 9;

	public int[] maxIds;
	public Hashtable[] allIds;
	public static IdGenerator instance;

	public IdGenerator() {
		instance = this;
		maxIds = new int[500];
		allIds = new Hashtable[maxIds.length];
		for (int i = 0; i < maxIds.length; i++) {
			maxIds[i] = 0;
			allIds[i] = new Hashtable();
		}
	}

	public int getNewId(int type) {
		maxIds[type]++;
		setMaxId(type, maxIds[type]);
		return maxIds[type];
	}

	/**
	 * For one type holding ids 1 and 2 (max 2), value 1 clashes, so it gets 3 and 1 maps to 3.
	 * Value 7 is new, so it is kept and max rises to 7.
	 */
	public int getNewIdIfExist(int type, int value) {
		int newId;
		if (isExist(type, value)) {
			newId = getNewId(type);
			allIds[type].put(value, newId);
		} else {
			newId = value;
			setMaxId(type, value);
		}

		return newId;
	}

	public void setMaxId(int type, int value) {
		allIds[type].put(value, value);
		if (maxIds[type] < value) {
			maxIds[type] = value;
		}
	}

	public boolean isExist(int type, int value) {
		boolean result = false;
		Hashtable tmp = allIds[type];
		if (tmp != null)
			result = tmp.containsKey(value);
		return result;
	}

	public int getNewIdIfChange(int type, int value) {
		int result = value;

		Hashtable tmp = allIds[type];
		if (tmp != null && tmp.containsKey(value))
			result = ((Integer) tmp.get(value));
		return result;
	}

	/**
	 * Turns every mapping back into value→value, so getNewIdIfChange stops translating while the
	 * recorded ids still count as existing.
	 */
	public void clearDifferenceItemIds(int type) {
		Hashtable tmp = allIds[type];
		if (tmp != null) {
			for (Enumeration e = tmp.keys(); e.hasMoreElements();) {
				int value = (int) (e.nextElement());
				tmp.put(value, value);
			}
		}
	}

	public void clearAllItemIds(int type) {

		allIds[type] = new Hashtable();
		// With max at -1, the next getNewId returns 0.
		maxIds[type] = -1;

	}

}
