// Stand-in for the billing library, which cannot be had here: acknowledge request parameters.
package billing;

/**
 * Holds the purchase token an acknowledge call carries, set through its builder.
 */
public final class AcknowledgeRequest {
    final String purchaseToken;

    private AcknowledgeRequest(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgeRequest build() {
            return new AcknowledgeRequest(purchaseToken);
        }
    }
}
