package axis;

/**
 * The axis a chart data set is drawn against. Nothing draws a chart; this type exists for
 * app.chart.model.ChartDataSet.
 */
public enum AxisDependency {
}
