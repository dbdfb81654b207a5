/*
 * Stand-in for a Google Play purchase (see IabHelper).
 */
package com.galnedex.light.billing.util;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    /**
     * Takes fields directly; the helper's Purchase parses store JSON.
     */
    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
