/*
 * ViewModel giving screens one OssLicenseStore built from the Application, kept across
 * configuration changes as long as the ViewModel lives.
 */
package jp.telnovik.smpapp.v2.pages.settings.about

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import jp.telnovik.smpapp.v2.models.oss.OssLicenseStore

class OSSViewModel(application: Application) :
        AndroidViewModel(application) {

    val ossLicenseStore: OssLicenseStore = OssLicenseStore(application)
}
