/*
 * Parses the server response once in the constructor and afterwards only answers queries.
 */
package game;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purchase-report server's answer, {"sku": ..., "offers": [installed records]}. It is valid
 * when it names a SKU to grant.
 */
final class OfferResponse {
    private String sku;
    private final Vector offers = new Vector();

    /**
     * Malformed JSON is swallowed: sku stays null, so isValid is false, and any records parsed
     * before the error stay in offers.
     */
    OfferResponse(String source, String response) {
        try {
            JSONObject json = new JSONObject(response);
            sku = JsonUtils.optString(json, "sku", null);
            JSONArray list = json.optJSONArray("offers");
            for (int i = 0; list != null && i < list.length(); i++)
                offers.add(new InstalledRecord(list.getJSONObject(i)));
        } catch (JSONException e) {
        }
    }

    final boolean isValid() {
        return sku != null && sku.length() > 0;
    }

    final String getSku() {
        return sku;
    }

    /**
     * Returns the live Vector itself.
     */
    final Vector getOffers() {
        return offers;
    }
}
