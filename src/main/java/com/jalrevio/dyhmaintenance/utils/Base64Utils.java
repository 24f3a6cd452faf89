/*
 * Encodes text to Base64 over its UTF-8 bytes and decodes it back, using Android's DEFAULT flags.
 * On any failure the methods return a marker string instead of throwing, so callers must check for
 * those markers.
 */
package com.jalrevio.dyhmaintenance.utils;

import android.util.Base64;

public class Base64Utils {
    public static String compressData(String data){
        String result;
        try {
            // A null data throws inside the try and yields "zip_error"; DEFAULT flags add line
            // breaks to the output.
            result = new String(getenBASE64inCodec(data.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            result = "zip_error";
        }
        return result;
    }

    public static String decompressData(String encdata){
        String decdata;
        try {
            // A null or malformed input throws and yields "unzip_error".
            decdata = new String(getdeBASE64inCodec(encdata), "UTF-8");

        } catch (Exception e) {
            decdata = "unzip_error";
            e.printStackTrace();
        }
        return decdata;
    }

    public static String getenBASE64inCodec(byte[] b) {
        return b == null ? null:Base64.encodeToString(b,Base64.DEFAULT);
    }

    public static byte[] getdeBASE64inCodec(String s){
        return s == null ? null:Base64.decode(s,Base64.DEFAULT);
    }
}
