/*
 * Swaps the fragment in one container for another, using the container id of the fragment being
 * replaced and the fragment manager it is attached to, with an open transition and an optional
 * back stack entry.
 */
package app.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

abstract class FragmentSwitcher {

    companion object {
        /**
         * from が置かれているコンテナの中身を to に置き換える。
         */
        fun replaceFragment(
            from: Fragment?,
            to: Fragment,
            addToBackStack: Boolean,
            backStackName: String = ""
        ) {
            // A null from, or one with no fragment manager, makes the call return silently, so no
            // transaction is started.
            val from = from ?: return
            val fragmentManager = from.fragmentManager ?: return
            val transaction = fragmentManager.beginTransaction()

            if (addToBackStack) {
                transaction.addToBackStack(backStackName)
            }

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.replace(from.id, to)

            transaction.commit()
        }
    }
}
