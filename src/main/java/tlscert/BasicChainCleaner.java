package tlscert;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A certificate chain cleaner that uses a set of root certificates as a trust anchor. When cleaning a chain it follows a chain from the end
 * certificate to the root through intermediate certificates using each certificate's issuer and public key to determine if a signature is
 * valid. This class cannot follow chains that omit intermediate certificates.
 */
public final class BasicChainCleaner extends CertificateChainCleaner {

	private final TrustRootIndex rootIndex;

	public BasicChainCleaner(final TrustRootIndex rootIndex) {
		this.rootIndex = rootIndex;
	}

	/** Returns true if {@code toVerify} was signed by {@code signingKey}'s private key. */
	private boolean signedBy(final X509Certificate toVerify, final X509Certificate signingKey) {
		// The name comparison skips the costly signature check for certificates that cannot be the
		// issuer.
		if (!toVerify.getIssuerDN().equals(signingKey.getSubjectDN()))
			return false;
		try {
			toVerify.verify(signingKey.getPublicKey());
			return true;
		} catch (final GeneralSecurityException verifyFailed) {
			return false;
		}
	}

	@Override
	public List clean(final List chain, final String hostname) throws SSLPeerUnverifiedException {
		// Works on a copy so certificates can be removed as they are linked without changing the
		// caller's list; an empty chain makes removeFirst throw NoSuchElementException.
		final Deque<Certificate> queue = new ArrayDeque<>(chain);
		final List<Certificate> result = new ArrayList<>();
		// The first presented certificate is taken as the end certificate and always heads the
		// result.
		result.add(queue.removeFirst());

		boolean foundTrustedCertificate = false;

		// At most 9 links are followed before the chain is rejected as too long.
		for (int c = 0; c < 9; c++) {
			// Always extends from the last certificate added, so the result stays ordered from the
			// end certificate toward the root.
			final X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

			// If this cert has been signed by a trusted cert, use that. Add the trusted certificate to the end of the chain unless
			// it's already present.

			final X509Certificate trustedCert = rootIndex.findIssuer(toVerify);
			if (trustedCert != null) {
				// Skips the add only when the lone end certificate is itself the trusted one, so
				// it is not listed twice.
				if (result.size() > 1 || !toVerify.equals(trustedCert))
					result.add(trustedCert);
				if (signedBy(trustedCert, trustedCert))
					// The trusted certificate is self-signed, return the chain.
					return result;
				// A trusted but not self-signed certificate may be signed by another trusted root,
				// so the walk continues from it; reaching the end of the chain is now accepted.
				foundTrustedCertificate = true;
				continue;
			}

			// Search for the certificate in the chain that signed this certificate. This is typically the next element in the chain, but it
			// could be any element.

			X509Certificate signedByOtherCertificate = null;
			for (final Iterator i = queue.iterator(); i.hasNext();) {
				final X509Certificate signingCert = (X509Certificate) i.next();
				if (signedBy(toVerify, signingCert)) {
					signedByOtherCertificate = signingCert;
					// Removing the match means each presented certificate is linked at most once.
					i.remove();
					break;
				}
			}

			if (signedByOtherCertificate != null) {
				result.add(signedByOtherCertificate);
				continue;
			}

			// We've reached the end of the chain. It is accepted only if a trusted certificate was found on the way.

			if (!foundTrustedCertificate)
				throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);

			return result;
		}

		// Reached after 9 links with neither a self-signed trusted root nor the end of the chain.
		throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
	}

	@Override
	public boolean equals(final Object other) {
		if (other == this)
			return true;
		// Cleaners are equal exactly when their root indexes are equal.
		return other instanceof BasicChainCleaner && ((BasicChainCleaner) other).rootIndex.equals(rootIndex);
	}

	@Override
	public int hashCode() {
		return rootIndex.hashCode();
	}
}
