package app.network

object ServiceUrls {

    enum class Environment { Production, Development, Local }

    private val environment = Environment.Production

    /**
     * The environment is fixed to Production, so only the first branch runs. Local puts the
     * service in the path, not the host.
     */
    fun buildServiceUrl(service: String): String = when (environment) {
        Environment.Production  -> "https://$service.appservice.example/"
        Environment.Development -> "https://$service.appservice-dev.example/"
        Environment.Local       -> "https://192.168.10.110:8443/$service/"
    }

    val uwlUrl: String get() = buildServiceUrl("uwl")

    val extApiUrl: String get() = "${uwlUrl}api/ext/v_1_0/"

    val accountsUrl: String get() = buildServiceUrl("accounts")
}
