/*
 * Stand-in for MPAndroidChart's Description (see charts.LineChart).
 */
package com.github.mikephil.charting.components;

public class Description {

    private String texto = "";
    private float tamanoTexto;

    public String getText() {
        return texto;
    }

    public void setText(String texto) {
        this.texto = texto;
    }

    public float getTextSize() {
        return tamanoTexto;
    }

    /**
     * Kept as given; the library clamps it to 6–24 dp.
     */
    public void setTextSize(float tamano) {
        tamanoTexto = tamano;
    }
}
