/*
 * Saves one object to an app-private file with Java serialization and reads it back. Errors are
 * swallowed, so callers only see whether a value came back. The object and everything it
 * references must be Serializable.
 */
package tr.gov.dorvonia.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MxLocal {

	public static void write(Context context, Object object, String filename) {
		ObjectOutputStream objectOut = null;
		FileOutputStream fileOut = null;
		try {
			// MODE_PRIVATE without append replaces any existing file of that name.
			fileOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
			objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(object);
			fileOut.getFD().sync();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (objectOut != null || fileOut != null) {
				// Closing the object stream also closes the file stream it wraps, so only the
				// outermost open stream is closed.
				try {
					(objectOut != null ? objectOut : fileOut).close();
				} catch (IOException e) {
					// do nowt
				}
			}
		}
	}

	/**
	 * Returns null when the file does not exist, without logging anything. It also returns null
	 * after any read error or class-loading error.
	 */
	public static Object read(Context context, String filename)   {
		ObjectInputStream objectIn = null;
		FileInputStream fileIn = null;
		Object object = null;
		try {
			fileIn = context.getApplicationContext().openFileInput(filename);
			objectIn = new ObjectInputStream(fileIn);
			object = objectIn.readObject();

		} catch (FileNotFoundException e) {
			// Do nothing
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (objectIn != null || fileIn != null) {
				try {
					(objectIn != null ? objectIn : fileIn).close();
				} catch (IOException e) {
					// do nowt
				}
			}
		}
		return object;
	}
}
