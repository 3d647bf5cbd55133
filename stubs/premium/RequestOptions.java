// Stand-in for the consent SDK, which cannot be had here: consent request parameters.
package premium;

public final class RequestOptions {
    public static final class Builder {
        public RequestOptions build() {
            return new RequestOptions();
        }
    }
}
