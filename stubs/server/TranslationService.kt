// Stand-in for the translation web service, served by StubServer under /translation/. It translates
// word by word from the word list shipped beside it (translation_words.tsv): POST translate answers
// with the JSON form of the app's TranslationResult (explanations, example sentences, constituents,
// pronunciation, a "did you mean" text), and the audio, word and example-list URLs in that answer
// point back at this server, which makes a short WAV tone and small HTML pages for them. Example
// sentences have audio too, at the path the app builds from the MD5 of the English sentence.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import kotlin.math.PI
import kotlin.math.sin

object TranslationService {
    /** Where the word list is read from: the project directory, as tests and the start command run there. */
    private const val DATA_FILE = "stubs/server/translation_words.tsv"
    private const val EXAMPLES_SHOWN = 3

    /** written and spoken differ only where the list gives both ("である|です"); senses "-" mark a particle with no English. */
    private class Word(forms: String, val reading: String, senses: String, val pos: String, val ipa: String) {
        val written = forms.substringBefore('|')
        val spoken = forms.substringAfter('|')
        val senses = senses.split('/')
        val isParticle get() = senses == listOf("-")
        fun form(style: String) = if (style == "Spoken") spoken else written
        fun reading(style: String) = if (written != spoken) form(style) else reading
    }

    private class Example(val en: String, val ja: String)

    /** One piece of the input: a listed word, or text the list does not know (word == null). */
    private class Piece(val text: String, val word: Word?)

    private val words = ArrayList<Word>()
    private val examples = ArrayList<Example>()

    init {
        File(DATA_FILE).readLines().filter { !it.startsWith("#") && it.isNotBlank() }.forEach {
            val f = it.split('\t')
            if (f[0] == "w") words.add(Word(f[1], f[2], f[3], f[4], f[5])) else examples.add(Example(f[1], f[2]))
        }
    }

    @JvmStatic
    fun register(server: HttpServer) {
        server.createContext("/translation/translate") { respond(it) { translate(it) } }
        server.createContext("/translation/audio") { respond(it) { audio(it) } }
        server.createContext("/e8/audio/") { respond(it) { exampleAudio(it) } }
        server.createContext("/translation/word") { respond(it) { wordPage(it) } }
        server.createContext("/translation/examples") { respond(it) { examplesPage(it) } }
    }

    private class Answer(val status: Int, val type: String, val body: ByteArray)

    private fun text(status: Int, type: String, body: String) = Answer(status, "$type; charset=utf-8", body.toByteArray())

    private fun respond(exchange: HttpExchange, handler: (HttpExchange) -> Answer) {
        val answer = try {
            handler(exchange)
        } catch (e: Exception) {
            text(500, "text/plain", e.toString())
        }
        exchange.responseHeaders.set("Content-Type", answer.type)
        exchange.sendResponseHeaders(answer.status, answer.body.size.toLong())
        exchange.responseBody.use { it.write(answer.body) }
    }

    private fun params(raw: String?): Map<String, String> =
        (raw ?: "").split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun base(exchange: HttpExchange) = "http://${exchange.requestHeaders.getFirst("Host")}/translation/"

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun translate(exchange: HttpExchange): Answer {
        if (exchange.requestMethod != "POST") return text(405, "text/plain", "POST only")
        val form = params(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val pair = form["languagePair"]
        val style = form["sentenceStyle"]
        val original = form["originalText"]?.trim() ?: ""
        if (pair != "JE" && pair != "EJ") return text(400, "text/plain", "languagePair must be JE or EJ")
        if (style != "Spoken" && style != "Written") return text(400, "text/plain", "sentenceStyle must be Spoken or Written")
        if (original.isEmpty()) return text(400, "text/plain", "originalText is empty")
        val je = pair == "JE"
        val base = base(exchange)
        val pieces = if (je) splitJapanese(original) else splitEnglish(original)
        val content = pieces.mapNotNull { it.word }.filter { !it.isParticle }.distinct()

        val translated = translations(pieces, content, je, style)
        val found = examplesFor(content)
        val sourceLang = if (je) "ja" else "en"
        val o = JSONObject()
        o.put("languagePair", pair)
        o.put("originalText", original)
        o.put("originalTextTTSURL", "${base}audio?lang=$sourceLang&text=${enc(original)}")
        o.put("suggestedOriginalText", suggestion(original, pieces, je))
        o.put("translatedTexts", JSONArray(translated))
        o.put("translatedTextsTTSURL",
            if (translated.isEmpty()) JSONObject.NULL
            else "${base}audio?lang=${if (je) "en" else "ja"}&text=${enc(translated.joinToString("\n"))}")
        o.put("explanationTexts", JSONArray(content.map { "${it.form(style)}（${it.reading(style)}）: ${it.senses.joinToString(", ")}〔${it.pos}〕" }))
        o.put("exampleSentences", JSONObject()
            .put("totalHits", found.size).put("offset", 0).put("limit", EXAMPLES_SHOWN)
            .put("totalPages", (found.size + EXAMPLES_SHOWN - 1) / EXAMPLES_SHOWN).put("unsafeCount", 0)
            .put("elementList", JSONArray(found.take(EXAMPLES_SHOWN).map { e ->
                JSONObject().put("sentencesEn", e.en).put("sentencesJa", e.ja)
                    .put("docId", "doc${examples.indexOf(e)}").put("groupId", "stub")
                    .put("srcName", "Stub examples").put("audioExists", true)
            })))
        o.put("exampleSentenceListURL", if (found.isEmpty()) JSONObject.NULL else "${base}examples?lp=$pair&q=${enc(original)}")
        o.put("constituents", JSONArray(content.map { w ->
            val head = if (je) w.form(style) else pieces.first { it.word == w }.text.lowercase()
            JSONObject().put("srcMidashigo", head)
                .put("phoneticSymbol", if (je) w.reading(style) else "/${w.ipa}/")
                .put("description", if (je) "${w.senses.joinToString(", ")}〔${w.pos}〕" else "${w.form(style)}（${w.reading(style)}）〔${w.pos}〕")
                .put("audioUrl", "${base}audio?lang=$sourceLang&text=${enc(head)}")
                .put("url", "${base}word?lp=$pair&q=${enc(head)}")
        }))
        o.put("japanesePronunciation",
            if (je) pieces.joinToString("") { it.word?.reading(style) ?: it.text }
            else pieces.mapNotNull { p -> p.word?.takeIf { !it.isParticle }?.reading(style) }.joinToString(""))
        return text(200, "application/json", o.toString())
    }

    /** Longest match first, so "日本語" wins over "日本"; kana readings match as well as the written form. */
    private fun splitJapanese(text: String): List<Piece> {
        val pieces = ArrayList<Piece>()
        var i = 0
        while (i < text.length) {
            val match = (minOf(6, text.length - i) downTo 1).firstNotNullOfOrNull { n ->
                val s = text.substring(i, i + n)
                words.firstOrNull { s == it.written || s == it.spoken || s == it.reading }?.let { Piece(s, it) }
            }
            if (match != null) {
                pieces.add(match)
                i += match.text.length
            } else {
                // Unknown characters are gathered into one piece.
                if (pieces.lastOrNull()?.word == null && pieces.isNotEmpty()) {
                    pieces[pieces.size - 1] = Piece(pieces.last().text + text[i], null)
                } else {
                    pieces.add(Piece(text[i].toString(), null))
                }
                i++
            }
        }
        return pieces
    }

    /** Words of up to three tokens are matched first ("thank you" before "thank"). */
    private fun splitEnglish(text: String): List<Piece> {
        val tokens = Regex("[A-Za-z']+").findAll(text).map { it.value }.toList()
        val pieces = ArrayList<Piece>()
        var i = 0
        while (i < tokens.size) {
            val match = (minOf(3, tokens.size - i) downTo 1).firstNotNullOfOrNull { n ->
                val s = tokens.subList(i, i + n).joinToString(" ")
                words.firstOrNull { w -> w.senses.any { it.equals(s, ignoreCase = true) } }?.let { Piece(s, it) to n }
            }
            if (match != null) {
                pieces.add(match.first)
                i += match.second
            } else {
                pieces.add(Piece(tokens[i], null))
                i++
            }
        }
        return pieces
    }

    /** A single listed word gives all its senses (or all words with that sense); anything longer, one word-by-word text. */
    private fun translations(pieces: List<Piece>, content: List<Word>, je: Boolean, style: String): List<String> {
        val single = pieces.singleOrNull()?.word
        if (single != null && !single.isParticle) {
            return if (je) single.senses
            else words.filter { w -> w.senses.any { it.equals(pieces[0].text, ignoreCase = true) } }.map { it.form(style) }.distinct()
        }
        val text = if (je) {
            pieces.filter { it.word?.isParticle != true && it.text.any(Char::isLetterOrDigit) }
                .joinToString(" ") { it.word?.senses?.first() ?: it.text }
        } else {
            pieces.joinToString("") { it.word?.form(style) ?: it.text }
        }
        return if (content.isEmpty() && text.isBlank()) emptyList() else listOf(text)
    }

    /**
     * EJ: an unknown word one letter away from a listed one is replaced by it. JE: a word typed in
     * kana is replaced by its written form. Empty when nothing changes.
     */
    private fun suggestion(original: String, pieces: List<Piece>, je: Boolean): String {
        var suggested = original
        for (p in pieces) {
            val replacement = if (je) {
                p.word?.takeIf { p.text == it.reading && p.text != it.written }?.written
            } else if (p.word == null && p.text.length >= 3) {
                words.flatMap { it.senses }.firstOrNull { !it.contains(' ') && oneEditApart(p.text.lowercase(), it.lowercase()) }
            } else null
            if (replacement != null) suggested = suggested.replaceFirst(p.text, replacement)
        }
        return if (suggested == original) "" else suggested
    }

    private fun oneEditApart(a: String, b: String): Boolean {
        if (a == b || kotlin.math.abs(a.length - b.length) > 1) return false
        var i = 0
        while (i < minOf(a.length, b.length) && a[i] == b[i]) i++
        return when {
            a.length == b.length -> a.substring(i + 1) == b.substring(i + 1)
            a.length > b.length -> a.substring(i + 1) == b.substring(i)
            else -> a.substring(i) == b.substring(i + 1)
        }
    }

    private fun examplesFor(content: List<Word>): List<Example> = examples.filter { e ->
        content.any { w ->
            e.ja.contains(w.written) || e.ja.contains(w.spoken) ||
                w.senses.any { Regex("\\b${Regex.escape(it)}\\b", RegexOption.IGNORE_CASE).containsMatchIn(e.en) }
        }
    }

    private fun audio(exchange: HttpExchange): Answer {
        val q = params(exchange.requestURI.rawQuery)
        return tone(q["text"] ?: return text(400, "text/plain", "text is missing"), q["lang"])
    }

    /** /e8/audio/<md5 of the English sentence>.mp3: the example is found by its hash and spoken in English. */
    private fun exampleAudio(exchange: HttpExchange): Answer {
        val hash = exchange.requestURI.path.substringAfterLast('/').removeSuffix(".mp3")
        val md5 = MessageDigest.getInstance("MD5")
        val e = examples.firstOrNull { md5.digest(it.en.toByteArray()).joinToString("") { b -> "%02x".format(b) } == hash }
        return if (e == null) text(404, "text/plain", "no example $hash") else tone(e.en, "en")
    }

    /** An 8 kHz 8-bit mono tone, longer for longer text and pitched by the text, so each text sounds its own. */
    private fun tone(text: String, lang: String?): Answer {
        val rate = 8000
        val samples = rate * minOf(3000, 200 + 120 * text.length) / 1000
        val hz = (if (lang == "ja") 330 else 440) + Math.floorMod(text.hashCode(), 220)
        val out = ByteArrayOutputStream()
        fun le(v: Int, bytes: Int) = repeat(bytes) { out.write((v shr (8 * it)) and 0xff) }
        out.write("RIFF".toByteArray()); le(36 + samples, 4); out.write("WAVEfmt ".toByteArray())
        le(16, 4); le(1, 2); le(1, 2); le(rate, 4); le(rate, 4); le(1, 2); le(8, 2)
        out.write("data".toByteArray()); le(samples, 4)
        repeat(samples) { out.write(128 + (90 * sin(2 * PI * hz * it / rate)).toInt()) }
        return Answer(200, "audio/wav", out.toByteArray())
    }

    private fun html(title: String, body: String) = text(200, "text/html",
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(title)}</title></head><body>" +
            "<div id=\"header\">Stub dictionary</div>$body</body></html>")

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun wordPage(exchange: HttpExchange): Answer {
        val q = params(exchange.requestURI.rawQuery)["q"] ?: return text(400, "text/plain", "q is missing")
        val found = words.filter { w ->
            !w.isParticle && (q == w.written || q == w.spoken || q == w.reading || w.senses.any { it.equals(q, ignoreCase = true) })
        }
        if (found.isEmpty()) return text(404, "text/plain", "no entry for $q")
        return html("$q - Stub dictionary", found.joinToString("") { w ->
            "<h1>${esc(w.written)}（${esc(w.reading)}）</h1><p>${esc(w.senses.joinToString(", "))} /${esc(w.ipa)}/ 〔${esc(w.pos)}〕</p>"
        })
    }

    private fun examplesPage(exchange: HttpExchange): Answer {
        val q = params(exchange.requestURI.rawQuery)
        val text = q["q"] ?: return text(400, "text/plain", "q is missing")
        val pieces = if (q["lp"] == "JE") splitJapanese(text) else splitEnglish(text)
        val found = examplesFor(pieces.mapNotNull { it.word }.filter { !it.isParticle }.distinct())
        return html("$text - Examples", "<ol>" + found.joinToString("") { "<li>${esc(it.en)}<br>${esc(it.ja)}</li>" } + "</ol>")
    }
}
