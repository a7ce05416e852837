// Stand-in for Amazon IAP's PurchaseUpdatesResponse: all receipts in one page.
package com.amazon.device.iap.model;

import java.util.List;

public class PurchaseUpdatesResponse {
    public enum RequestStatus {
        SUCCESSFUL, FAILED
    }

    private final RequestStatus requestStatus;
    private final List<Receipt> receipts;

    public PurchaseUpdatesResponse(RequestStatus requestStatus, List<Receipt> receipts) {
        this.requestStatus = requestStatus;
        this.receipts = receipts;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }

    public boolean hasMore() {
        // Always false here, unlike Amazon's, which is true while more pages remain.
        return false;
    }
}
