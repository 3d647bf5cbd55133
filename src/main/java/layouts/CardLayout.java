/*
 * Behaves as a plain FrameLayout; the two constructors let it be created in code and inflated from
 * XML.
 */
package layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A widget preview: child 0 is the card, child 1 the area laid over it that takes the click.
 */
public class CardLayout extends FrameLayout {
    public CardLayout(Context context) {
        super(context);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
