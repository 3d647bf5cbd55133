// Stand-in for the ads SDK, which cannot be had here: why a loaded ad could not be shown.
package core;

public class AdShowError extends AdError {
    public AdShowError(int code, String message) {
        super(code, message);
    }
}
