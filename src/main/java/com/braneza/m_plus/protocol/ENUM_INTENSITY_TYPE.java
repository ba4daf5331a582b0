/*
 * Maps intensity levels to integers in reverse declaration order: HARD 2, NORMAL 1, EASY 0.
 */
package com.braneza.m_plus.protocol;

public enum ENUM_INTENSITY_TYPE {
	
    HARD(2),
    NORMAL(1),
    EASY(0);

    private int value = 0;

    private ENUM_INTENSITY_TYPE(int value) { 
    	
        this.value = value;
    }

    public int value() {
    	
        return this.value;
    }
}
