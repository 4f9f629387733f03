/*
 * Gives CredentialCallbacks.Stub subclasses a base where the create, register, clear-registry and
 * import replies throw UnsupportedOperationException, so a subclass overrides only the reply it
 * expects.
 */
package credentials

import com.google.android.gms.common.api.Status
import identity.ClearRegistryResponse
import identity.CreateCredentialResponse
import identity.ImportCredentialsResponse
import identity.RegistrationResponse

/**
 * Credential callback base class, with the callbacks below raising UnsupportedOperationException.
 */
abstract class UnsupportedCredentialCallback : CredentialCallbacks.Stub() {
    /**
     * A reply of one of these four kinds that reaches a subclass which does not override it raises
     * here instead of being handled.
     */
    public override fun onCreateCredential(status: Status, response: CreateCredentialResponse?): Unit = throw UnsupportedOperationException()

    public override fun onRegisterCredentials(status: Status, response: RegistrationResponse?): Unit = throw UnsupportedOperationException()

    public override fun onClearRegistry(status: Status, response: ClearRegistryResponse?): Unit = throw UnsupportedOperationException()

    public override fun onImportCredentials(status: Status, response: ImportCredentialsResponse?): Unit = throw UnsupportedOperationException()
}
