package com.mx.torletra;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public  class MxLocal {

    public static void write(Context context, Object object,String id){
        ObjectOutputStream os = null;
        try {
            final FileOutputStream fos = context.openFileOutput(id, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            os.writeObject(object);
            fos.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
            }
        }
    }

    public static Object read(Context context,String id){
        Object obj=null;
        ObjectInputStream is = null;
        try {
            final FileInputStream fis = context.getApplicationContext().openFileInput(id);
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
            } catch (IOException e) {}
        }    return obj;
    }



}
