/*
 * Holds one debug flag, shared through a static field.
 */
package com.ixlaria.zgs.mylibrary;

public class AppConfig {
    public static boolean debug;
}
