/* Stand-in for the Xiaomi game center SDK (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

/**
 * Holds the order's fields as set; toString names just cpOrderId, amount and productCode.
 */
public class MiBuyInfo {
    public int amount;
    public int count;
    public String cpOrderId;
    public String cpUserInfo;
    public String productCode;
    public Bundle extraInfo;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "order " + cpOrderId + ", amount " + amount + ", product " + productCode;
    }
}
