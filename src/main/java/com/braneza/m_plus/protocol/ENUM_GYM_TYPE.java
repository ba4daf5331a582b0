/*
 * Maps workout kinds to integers. PUSHUP is 3 and SITUP is 2, the reverse of their declaration
 * order.
 */
package com.braneza.m_plus.protocol;

public enum ENUM_GYM_TYPE {
    
    WALK(0),
    RUNNING(1),
    PUSHUP(3),
    SITUP(2);

    private int value = 0;

    private ENUM_GYM_TYPE(int value) { 
        
        this.value = value;
    }

    public int value() {
        
        return this.value;
    }
}
