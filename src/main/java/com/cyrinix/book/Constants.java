/*
 * Holds one shared constant: an array with a single publisher id string.
 */
package com.cyrinix.book;

public class Constants {

    public static final String[] PUBLISHER_IDS = {"pub-0000000000000000"};
}
