/*
 * Declares what a chart data set exposes. That covers entry lookup by index, x value or pixel
 * position, range-based min/max calculation and bounds, and per-index colours and labels. It also
 * covers fill, dash, circle, highlight, value-text and formatter settings, plus visibility flags.
 */
package app.chart.model;

import axis.AxisDependency;
import data.DataSetBase;
import data.Entry;
import fill.FillStyle;
import formatter.DataFormatter;
import style.AxisStyle;
import style.LabelStyle;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import java.util.List;

public interface ChartDataSet {
    AxisDependency getAxisDependency();

    int indexOfEntry(Entry entry);

    AxisStyle.Mode getMode();

    float getCircleRadius();

    DataFormatter getFormatter();

    int getColor();

    FillStyle getDrawFilled();

    int getHighLightColor();

    boolean isHighlightEnabled();

    float getFillAlpha();

    Entry getEntryAt(int index);

    AxisDependency getFillFormatIndex(int index);

    float getLineDashLength();

    int getColorAt(int index);

    Typeface getTypeface();

    boolean isDrawCircles();

    float getValueTextSize();

    int getLabelColor(int index);

    float getYMax();

    /**
     * Returns a raw List, so the element type is not checked at compile time.
     */
    List getEntries();

    void setFormatter(DataFormatter formatter);

    boolean isVisible();

    DashPathEffect getDashPathEffect();

    Entry getEntryForXValue(float xPos, float closestToY);

    void calcMinMax(float from, float to);

    boolean isDrawValues();

    LabelStyle.ValueFormatter getValueFormatter();

    /**
     * Also a raw List; callers cast each element themselves.
     */
    List getEntriesForXValue(float xValue);

    List getValues();

    String getLabel();

    float getYMin();

    Entry getEntryForPixels(float x, float y, DataSetBase.Highlighter highlighter);

    float getXMax();

    boolean isEnabled();
}
