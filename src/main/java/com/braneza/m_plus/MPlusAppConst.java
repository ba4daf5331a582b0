/*
 * App-wide constants, plus one path that is filled in when the app starts.
 */
package com.braneza.m_plus;

public class MPlusAppConst {

    public static final boolean DEVELOPMENT_SIMULATOR = false;

    // Set by MPLusApp.onCreate to the app's external files folder.
    public static String FILEPATH;
}
