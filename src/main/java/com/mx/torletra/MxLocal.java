/*
 * Saves one serialized object to a private app file named by id and reads it back. read gives null
 * for a missing file and for any read failure, so callers treat null as nothing stored under that
 * id.
 */
package com.mx.torletra;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public  class MxLocal {

    /**
     * Overwrites any earlier file under the same id; errors are only printed, so the caller cannot
     * tell whether the write succeeded.
     */
    public static void write(Context context, Object object,String id){
        ObjectOutputStream os = null;
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(id, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            os.writeObject(object);
            fos.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the object stream also closes the file stream under it, so fos is closed
                // on its own only when the object stream was never built.
                if (os != null)
                    os.close();
                else if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    public static Object read(Context context,String id){
        Object obj=null;
        ObjectInputStream is = null;
        FileInputStream fis = null;
        try {
            // The application context reaches the same private files directory whichever activity
            // is passed in.
            fis = context.getApplicationContext().openFileInput(id);
            is = new ObjectInputStream(fis);
            obj=is.readObject();
        } catch (FileNotFoundException e) {
            // Stream not found. Ignore.
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                else if (fis != null)
                    fis.close();
            } catch (IOException e) {}
        }    return obj;
    }



}
