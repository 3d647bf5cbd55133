// Stand-in for the consent SDK, which cannot be had here: a consent request or form error.
package premium;

public final class PremiumError {
}
