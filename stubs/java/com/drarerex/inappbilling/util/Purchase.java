// Stand-in for the billing library's Purchase (com.drarerex.inappbilling.util): a bought product.
package com.drarerex.inappbilling.util;

public class Purchase {
	String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
