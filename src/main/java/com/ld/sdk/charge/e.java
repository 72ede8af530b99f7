package com.ld.sdk.charge;

/** The WeChat H5 page's client: the same link handling as the pay page's. */
final class e extends d {

    e(ChargeActivityImpl impl) {
        super(impl);
    }
}
