/*
 * Holds one segment of the ruler that RulerView draws: its caption, the value range it covers, and
 * the color used for its line, text and cursor choice.
 */
package com.braneza.m_plus.view;

public class RulerEntry
{
    String mLabel;
    double mStartValue;
    double mEndValue;
    int mLineColor;
    public RulerEntry(String label,double startValue,double endValue,int lineColor){
        mLabel=label;
        mStartValue=startValue;
        mEndValue=endValue;
        mLineColor=lineColor;
    }
	@Override
	public String toString() {
		return "Label="+mLabel+" \n"+ "startValue="+mStartValue+"\nendValue = "+mEndValue+"\ncolor "+mLineColor;
	}
        
}
