package app.account

import jp.telnovik.smpapp.translation.R

class AccountStatus(
    private val type: UserPlan,
    private val loggedIn: Boolean,
    val name: String? = null
) {
    fun isPremium(): Boolean {
        // No else branch, so a new UserPlan value must be handled here and in getType.
        return when (type) {
            UserPlan.PREMIUM, UserPlan.PREMIUM_FREE_TRIAL -> true
            UserPlan.GUEST, UserPlan.STANDARD -> false
        }
    }

    val guest: Boolean
        get() = type == UserPlan.GUEST

    companion object StatusHelper {
        fun isLoggedOut(status: AccountStatus?): Boolean {
            // A null status counts as not logged out, while isGuest counts null as a guest.
            return status?.loggedIn?.not() ?: false
        }
        // Unlike isLoggedOut, a null status (not yet checked) counts as not logged in.
        fun isLoggedIn(status: AccountStatus?): Boolean {
            return status?.loggedIn ?: false
        }
        fun getType(status: AccountStatus?): Int {
            return when (status?.type) {
                UserPlan.PREMIUM -> R.string.login_status_premium
                UserPlan.PREMIUM_FREE_TRIAL -> R.string.login_status_free_trial
                // A null status gets the standard label, the same as a guest.
                UserPlan.GUEST, UserPlan.STANDARD, null -> R.string.login_status_standard
            }
        }
        fun isGuest(status: AccountStatus?): Boolean {
            return status?.guest ?: true
        }
        fun isPremiumOrNull(status: AccountStatus?): Boolean {
            return status?.isPremium() ?: false
        }
    }

    enum class UserPlan {
        GUEST, STANDARD, PREMIUM, PREMIUM_FREE_TRIAL
    }
}
