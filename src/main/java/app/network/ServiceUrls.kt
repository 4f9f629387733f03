package app.network

object ServiceUrls {

    enum class Environment { Production, Development, Local }

    /** A system property that names a local server (scheme, host and port) to use instead of Production. */
    const val LOCAL_BASE_PROPERTY = "serviceUrls.localBase"

    private val environment =
        if (System.getProperty(LOCAL_BASE_PROPERTY) == null) Environment.Production else Environment.Local

    /**
     * Production unless LOCAL_BASE_PROPERTY is set. Local puts the service in the path, not the host.
     */
    fun buildServiceUrl(service: String): String = when (environment) {
        Environment.Production  -> "https://$service.appservice.example/"
        Environment.Development -> "https://$service.appservice-dev.example/"
        Environment.Local       -> "${System.getProperty(LOCAL_BASE_PROPERTY) ?: "https://192.168.10.110:8443"}/$service/"
    }

    val uwlUrl: String get() = buildServiceUrl("uwl")

    val extApiUrl: String get() = "${uwlUrl}api/ext/v_1_0/"

    val accountsUrl: String get() = buildServiceUrl("accounts")
}
