// Stand-in for the chart library's ChartSet: the entries of one data set.
package com.external.chart.model;

import java.util.ArrayList;

public class ChartSet {
    protected final ArrayList<ChartEntry> mEntries = new ArrayList<ChartEntry>();

    public ArrayList<ChartEntry> getEntries() {
        return mEntries;
    }
}
