// Stand-in for Amazon IAP's FulfillmentResult.
package com.amazon.device.iap.model;

/**
 * Only FULFILLED here; Amazon's enum also has UNAVAILABLE.
 */
public enum FulfillmentResult {
    FULFILLED
}
