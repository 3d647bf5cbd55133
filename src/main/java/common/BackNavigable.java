/*
 * Lets up-arrow handling ask any host to step back through one call.
 */
package common;

/**
 * A screen host that goes back one step when the toolbar's up arrow is pressed.
 */
public interface BackNavigable {
    boolean handleBack();
}
