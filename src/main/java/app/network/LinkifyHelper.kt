/*
 * Links each match of text, compiled as a regex, in the wrapped TextView to url. The transform
 * filter ignores what matched, so every link points to that same URL.
 */
package app.network

import android.text.util.Linkify
import android.widget.TextView
import java.util.regex.Matcher
import java.util.regex.Pattern

class LinkifyHelper(private val textView: TextView) {

  private fun returnUrl(url: String, @Suppress("UNUSED_PARAMETER") match: Matcher, @Suppress("UNUSED_PARAMETER") matchedText: String): String {
    return url
  }

  fun linkify(text: String, url: String) {
    val pattern: Pattern = Pattern.compile(text)
    val filter = Linkify.TransformFilter { match, matchedText -> returnUrl(url, match, matchedText) }
    Linkify.addLinks(textView, pattern, url, null, filter)
  }
}
