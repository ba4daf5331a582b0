/*
 * Maps order states to integers through value(). Declaration order is not numeric order; for
 * example, OS_PUBLISHED, declared third, is 0.
 */
package com.braneza.m_plus.protocol;

public enum ENUM_ORDER_STATUS {
	
	OS_DELIVERING(1),
    OS_DELIVER_FINISHED(3),
    OS_PUBLISHED(0),
    OS_DELIVER_CONFORMED(2);

    private int value = 0;

    private ENUM_ORDER_STATUS(int value) { 
    	
        this.value = value;
    }

    public int value() {
    	
        return this.value;
    }
}
