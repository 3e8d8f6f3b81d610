package com.zenvolio;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases that an inventory query found, by sku.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    void addPurchase(Purchase p) {
        // One entry per sku: a later purchase of the same sku replaces the earlier one.
        mPurchaseMap.put(p.getSku(), p);
    }

    public String toString() { return "Inventory: " + mPurchaseMap.values(); }
}
