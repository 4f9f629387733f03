package app.config

import app.client.AppConfig
import app.network.TlsConfig

internal object ConfigHolder {

	private fun buildConfig() = AppConfig.Builder()
		.apply {
			if (TlsConfig.isUnsupportedVersion()) {
				TlsConfig.applyTo(this)
			}
		}
		.build()

	/**
	 * Built on the first getConfig call and shared by every later caller.
	 */
	private val config by lazy { buildConfig() }

	fun getConfig() = config
}
