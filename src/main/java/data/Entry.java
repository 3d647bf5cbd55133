package data;

/**
 * One chart point. Nothing draws a chart; this type exists for app.chart.model.ChartDataSet.
 */
public class Entry {
}
