/*
 * Stand-in for MPAndroidChart's ILineDataSet (see charts.LineChart).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();

    String getLabel();

    float getLineWidth();
}
