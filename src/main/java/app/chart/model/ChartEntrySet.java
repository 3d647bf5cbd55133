/*
 * Adds column, label, value and highlight counts, line width and labels.
 */
package app.chart.model;

public interface ChartEntrySet extends ChartEntryGroup {
    int getColumnCount();

    int getHighlightIndex();

    int getLabelCount();

    int getValueCount();

    float getLineWidth();

    boolean isDrawValues2();

    String[] getLabels();
}
