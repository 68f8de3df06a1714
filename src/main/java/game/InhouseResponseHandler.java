/*
 * Turns raw response bytes into an OfferResponse tagged with its source. When the source is
 * "inhouse" and the response is valid, it has BillingManager post the SKU. The offers go to
 * PromoManager.toJsonString for every source.
 */
package game;

final class InhouseResponseHandler implements DataCallback {
    final BillingManager billingManager;
    private final String source;

    InhouseResponseHandler(BillingManager billingManager, String source) {
        this.billingManager = billingManager;
        this.source = source;
    }

    @Override
    public final void onData(byte[] data) {
        // new String(byte[]) decodes the bytes with the platform default charset.
        String InhouseResponse = new String(data);
        OfferResponse offerResponse = new OfferResponse(this.source, InhouseResponse);
        if (this.source.equals("inhouse") && offerResponse.isValid()) {
            this.billingManager.postMessage(offerResponse.getSku(), true);
        }
        PromoManager.toJsonString(offerResponse.getOffers());
    }

    @Override
    public final void onComplete() {
    }
}
