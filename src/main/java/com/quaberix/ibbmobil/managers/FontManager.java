/*
 * Loads typefaces from assets at fonts/<name>.ttf and caches each successful load by name in a
 * lazily created table. Null names and failed loads fall back to Typeface.DEFAULT.
 */
package com.quaberix.ibbmobil.managers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontManager {
	public Hashtable items;
	public static FontManager instance;

	public FontManager() {
		super();
		instance = this;
	}

	public Typeface getFont(Context act, String fontName) {
		Typeface tf = null;
		if (fontName != null) {
			if (items != null && items.containsKey(fontName))
				tf = (Typeface) items.get(fontName);
			else {
				// A failed load is not cached, so the same name is retried on every call.
				try {
					tf = Typeface.createFromAsset(act.getAssets(), "fonts/"
							+ fontName + ".ttf");
					if (items == null)
						items = new Hashtable();

					items.put(fontName, tf);
				} catch (Exception e) {

				}
			}
		}
		if (tf == null)
			tf = Typeface.DEFAULT;

		return tf;
	}

}
