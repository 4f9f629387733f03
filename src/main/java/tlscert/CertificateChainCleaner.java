package tlscert;

import platform.Platform;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Turns the certificates presented by a peer into an ordered chain that ends at a trusted certificate.
 */
public abstract class CertificateChainCleaner {
	/** Returns the platform's chain cleaner for {@code trustManager}. */
	public static CertificateChainCleaner get(final X509TrustManager trustManager) {
		// The implementation is chosen by the current platform; trustManager is handed to it
		// unchanged.
		return Platform.get().buildCertificateChainCleaner(trustManager);
	}

	/**
	 * Returns a cleaned up and ordered certificate chain from {@code chain}.
	 *
	 * @throws SSLPeerUnverifiedException when the peer certificates do not have a known root certificate.
	 */
	public abstract List<Certificate> clean(final List<Certificate> chain, final String hostname) throws SSLPeerUnverifiedException;
}
