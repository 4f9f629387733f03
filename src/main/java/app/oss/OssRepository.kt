/*
 * Exposes the bundled licence list as LiveData whose value is given in the constructor, so the
 * first observer receives the full list at once. Nothing here sets the value again.
 */
package app.oss

import android.app.Application
import androidx.lifecycle.LiveData
import jp.telnovik.smpapp.translation.R
import org.json.JSONArray

/**
 * The licences of the libraries the app ships, read from res/raw/oss_licenses.json (an array of
 * {"name", "body"}). The file is small, so it is read once when the repository is built.
 */
class OssRepository(application: Application) : LiveData<List<OssItem>>(load(application)) {

    companion object {
        private fun load(application: Application): List<OssItem> {
            val text = application.resources.openRawResource(R.raw.oss_licenses)
                .bufferedReader().use { it.readText() }
            val array = JSONArray(text)
            // Builds one OssItem per array element, in order. A missing name or body makes
            // getString throw, and construction fails.
            return List(array.length()) {
                val item = array.getJSONObject(it)
                OssItem(item.getString("name"), item.getString("body"))
            }
        }
    }
}
