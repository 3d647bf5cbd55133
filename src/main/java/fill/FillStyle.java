package fill;

/**
 * How the area under a chart line is filled. Nothing draws a chart; this type exists for
 * app.chart.model.ChartDataSet.
 */
public enum FillStyle {
}
