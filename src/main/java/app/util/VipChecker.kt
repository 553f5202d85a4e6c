/*
 * Holds an in-memory VIP flag that is false on every start and that only a test can change.
 */
package app.util

import androidx.annotation.VisibleForTesting

/**
 * Whether the user has bought VIP (no ads). No billing is available, so no purchase is ever
 * found and the answer stays unpaid unless a test sets it.
 */
object VipChecker {
    private var paid = false

    fun isVip(): Boolean {
        return paid
    }

    @VisibleForTesting
    fun setPaidForTest(paid: Boolean) {
        this.paid = paid
    }
}
