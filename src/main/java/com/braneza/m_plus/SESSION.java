/*
 * Process-wide holder for the logged-in user id and session id; the single instance is created on
 * the first getInstance call.
 */
package com.braneza.m_plus;

public class SESSION {

    private static SESSION instance;

    public int uid;

    public String sid = "";

    public static SESSION getInstance() {
        if (instance == null) {
            instance = new SESSION();
        }
        return instance;
    }
}
