package app.account

/**
 * ユーザーにアラート表示すべき例外。
 */
class AlertException(val alertMessage: String) : Exception() {}
