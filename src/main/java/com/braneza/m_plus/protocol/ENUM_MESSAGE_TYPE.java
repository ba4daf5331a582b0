/*
 * Maps message kinds to integers, each one more than its ordinal: SYSTEM 1, PERSONAL 2.
 */
package com.braneza.m_plus.protocol;

public enum ENUM_MESSAGE_TYPE {
	
    SYSTEM(1),
    PERSONAL(2);

    private int value = 0;

    private ENUM_MESSAGE_TYPE(int value) { 
    	
        this.value = value;
    }

    public int value() {
    	
        return this.value;
    }
}
