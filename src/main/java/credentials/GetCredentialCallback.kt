/*
 * Passes the service's getCredential status and response, together with the m_2 given at
 * construction, to TaskUtil.b, and leaves every other reply to the throwing base class.
 */
package credentials

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import f5.m_2
import identity.GetCredentialResponse

internal class GetCredentialCallback(private val completer: m_2<GetCredentialResponse>) : UnsupportedCredentialCallback() {
    public override fun onGetCredential(status: Status, response: GetCredentialResponse?) {
        TaskUtil.b(status, response, completer)
    }
}
