package activity.result

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * An [ActivityResultContract] to launch an arbitrary Intent for a result.
 */
class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
    /**
     * The caller's intent is launched as given.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * Every result code, including cancellation, is passed through with its data.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)

    companion object
}
