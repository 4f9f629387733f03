/*
 * Downloads audio with OkHttp into a new temp file in the app's cache directory, and throws
 * IOException on a non-success status. Deleting the file is left to the caller, as
 * AudioServiceImpl does.
 */
package app.audio

import android.content.Context
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

class AudioApiImpl(context: Context, private val client: OkHttpClient) : AudioApi {
    private val cacheDir = context.applicationContext.cacheDir

    override fun fetch(url: String): Single<File> = Single.fromCallable {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            File.createTempFile("audio", null, cacheDir).apply { writeBytes(response.body!!.bytes()) }
        }
    }
}
