package com.raltavik.network.util;

import java.io.UnsupportedEncodingException;

public class BaseUtil {

    /**
     * Number of bytes the string takes in the given charset.
     */
    public static long sizeOfString(String str, String charset) throws UnsupportedEncodingException {
        return str.getBytes(charset).length;
    }
}
