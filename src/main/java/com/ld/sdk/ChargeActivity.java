package com.ld.sdk;

import com.ld.sdk.charge.ChargeActivityImpl;

/**
 * Hosts the pay page: the same forwarding as LoginActivity, with ChargeActivityImpl.
 */
public class ChargeActivity extends LoginActivity {

    @Override
    ActivityImpl createImpl() {
        return new ChargeActivityImpl();
    }
}
