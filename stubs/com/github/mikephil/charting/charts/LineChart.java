/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which no registry here
 * serves: a plain View with only the members that the app calls; it draws each data set's entries
 * as a line scaled to the view.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View {

    private final Legend leyenda = new Legend();
    private final Description descripcion = new Description();
    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData datos;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        pincel.setColor(Color.rgb(140, 234, 255));
    }

    /**
     * Ignored here; the library's chart then lets a pinch zoom both axes together.
     */
    public void setPinchZoom(boolean activado) {
    }

    public Legend getLegend() {
        return leyenda;
    }

    public Description getDescription() {
        return descripcion;
    }

    public LineData getData() {
        return datos;
    }

    public void setData(LineData datos) {
        this.datos = datos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datos == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet conjunto : datos.getDataSets()) {
            for (Entry e : conjunto.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float anchoX = Math.max(maxX - minX, 1f), altoY = Math.max(maxY - minY, 1f);
        for (ILineDataSet conjunto : datos.getDataSets()) {
            // Only each set's width is used, every set in one colour, and no legend or description
            // is drawn, unlike the library's chart, which colours each set and draws both.
            pincel.setStrokeWidth(conjunto.getLineWidth());
            List<Entry> puntos = conjunto.getEntries();
            for (int i = 1; i < puntos.size(); i++) {
                canvas.drawLine(x(puntos.get(i - 1), minX, anchoX), y(puntos.get(i - 1), minY, altoY),
                        x(puntos.get(i), minX, anchoX), y(puntos.get(i), minY, altoY), pincel);
            }
        }
    }

    private float x(Entry e, float minX, float anchoX) {
        return (e.getX() - minX) / anchoX * getWidth();
    }

    private float y(Entry e, float minY, float altoY) {
        return getHeight() - (e.getY() - minY) / altoY * getHeight();
    }
}
