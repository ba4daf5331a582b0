/*
 * Adds nothing to LOCATION; it serves as the element type of region lists and their adapter.
 */
package com.braneza.m_plus.protocol;

public class REGION extends LOCATION {
}
