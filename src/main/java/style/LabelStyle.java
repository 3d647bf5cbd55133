/*
 * A namespace for the empty ValueFormatter interface, with no members.
 */
package style;

/**
 * Value label text of a chart. Nothing draws a chart; this type exists for
 * app.chart.model.ChartDataSet.
 */
public class LabelStyle {
    public interface ValueFormatter {
    }
}
