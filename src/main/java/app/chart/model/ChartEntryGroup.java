/*
 * Extends the data set contract with a group count.
 */
package app.chart.model;

public interface ChartEntryGroup extends ChartDataSet {
    int getGroupCount();
}
