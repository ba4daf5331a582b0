/*
 * Maps genders to integers through value(): WOMAN 1, MAN 0, unlike their ordinals.
 */
package com.braneza.m_plus.protocol;

public enum ENUM_USER_GENDER {
	
    WOMAN(1),
    MAN(0);

    private int value = 0;

    private ENUM_USER_GENDER(int value) { 
    	
        this.value = value;
    }

    public int value() {
    	
        return this.value;
    }
}
