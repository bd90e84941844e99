/*
 * Stand-in for MPAndroidChart's LineDataSet (see charts.LineChart).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entradas;
    private final String etiqueta;
    private float anchoLinea = 1f;
    private float tamanoTextoValores;
    private int colorTextoValores;
    private boolean resaltado;
    private int colorResaltado;

    public LineDataSet(List<Entry> entradas, String etiqueta) {
        this.entradas = entradas;
        this.etiqueta = etiqueta;
    }

    @Override
    public List<Entry> getEntries() {
        return entradas;
    }

    @Override
    public String getLabel() {
        return etiqueta;
    }

    @Override
    public float getLineWidth() {
        return anchoLinea;
    }

    /**
     * Kept as given, and LineChart here draws with it as pixels; the library clamps the width to
     * 0.2–10 dp and converts it to pixels.
     */
    public void setLineWidth(float ancho) {
        anchoLinea = ancho;
    }

    public float getValueTextSize() {
        return tamanoTextoValores;
    }

    public void setValueTextSize(float tamano) {
        tamanoTextoValores = tamano;
    }

    public int getValueTextColor() {
        return colorTextoValores;
    }

    public void setValueTextColor(int color) {
        colorTextoValores = color;
    }

    public boolean isHighlightEnabled() {
        return resaltado;
    }

    public void setHighlightEnabled(boolean activado) {
        resaltado = activado;
    }

    public int getHighLightColor() {
        return colorResaltado;
    }

    public void setHighLightColor(int color) {
        colorResaltado = color;
    }
}
