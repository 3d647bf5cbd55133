package data;

/**
 * One chart point. Nothing draws a chart; this type exists for app.chart.model.ChartDataSet.
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
}
