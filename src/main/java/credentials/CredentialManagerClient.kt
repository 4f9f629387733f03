/*
 * Requests a credential from the bound credential service through the GoogleApi call machinery and
 * returns an l_2 that the service's reply settles. getCredential wraps the request in a
 * TaskApiCall with feature zze.zza and method key 32701 and hands it to doRead. When that call
 * runs, executeRequest forwards the request to the service with a GetCredentialCallback holding
 * the call's m_2, which links the service's reply to the returned l_2.
 */
package credentials

import android.content.Context
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.internal.identity_credentials.zze
import f5.l_2
import f5.m_2
import identity.CredentialClient
import identity.GetCredentialResponse

class CredentialManagerClient(context: Context) :
        GoogleApi<Api.ApiOptions.NoOptions>(context, CredentialApi.get(), Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS),
        CredentialClient {
    /**
     * Requests a credential matching the given request.
     */
    override fun getCredential(request: GetCredentialRequest): l_2<GetCredentialResponse> {
        // The lambda only captures request; nothing reaches the service until doRead runs the
        // built call.
        val doRead = doRead(TaskApiCall.builder<CredentialServiceClient, GetCredentialResponse>()
                .setFeatures(zze.zza)
                .run { client: CredentialServiceClient, taskCompletionSource: m_2<GetCredentialResponse> ->
                    executeRequest(
                            request, client, taskCompletionSource
                    )
                }
                .setMethodKey(32701)
                .build())
        return doRead
    }

    private fun executeRequest(getCredentialRequest: GetCredentialRequest, client: CredentialServiceClient, taskCompletionSource: m_2<GetCredentialResponse>) {
        // The callback keeps taskCompletionSource, and its onGetCredential passes the service's
        // status and response on with it.
        client.service.getCredential(GetCredentialCallback(taskCompletionSource), getCredentialRequest)
    }
}
