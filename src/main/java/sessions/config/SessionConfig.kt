package sessions.config

import com.google.firebase.sessions.b_2
import app.security.c_2
import app.security.n_2
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Resolves the session settings, preferring local override settings over remote settings.
 */
class SessionConfig(
  private val localOverrideSettings: SettingsProvider,
  private val remoteSettings: SettingsProvider
) {

  /**
   * Looks up the instance through the app's sessions component.
   */
  companion object {
    fun getInstance(): SessionConfig {
      val container = n_2.a(c_2.a)
      return container.j(b_2::class.java).e()
    }
  }

  /**
   * Both bounds are inclusive, so 0.0 and 1.0 are accepted. NaN fails both comparisons and is
   * rejected.
   */
  private fun isValidRate(rate: Double) = rate >= 0.0 && rate <= 1.0

  /** Check if a session timeout is finite and positive */
  private fun isValidDuration(duration: Duration) = duration.isFinite() && duration.isPositive()

  /* Determine the sampling rate based on local overrides and remote settings. */
  fun getSamplingRate(): Double {
    // Always check local overrides first
    localOverrideSettings.getSamplingRate()?.let { rate ->
      if (isValidRate(rate)) {
        // An out-of-range local rate is not clamped. It falls through to the remote value.
        return rate
      }
    }

    remoteSettings.getSamplingRate()?.let { rate ->
      if (isValidRate(rate)) {
        return rate
      }
    }

    // Used when neither source gives a rate in [0, 1], so every session is sampled.
    return 1.0
  }

  /** Determine the session timeout duration based on local overrides and remote settings. */
  fun getSessionTimeout(): Duration {
    // Always check local overrides first
    localOverrideSettings.getSessionTimeout()?.let { duration ->
      if (isValidDuration(duration)) {
        // A zero, negative or infinite override is skipped rather than used.
        return duration
      }
    }

    remoteSettings.getSessionTimeout()?.let { duration ->
      if (isValidDuration(duration)) {
        return duration
      }
    }

    // Fallback when neither source gives a finite, positive duration.
    return 30.toDuration(DurationUnit.MINUTES)
  }

  /**
   * Determine if sessions are enabled. Order of precedence:
   * local overrides -> remote settings -> enabled by default
   */
  fun isSessionsEnabled(): Boolean {
    // Always check local overrides first
    localOverrideSettings.isSessionsEnabled()?.let { return it }
    // Unlike rate and timeout, any non-null value wins with no validity check.
    remoteSettings.isSessionsEnabled()?.let { return it }
    return true
  }

  /**
   * Fetch the local override settings, then the remote settings.
   */
  suspend fun resolveSettings() {
    localOverrideSettings.fetch()
    // Runs only after the local fetch has returned, never in parallel with it.
    remoteSettings.fetch()
  }
}
