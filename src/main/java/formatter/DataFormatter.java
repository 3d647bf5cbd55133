package formatter;

/**
 * Text of a chart value. Nothing draws a chart; this type exists for app.chart.model.ChartDataSet.
 */
public interface DataFormatter {
}
