package app.service

import android.content.Context
import app.manager.ManagerProvider

/** Asks a manager for its value and returns null when a class is missing at runtime. */
object ManagerLookup {
  /**
   * Only NoClassDefFoundError is caught; any other error or exception reaches the caller.
   */
  fun loadFromManager(context: Context, tag: String, manager: ManagerProvider): Any? {
    return try {
      manager.create(context)
    } catch (e: NoClassDefFoundError) {
      // A missing class is reported and the lookup yields nothing.
      LoaderFallback.report()
      null
    }
  }
}
