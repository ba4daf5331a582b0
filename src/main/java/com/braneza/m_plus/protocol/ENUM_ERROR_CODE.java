/*
 * Gives each result code an integer through value(). ordinal() differs; for example, OK is 1 but
 * has ordinal 0.
 */
package com.braneza.m_plus.protocol;

public enum ENUM_ERROR_CODE {
	
    OK(1),
    SESSION_EXPIRED(2),
    UNKNOWN_ERROR(0);

    private int value = 0;

    private ENUM_ERROR_CODE(int value) { 
    	
        this.value = value;
    }

    public int value() {
    	
        return this.value;
    }
}
