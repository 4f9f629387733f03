package server

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import sun.misc.Unsafe
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the account service (accounts and uwl), written from what app.account's request
 * classes send and read: e-mail register and login, the two Google sign-in steps, the login check
 * with the plan, and logout. Users, passwords, sessions and plans live in memory while the server
 * runs. Every request must carry the partner id and its daily token. A user's plan is unpaid
 * ("standard") unless a test calls [setPlan].
 */
object AccountService {
    /** Partner ids this service knows, with the secret their daily token is made from. */
    private val partners = mapOf("YOUR_PARTNER_ID" to "YOUR_SECRET")

    private const val SESSION_COOKIE = "uwl_session"
    private const val ENTRY_COOKIE = "account_entry"

    private class User(val email: String, val password: String?, var plan: String = "standard")

    private val users = ConcurrentHashMap<String, User>()
    /** Session id -> e-mail of the signed-in user. */
    private val sessions = ConcurrentHashMap<String, String>()
    /** Google entry cookie -> the state token (nonce) issued with it. */
    private val entries = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun register(server: HttpServer) {
        server.createContext("/accounts/api/ext/v_1_0/user-register") { handle(it) { emailAuth(it, true) } }
        server.createContext("/accounts/api/ext/v_1_0/user-login") { handle(it) { emailAuth(it, false) } }
        server.createContext("/accounts/google-auth-entry-simple") { handle(it) { googleEntry(it) } }
        server.createContext("/accounts/google-result-simple") { handle(it) { googleResult(it) } }
        server.createContext("/uwl/api/ext/v_1_0/login-check-json") { handle(it) { loginCheck(it) } }
        server.createContext("/uwl/api/ext/v_1_0/logout-simple") { handle(it) { logout(it) } }
    }

    /** Sets a user's plan as the login check reports it in psType, e.g. "premium". */
    @JvmStatic
    fun setPlan(email: String, plan: String) {
        users.getValue(email).plan = plan
    }

    private class Reply(val status: Int, val body: String)

    private fun handle(exchange: HttpExchange, work: () -> Reply) {
        val reply = try {
            work()
        } catch (e: Exception) {
            Reply(400, result(99, e.toString()))
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun result(code: Int, message: String? = null): String =
        JSONObject().put("resultCode", code).apply { if (message != null) put("action_msg", message) }.toString()

    /** The daily token: SHA-256 hex of pid, today's yyyyMMdd and the partner's secret. */
    private fun checkToken(pid: String?, token: String?) {
        val secret = partners[pid] ?: throw IllegalArgumentException("unknown partner")
        val date = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(Date())
        val digest = MessageDigest.getInstance("SHA-256").digest("$pid$date$secret".toByteArray(Charsets.US_ASCII))
        require(digest.joinToString("") { "%02x".format(it) } == token) { "bad token" }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split("=", limit = 2) + "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun cookies(exchange: HttpExchange): Map<String, String> =
        (exchange.requestHeaders["Cookie"] ?: emptyList()).flatMap { it.split(";") }
            .map { it.trim().split("=", limit = 2) }.filter { it.size == 2 }.associate { it[0] to it[1] }

    private fun signIn(exchange: HttpExchange, email: String) {
        val id = UUID.randomUUID().toString()
        sessions[id] = email
        setCookie(exchange, "$SESSION_COOKIE=$id; Path=/; HttpOnly")
    }

    private fun emailAuth(exchange: HttpExchange, create: Boolean): Reply {
        val body = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        checkToken(body.optString("tokentype"), body.optString("token"))
        val email = body.getString("email")
        val password = body.getString("password")
        if (create) {
            if (email.isEmpty() || password.isEmpty()) return Reply(201, result(32, "メールアドレスとパスワードを入力してください。"))
            if (users.putIfAbsent(email, User(email, password)) != null) {
                return Reply(201, result(35, "このメールアドレスは既に登録されています。"))
            }
        } else if (users[email]?.password != password) {
            return Reply(401, result(32, "メールアドレスまたはパスワードが異なります。"))
        }
        signIn(exchange, email)
        return Reply(if (create) 201 else 200, result(1))
    }

    /** Step 1: an entry cookie and the state token the Google ID token must carry as its nonce. */
    private fun googleEntry(exchange: HttpExchange): Reply {
        val params = query(exchange)
        checkToken(params["pid"], params["ppw"])
        val entry = UUID.randomUUID().toString()
        val state = UUID.randomUUID().toString()
        entries[entry] = state
        setCookie(exchange, "$ENTRY_COOKIE=$entry; Path=/")
        return Reply(200, JSONObject(result(1)).put("state_token", state).toString())
    }

    /** Step 2: the ID token's nonce must match the entry; cmd=create registers, login signs in. */
    private fun googleResult(exchange: HttpExchange): Reply {
        val params = query(exchange)
        checkToken(params["pid"], params["ppw"])
        val state = cookies(exchange)[ENTRY_COOKIE]?.let { entries[it] }
        if (state == null || state != params["stateToken"]) return Reply(200, result(33, "セッションが無効です。"))
        // The ID token is a JWT; its middle part holds the claims.
        val claims = JSONObject(String(Base64.getUrlDecoder().decode(params.getValue("code").split(".")[1])))
        if (claims.optString("nonce") != state) return Reply(200, result(33, "セッションが無効です。"))
        val email = claims.getString("email")
        when (params["cmd"]) {
            "create" -> if (users.putIfAbsent(email, User(email, null)) != null) {
                return Reply(200, result(35, "このメールアドレスは既に登録されています。"))
            }
            "login" -> if (!users.containsKey(email)) return Reply(200, result(32, "アカウントが見つかりません。"))
            else -> return Reply(400, result(99, "unknown cmd"))
        }
        signIn(exchange, email)
        return Reply(200, result(1))
    }

    /** ['0'] for a guest; ['1',{plan}] for a signed-in user, in the quoting the app expects. */
    private fun loginCheck(exchange: HttpExchange): Reply {
        val params = query(exchange)
        checkToken(params["pid"], params["ppw"])
        val user = cookies(exchange)[SESSION_COOKIE]?.let { sessions[it] }?.let { users[it] } ?: return Reply(200, "['0']")
        val payment = JSONObject().put("psType", user.plan).put("user_detail", JSONObject().put("email", user.email))
        return Reply(200, "['1',$payment]")
    }

    private fun logout(exchange: HttpExchange): Reply {
        val params = query(exchange)
        checkToken(params["pid"], params["ppw"])
        cookies(exchange)[SESSION_COOKIE]?.let { sessions.remove(it) }
        return Reply(200, JSONArray().put("0").toString())
    }

    // JDK's Headers stores every name as "Set-cookie"; a real server sends "Set-Cookie", which the
    // app looks up by that exact name (Android's header map ignores case, the JDK's does not).
    private val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
    private val headersMap = unsafe.objectFieldOffset(Headers::class.java.getDeclaredField("map"))

    private fun setCookie(exchange: HttpExchange, cookie: String) {
        @Suppress("UNCHECKED_CAST")
        val map = unsafe.getObject(exchange.responseHeaders, headersMap) as MutableMap<String, MutableList<String>>
        map.getOrPut("Set-Cookie") { ArrayList() }.add(cookie)
    }
}
