/*
 * Builds SSL socket factories whose only trust manager forwards to the platform default, and pairs
 * them with hostname checks that forward to the default HttpsURLConnection verifier.
 * installDefaults sets both process-wide for HttpsURLConnection, at most once. applyTo sets them
 * on one OkHttp builder and makes a fresh trust manager on every call.
 */
package app.network

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Sets up TLS connections that check certificates and hostnames with the platform defaults.
 */
object TlsConfig {

  /**
   * Set once installDefaults has run, so later calls return without replacing the defaults again.
   */
  private var installed = false

  /**
   * Captured when the object initialises, before installDefaults replaces the default verifier, so
   * the installed verifier calls the original platform one rather than itself.
   */
  private val platformHostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

  // Checks certificate chains with the platform's default trust manager.
  private class PlatformTrustManager : X509TrustManager {
    // Calling init with a null KeyStore loads the system CA store; first() throws if the factory
    // yields no X509 trust manager.
    private val delegate: X509TrustManager =
      TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
        init(null as KeyStore?)
        trustManagers.filterIsInstance<X509TrustManager>().first()
      }

    override fun checkClientTrusted(chain: Array<java.security.cert.X509Certificate>?, authType: String?) =
      delegate.checkClientTrusted(chain, authType)
    override fun checkServerTrusted(chain: Array<java.security.cert.X509Certificate>?, authType: String?) =
      delegate.checkServerTrusted(chain, authType)
    override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> = delegate.acceptedIssuers
  }

  // Checks hostnames with the platform's default verifier.
  private fun verifyHostname(hostname: String, session: SSLSession): Boolean =
    platformHostnameVerifier.verify(hostname, session)

  private fun createTrustManager(): PlatformTrustManager {
    return PlatformTrustManager()
  }

  private fun verifyUrlConnectionHostname(hostname: String, session: SSLSession): Boolean =
    platformHostnameVerifier.verify(hostname, session)

  fun isUnsupportedVersion(): Boolean = "4.30".startsWith("999.")

  /**
   * Null key managers mean no client certificate is offered, so only the given trust manager
   * judges the server.
   */
  fun createSocketFactory(trustManager: TrustManager): SSLSocketFactory {
    val ctx = SSLContext.getInstance("TLS")
    ctx.init(null, arrayOf(trustManager), SecureRandom())
    return ctx.socketFactory
  }

  /** Installs the socket factory and hostname verifier for [HttpsURLConnection], once. */
  fun installDefaults() {
    if (installed) return
    HttpsURLConnection.setDefaultSSLSocketFactory(createSocketFactory(createTrustManager()))
    HttpsURLConnection.setDefaultHostnameVerifier { hostname, session -> verifyUrlConnectionHostname(hostname, session) }
    installed = true
  }

  /** Applies the socket factory and hostname verifier to an OkHttp [OkHttpClient.Builder]. */
  fun applyTo(builder: OkHttpClient.Builder) {
    // The same instance goes to the factory and to OkHttp, which uses it for certificate-chain
    // cleaning and expects it to match the factory.
    val trustManager = createTrustManager()
    builder
      .sslSocketFactory(createSocketFactory(trustManager), trustManager)
      .hostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
  }
}
