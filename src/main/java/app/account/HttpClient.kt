package app.account

import app.network.TlsConfig
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP 通信を行う。
 */
class HttpClient {

    /** コンストラクター */
    constructor() {

        // 必要な場合は独自の TLS 構成を組み込む
        if (TlsConfig.isUnsupportedVersion()) {
            // Checked on each construction, so the TLS setup is in place before this instance
            // opens any connection.
            TlsConfig.installDefaults()
        }
    }

    /** 正規か判定する */
    private fun isValid(code: Int) = (code == HttpURLConnection.HTTP_OK)

    /**
     * HTTP 通信で Web ページを取得する。
     *
     * @param url 取得対象 URL
     * @param cookie Cookie 文字列
     * @param body POST に渡す文字列（POST 送信する場合のみ）
     * @param isExpectedStatus 正規か判定するコールバック
     */
    @Throws(IOException::class, AlertException::class)
    fun request(
        url: String,
        cookie: String? = null,
        body: String? = null,
        isExpectedStatus: (Int) -> Boolean = this::isValid
    ): Response {

        // URL オブジェクトを生成して接続を開設する
        val urlObj = URL(url)
        // Schemes other than http or https, such as file, give a connection that fails this cast.
        val conn = urlObj.openConnection() as? HttpURLConnection
            ?: throw AlertException("サーバーの URL に問題があります。")

        // ヘッダーを設定する
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie)
        }
        // Any non-null body, even an empty one, turns the request into a POST.
        if (body != null) {
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json; utf-8")
            conn.doOutput = true
            // Opening the output stream starts the connection, so the method and headers must be
            // set first.
            conn.outputStream.use { it.write(body.toByteArray()) }
        }

        // レスポンスの応答を待つ
        val code = conn.responseCode
        // By default only 200 passes, so other 2xx codes such as 204 also raise an alert.
        if (!isExpectedStatus(code)) {
            throw AlertException("サーバーとの通信が成功しませんでした。($code)")
        }
        return Response(conn)
    }

    /**
     * HTTP レスポンス。
     */
    class Response @Throws(IOException::class) constructor(conn: HttpURLConnection) {

        /** ヘッダー */
        val headers: Map<String, List<String>> = conn.headerFields

        /** ボディ */
        val bodyString: String

        init {
            // If a custom isExpectedStatus accepts an error status, reading the input stream throws
            // IOException.
            bodyString = readBody(conn.inputStream)
        }

        /** ボディを読み込む */
        @Throws(IOException::class)
        private fun readBody(stream: InputStream): String {
            // The whole body is read into memory as UTF-8, whatever charset the server declares.
            InputStreamReader(stream.buffered(), Charsets.UTF_8).use {
                return it.readText()
            }
        }
    }
}
