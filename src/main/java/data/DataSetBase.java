/*
 * Highlighter declares no methods, so it serves only as a type.
 */
package data;

/**
 * Holder of the highlighter that turns screen coordinates into an entry. Nothing draws a chart;
 * this type exists for app.chart.model.ChartDataSet.
 */
public class DataSetBase {
    public interface Highlighter {
    }
}
