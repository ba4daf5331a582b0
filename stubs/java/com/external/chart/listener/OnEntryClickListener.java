// Stand-in for the chart library's entry click listener.
package com.external.chart.listener;

public interface OnEntryClickListener {
    void onClick(int setIndex, int entryIndex);
}
