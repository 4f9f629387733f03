package tlscert;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * An index of trusted CA certificates that finds the CA certificate which signed a given certificate.
 */
public final class BasicTrustRootIndex implements TrustRootIndex {
	/** Certificates indexed by subject DN. This map allows efficient lookup by a subject's issuer. */
	private final Map<X500Principal, Set<X509Certificate>> index = new LinkedHashMap<>();

	/**
	 * Several CA certificates may share a subject, so each subject maps to a set; duplicate
	 * certificates collapse into one entry.
	 */
	public BasicTrustRootIndex(final X509Certificate... caCerts) {
		for (final X509Certificate cert : caCerts) {
			final X500Principal subject = cert.getSubjectX500Principal();
			Set<X509Certificate> subjectCaCerts = index.get(subject);
			if (subjectCaCerts == null) {
				// Linked collections keep insertion order, which decides the order findIssuer
				// tries candidates.
				subjectCaCerts = new LinkedHashSet<>(1);
				index.put(subject, subjectCaCerts);
			}
			subjectCaCerts.add(cert);
		}
	}

	/** Returns the trusted CA certificate that signed {@code cert}. */
	@Override
	public X509Certificate findIssuer(final X509Certificate cert) {
		final X500Principal issuer = cert.getIssuerX500Principal();
		// The name lookup only narrows the candidates; the signature check below picks the one
		// whose key really signed cert.
		final Set<X509Certificate> issuerCandidates = index.get(issuer);
		if (issuerCandidates == null)
			return null;

		for (final X509Certificate ca : issuerCandidates) {
			final PublicKey publicKey = ca.getPublicKey();
			try {
				cert.verify(publicKey);
				// The first candidate in insertion order whose key verifies the signature wins.
				return ca;
			} catch (final Exception ignored) {
			}
		}

		// null when no trusted certificate matches by issuer name and signature.
		return null;
	}

	@Override
	public boolean equals(final Object other) {
		if (other == this)
			return true;
		return other instanceof BasicTrustRootIndex && ((BasicTrustRootIndex) other).index.equals(index);
	}

	@Override
	public int hashCode() {
		return index.hashCode();
	}
}
