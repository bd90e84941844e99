/*
 * Stand-in for MPAndroidChart's Legend (see charts.LineChart).
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition { BELOW_CHART_CENTER }

    public enum LegendForm { CIRCLE }

    private int colorTexto;
    private float tamanoTexto;
    private LegendPosition posicion;
    private LegendForm forma;

    public int getTextColor() {
        return colorTexto;
    }

    public void setTextColor(int color) {
        colorTexto = color;
    }

    public float getTextSize() {
        return tamanoTexto;
    }

    /**
     * Kept as given; the library clamps it to 6–24 and converts dp to pixels.
     */
    public void setTextSize(float tamano) {
        tamanoTexto = tamano;
    }

    public LegendPosition getPosition() {
        return posicion;
    }

    public void setPosition(LegendPosition posicion) {
        this.posicion = posicion;
    }

    public LegendForm getForm() {
        return forma;
    }

    public void setForm(LegendForm forma) {
        this.forma = forma;
    }
}
