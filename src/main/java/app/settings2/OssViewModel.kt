/*
 * Holds one OssRepository built from the application, so the data survives configuration changes
 * and outlives fragment views.
 */
package app.settings2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.oss.OssRepository

class OssViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = OssRepository(application)

    fun getRepository(): OssRepository = repository
}
