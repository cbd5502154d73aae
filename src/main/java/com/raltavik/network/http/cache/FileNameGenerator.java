package com.raltavik.network.http.cache;

/**
 * Turns an image URI into a cache file name.
 */
public interface FileNameGenerator {


    /**
     * Generates unique file name for image defined by URI
     *
     * @param imageUri Original image URI
     * @return Unique file name
     */
    String generate(String imageUri);
}
