package app.config

import app.network.TlsConfig
import okhttp3.OkHttpClient

internal object ConfigHolder {

	private fun buildHttpClient() = OkHttpClient.Builder()
		.apply {
			if (TlsConfig.isUnsupportedVersion()) {
				TlsConfig.applyTo(this)
			}
		}
		.build()

	/**
	 * Built on the first read and shared by every later caller.
	 */
	val httpClient by lazy { buildHttpClient() }
}
