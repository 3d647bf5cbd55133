/*
 * A namespace for the empty Mode enum, with no fields or methods.
 */
package style;

/**
 * Line modes of a chart data set. Nothing draws a chart; this type exists for
 * app.chart.model.ChartDataSet.
 */
public class AxisStyle {
    public enum Mode {
    }
}
