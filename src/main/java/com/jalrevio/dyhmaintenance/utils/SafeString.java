/*
 * Maps a null string to an empty string and returns any non-null input unchanged.
 */
package com.jalrevio.dyhmaintenance.utils;

public class SafeString {

    public static String getString(String content){
        if (content==null){
            return "";
        }
        return content;
    }

}
