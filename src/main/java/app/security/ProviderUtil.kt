/*
 * Extension on SecurityContext that returns SecurityProvider.getInstance().
 */
package app.security

fun SecurityContext.getProviderInstance(): SecurityProvider = SecurityProvider.getInstance()
