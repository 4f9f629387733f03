/*
 * Drives the deletion web flow from page URLs. Each finished page's last path segment and token
 * query parameter select a WebPageStep, and ScriptBuilder injects matching JavaScript before
 * Loaded is reported back. The deletion URL with a token skips scripting and reports Awaiting
 * instead, while the word-list page reloads the deletion entry page. The step is the only mutable
 * state and persists between calls, so an unrecognized path reuses the previous step's script.
 */
package jp.telnovik.smpapp.v2.pages.settings.support.account

import android.net.Uri
import android.webkit.WebView

/**
 * @param email Pass in user's email address asking to delete account.
 */
class SettingsAccountDeletionWebPageManager(email: String) {
    /**
     * Built once per manager, so the email is escaped a single time for every injected script.
     */
    private val script = ScriptBuilder(email)

    /**
     * Starts as Blank, which makes no DOM changes; handleUrl overwrites it for every recognized
     * path except the word list.
     */
    private var step: WebPageStep = WebPageStep.Blank

    private fun notifyLoaded(emitViewState: (SettingsAccountDeletionFragment.ViewState) -> Unit) {
        emitViewState(SettingsAccountDeletionFragment.ViewState.Loaded)
    }

    /**
     * Execute appropriate script based on current step, and emit Loaded once it has been evaluated.
     */
    private fun ScriptBuilder.runScriptOnStep(
        webView: WebView,
        emitViewState: (SettingsAccountDeletionFragment.ViewState) -> Unit
    ) {
        // Loaded is emitted from the evaluateJavascript callback, so the web view is revealed only
        // after the script has hidden page elements.
        runScriptFor(step, webView) { notifyLoaded(emitViewState) }
    }

    fun loadDeletionPage(webView: WebView) =
        webView.loadUrl("https://accounts.example/delete-account-index")

    fun handleUrl(
        webView: WebView,
        urlString: String,
        emitViewState: (SettingsAccountDeletionFragment.ViewState) -> Unit,
    ) {
        // For example, a URL whose last segment is delete-account-exec with token=x gives that
        // path and token x, so step becomes Deleted and only Awaiting is emitted.
        val uri = Uri.parse(urlString)
        val path = uri.lastPathSegment
        val token = uri.getQueryParameter("token")
        when (path) {
            // Without a token, the exec page is treated as the checklist and gets its script.
            SettingsAccountDeletionWebPageUrl.delete -> run {
                if (token == null) {
                    step = WebPageStep.Checklist
                } else {
                    step = WebPageStep.Deleted
                    emitViewState(SettingsAccountDeletionFragment.ViewState.Awaiting)
                    return
                }
            }
            SettingsAccountDeletionWebPageUrl.login -> step = WebPageStep.LoginRetry
            // Emits nothing here; the reload leads to another onPageFinished that handles the
            // entry page.
            SettingsAccountDeletionWebPageUrl.word_list -> {
                loadDeletionPage(webView)
                return
            }
            // The entry page without a token shows the login form, so the email is prefilled; with
            // a token it is treated as the checklist.
            SettingsAccountDeletionWebPageUrl.init -> step =
                if (token == null) {
                    WebPageStep.Login
                } else {
                    WebPageStep.Checklist
                }
        }
        // Paths that match no case keep the previous step. Blank and Deleted steps run an empty
        // script, and that still triggers Loaded.
        script.runScriptOnStep(webView, emitViewState)
    }


    private enum class WebPageStep {
        Blank,
        Login,
        Checklist,
        Deleted,
        LoginRetry,
    }

    /**
     * Builds DOM-editing scripts for each step. The email is embedded inside single quotes, so
     * a'b@x is written as a\'b@x.
     */
    private class ScriptBuilder(private val email: String) {
        /**
         * Only the first-login script writes this into the page header; the retry script leaves
         * the header text unchanged.
         */
        private val loginNotice = "アカウント確認のため、もう一度ログインをお願いいたします。"

        // Escaped for embedding in a single-quoted JavaScript string
        private val escapedEmail = email
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

        private fun checklistScript(): String = """
            document.getElementById('headEjje').style.display="none";
            document.getElementById('lginfooter').style.display="none";
            document.getElementById('wrapper').style.marginBottom="5em";
            """

        /**
         * Prefills the email field and makes it read-only, so sign-in can only use the account
         * being deleted.
         */
        private fun loginScript(): String = """
            document.getElementById('headEjje').style.display="none";
            document.getElementById('forgotPsw').style.display="none";
            document.getElementById('otherServiceWrp').style.display="none";
            document.getElementsByClassName('section newEntry')[0].style.display="none";
            document.getElementById('lginfooter').style.display="none";
            document.getElementById('emailIpt').value = '$escapedEmail';
            document.getElementById('emailIpt').setAttribute('readonly', true);
            document.getElementsByClassName('headMsg')[0].innerText='$loginNotice';
            """

        /**
         * Differs from the login script by hiding headTp instead of headEjje and by leaving the
         * headMsg text alone.
         */
        private fun loginRetryScript(): String = """
            document.getElementById('headTp').style.display="none";
            document.getElementById('forgotPsw').style.display="none";
            document.getElementById('otherServiceWrp').style.display="none";
            document.getElementsByClassName('section newEntry')[0].style.display="none";
            document.getElementById('lginfooter').style.display="none";
            document.getElementById('emailIpt').value = '$escapedEmail';
            document.getElementById('emailIpt').setAttribute('readonly', true);
            """

        /**
         * Adapts the platform callback by discarding the script's result string.
         */
        private fun WebView.evaluateJavascript(script: String, callback: () -> Unit) =
            this.evaluateJavascript(script) { callback() }

        /**
         * Wrapper for js execution
         */
        fun runScriptFor(webPageStep: WebPageStep, webView: WebView, modified: () -> Unit) {
            val script = when (webPageStep) {
                WebPageStep.Login -> loginScript()
                WebPageStep.Checklist -> checklistScript()
                WebPageStep.LoginRetry -> loginRetryScript()
                else -> ""
            }
            // modified fires after evaluation completes, including for the empty script.
            webView.evaluateJavascript(script, modified)
        }
    }
}

/**
 * Last path segments compared against Uri.lastPathSegment in handleUrl; word_list is only used to
 * redirect back to the entry page.
 */
private object SettingsAccountDeletionWebPageUrl {
    val login = "login"
    val init = "delete-account-index"
    val delete = "delete-account-exec"
    val word_list = "word-list"
}
