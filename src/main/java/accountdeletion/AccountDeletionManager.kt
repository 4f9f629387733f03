/*
 * Runs the account deletion web flow. loadDeletionPage opens the index page, and the fragment then
 * passes each finished URL to onPageUpdated. That method turns the URL's last path segment and its
 * token query parameter into a step that is kept across calls. PageContent runs that step's script
 * in the page, and Loaded is reported through the callback once the script has run.
 */
package accountdeletion

import android.net.Uri
import android.webkit.WebView
import accountdeletion.AccountDeletionFragment.PageState
import org.json.JSONObject

class AccountDeletionManager(email : String) {

	private val content = PageContent(email)
	/**
	 * Starts as Blank, so a first page that matches no case runs an empty script and still reports
	 * Loaded.
	 */
	private var step = AccountDeletionPageStep.Blank

	fun loadDeletionPage(webView : WebView) {
		webView.loadUrl("https://account.dictionary.example/delete-account-index")
	}

	fun onPageUpdated(webView : WebView, url : String, updated : (PageState) -> Unit) {
		val uri = Uri.parse(url)
		val lastPathSegment = uri.lastPathSegment
		val token = uri.getQueryParameter("token")

		// Segments not listed here, including a null one, keep the previous step, so that step's
		// script runs again on the new page.
		when (lastPathSegment) {
			"delete-account-index" -> {
				// For example, delete-account-index?token=abc gives Checklist, and the same page
				// without the token gives Login.
				step = if (token == null) {
					AccountDeletionPageStep.Login
				} else {
					AccountDeletionPageStep.Checklist
				}
			}
			"delete-account-exec" -> {
				if (token == null) {
					step = AccountDeletionPageStep.Checklist
				} else {
					step = AccountDeletionPageStep.Deleted
					// Returns before any script runs, so Loaded never follows. The fragment keeps
					// its progress bar showing and requests an account status reload.
					updated(PageState.Awaiting)
					return
				}
			}
			"login" -> {
				step = AccountDeletionPageStep.LoginRetry
			}
			"word-list" -> {
				// Reports no state here; the finish of the reloaded index page drives the next
				// update.
				loadDeletionPage(webView)
				return
			}
		}

		content.applyStep(step, webView) {
			notifyLoaded(updated)
		}
	}

	private fun notifyLoaded(updated : (PageState) -> Unit) {
		updated(PageState.Loaded)
	}

	private enum class AccountDeletionPageStep {
		Blank, Login, Checklist, Deleted, LoginRetry,
	}

	private class PageContent(private val email : String) {

		private val message = "アカウント確認のため、もう一度ログインをお願いいたします。"

		/**
		 * JSONObject.quote wraps the email in double quotes and escapes it, so the email becomes
		 * one JavaScript string literal.
		 */
		private fun loginScript() : String {
			return """
            document.getElementById('headEjje').style.display="none";
            document.getElementById('forgotPsw').style.display="none";
            document.getElementById('otherServiceWrp').style.display="none";
            document.getElementsByClassName('section newEntry')[0].style.display="none";
            document.getElementById('lginfooter').style.display="none";
            document.getElementById('emailIpt').value = ${JSONObject.quote(email)};
            document.getElementById('emailIpt').setAttribute('readonly', true);
            document.getElementsByClassName('headMsg')[0].innerText='$message';
            """
		}

		private fun checklistScript() : String {
			return """
            document.getElementById('headEjje').style.display="none";
            document.getElementById('lginfooter').style.display="none";
            document.getElementById('wrapper').style.marginBottom="5em";
            """
		}

		private fun loginRetryScript() : String {
			return """
            document.getElementById('headTp').style.display="none";
            document.getElementById('forgotPsw').style.display="none";
            document.getElementById('otherServiceWrp').style.display="none";
            document.getElementsByClassName('section newEntry')[0].style.display="none";
            document.getElementById('lginfooter').style.display="none";
            document.getElementById('emailIpt').value = ${JSONObject.quote(email)};
            document.getElementById('emailIpt').setAttribute('readonly', true);
            """
		}

		fun applyStep(step : AccountDeletionPageStep, webView : WebView, callback : () -> Unit) {
			val script = when (step) {
				AccountDeletionPageStep.Login -> loginScript()
				AccountDeletionPageStep.Checklist -> checklistScript()
				AccountDeletionPageStep.LoginRetry -> loginRetryScript()
				// The empty script still runs the callback, so Loaded is reported for these steps
				// too.
				AccountDeletionPageStep.Blank, AccountDeletionPageStep.Deleted -> ""
			}
			webView.evaluateJavascript(script) {
				callback()
			}
		}

	}
}
