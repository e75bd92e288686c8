/*
 * Reports the login result: account details, or which of two reasons caused the failure.
 */
package com.renlalin.vpnsdk.interfaces;

import com.renlalin.vpnsdk.AccountDetails;

public interface LoginListener {
    enum FailReason { LOGIN_FAILED, NO_ACTIVE_PLAN }

    void onLoginSuccess(AccountDetails accountDetails);

    void onLoginFailed(FailReason reason);
}
