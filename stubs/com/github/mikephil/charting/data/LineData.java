/*
 * Stand-in for MPAndroidChart's LineData (see charts.LineChart): the data sets of a chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> conjuntos;

    public LineData(List<ILineDataSet> conjuntos) {
        this.conjuntos = conjuntos;
    }

    public List<ILineDataSet> getDataSets() {
        return conjuntos;
    }
}
