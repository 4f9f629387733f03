/*
 * Builds a form POST from the language pair, the text and the style name, runs it blocking inside
 * Single.create on the IO scheduler, and parses the reply into TranslationResult. Parsing is
 * strict: getString, getInt, getBoolean and the array and object getters throw JSONException on a
 * missing key, and the catch turns that into the Single's error. Only the three URL fields may be
 * missing.
 */
package app.translation2

import app.api.TranslationApi
import app.network.ServiceUrls
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import jp.telnovik.smpapp.v2.models.translation.TranslationResult
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * The translation service's client. Each request stays pending until the service answers;
 * disposing the subscription cancels its HTTP call, so a newer translation replaces an older one.
 * The answer is the JSON form of TranslationResult (its field names are the JSON keys) and is
 * delivered on the main thread, where the presenter's callback sets LiveData.
 */
class PendingRequests(private val client: OkHttpClient = OkHttpClient()) : TranslationApi {

    override fun fetchTranslation(
        languagePair: String,
        originalText: String,
        style: SentenceStyle
    ): Single<TranslationResult> {
        // Built when fetchTranslation is called, but nothing is sent until subscription, and each
        // subscription makes its own Call. The style goes as the enum constant's name, for example
        // Spoken.
        val request = Request.Builder()
            .url(ServiceUrls.buildServiceUrl("translation") + "translate")
            .post(
                FormBody.Builder()
                    .add("languagePair", languagePair)
                    .add("originalText", originalText)
                    .add("sentenceStyle", style.name)
                    .build()
            )
            .build()
        return Single.create<TranslationResult> { emitter ->
            val call = client.newCall(request)
            // Set before execute, so disposing during the blocking call cancels it and execute
            // throws into the catch.
            emitter.setCancellable { call.cancel() }
            try {
                // use closes the response on every path, including the throw for a failed status.
                call.execute().use { response ->
                    if (!response.isSuccessful) throw IOException("translation failed: HTTP ${response.code}")
                    // string() reads the whole body; malformed JSON or a missing field throws
                    // JSONException into the catch.
                    emitter.onSuccess(parseResult(JSONObject(response.body!!.string())))
                }
            } catch (e: Exception) {
                // A cancelled call fails too; tryOnError drops that error once nobody listens.
                emitter.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Arguments are passed to TranslationResult by position, so adding or reordering a constructor
     * parameter must be mirrored here.
     */
    private fun parseResult(o: JSONObject) = TranslationResult(
        o.getString("languagePair"),
        o.getString("originalText"),
        o.optStringOrNull("originalTextTTSURL"),
        o.getString("suggestedOriginalText"),
        o.getJSONArray("translatedTexts").strings(),
        o.optStringOrNull("translatedTextsTTSURL"),
        o.getJSONArray("explanationTexts").strings(),
        parseExampleSentences(o.getJSONObject("exampleSentences")),
        o.optStringOrNull("exampleSentenceListURL"),
        o.getJSONArray("constituents").objects().map {
            // Every constituent needs all five strings; audioUrl and url are required here, unlike
            // the top-level URLs.
            TranslationResult.Constituent(
                it.getString("srcMidashigo"),
                it.getString("phoneticSymbol"),
                it.getString("description"),
                it.getString("audioUrl"),
                it.getString("url")
            )
        },
        o.getString("japanesePronunciation")
    )

    /**
     * The paging numbers and unsafeCount are copied as given; nothing checks them against the size
     * of elementList.
     */
    private fun parseExampleSentences(o: JSONObject) = TranslationResult.RawExampleSentences(
        o.getInt("totalHits"),
        o.getInt("offset"),
        o.getInt("limit"),
        o.getInt("totalPages"),
        o.getInt("unsafeCount"),
        o.getJSONArray("elementList").objects().map {
            // getBoolean accepts a JSON boolean or the string "true" or "false", and throws on
            // anything else.
            TranslationResult.RawExampleSentence(
                it.getString("sentencesEn"),
                it.getString("sentencesJa"),
                it.getString("docId"),
                it.getString("groupId"),
                it.getString("srcName"),
                it.getBoolean("audioExists")
            )
        }
    )

    // The three URLs may be absent or JSON null when the service has no audio or list page.
    private fun JSONObject.optStringOrNull(key: String): String? = if (isNull(key)) null else getString(key)

    /**
     * JSONArray is not a Kotlin Iterable, so these helpers map over indices; an empty array gives
     * an empty list.
     */
    private fun JSONArray.strings(): List<String> = (0 until length()).map { getString(it) }

    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
}
