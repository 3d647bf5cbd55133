// Stand-in for the billing library, which cannot be had here: purchases query parameters.
package billing;

public final class PurchasesQuery {
    final String productType;

    private PurchasesQuery(String productType) {
        this.productType = productType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public PurchasesQuery build() {
            return new PurchasesQuery(productType);
        }
    }
}
