package tlscert;

import util.IpAddresses;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Verifies a host against the subject alternative names of the peer certificate: IP addresses against the IP entries, host names against
 * the DNS entries, including wildcard patterns.
 */
public final class CertHostnameVerifier implements HostnameVerifier {
	/**
	 * Single shared instance; the constructor is private.
	 */
	public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

	private CertHostnameVerifier() {
	}

	/**
	 * Returns all of {@code certificate}'s SubjectAlternativeNames.
	 */
	public static List allSubjectAltNames(final X509Certificate certificate) {
		// 7 and 2 are the iPAddress and dNSName general-name types; IP entries come first in the
		// result.
		final List altIpaNames = subjectAltNames(certificate, 7);
		final List altDnsNames = subjectAltNames(certificate, 2);
		final List result = new ArrayList(altIpaNames.size() + altDnsNames.size());
		result.addAll(altIpaNames);
		result.addAll(altDnsNames);
		return result;
	}

	private static List subjectAltNames(final X509Certificate certificate, final int type) {
		final List result = new ArrayList();
		try {
			final Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
			// null means the certificate has no subject alternative names, so it matches no host.
			if (subjectAltNames == null)
				return Collections.emptyList();
			for (final List san : (Collection<List>) subjectAltNames) {
				// Skips malformed entries instead of failing the whole list.
				if (san == null || san.size() < 2)
					continue;
				final Integer altNameType = (Integer) san.get(0);
				if (altNameType == null || altNameType != type)
					continue;
				// For these two types the value is the name in string form.
				final String altName = (String) san.get(1);
				if (altName != null)
					result.add(altName);
			}
			return result;
		} catch (final CertificateParsingException e) {
			// A certificate whose names cannot be parsed matches no host.
			return Collections.emptyList();
		}
	}

	private boolean verifyDnsName(final String host, final X509Certificate certificate) {
		// Lower-cased once here because matchesHostPattern lower-cases only the pattern; Locale.US
		// keeps the mapping independent of the default locale.
		final String hostLowerCased = host.toLowerCase(Locale.US);
		for (final String cn : (List<String>) subjectAltNames(certificate, 2)) {
			if (matchesHostPattern(hostLowerCased, cn))
				return true;
		}

		return false;
	}

	private boolean verifyIpAddress(final String host, final X509Certificate certificate) {
		final List altNames = subjectAltNames(certificate, 7);
		final int size = altNames.size();
		for (int i = 0; i < size; i++)
			if (host.equalsIgnoreCase((String) altNames.get(i)))
				return true;
		return false;
	}

	@Override
	public boolean verify(final String host, final SSLSession session) {
		try {
			// Only the first peer certificate is checked; a session without verified peer
			// certificates throws an SSLException subclass and yields false.
			return verifyHost(host, (X509Certificate) session.getPeerCertificates()[0]);
		} catch (final SSLException e) {
			return false;
		}
	}

	public boolean verifyHost(final String host, final X509Certificate certificate) {
		// IP hosts are checked only against IP entries and other hosts only against DNS entries.
		return IpAddresses.isIpAddress(host) ? verifyIpAddress(host, certificate) : verifyDnsName(host, certificate);
	}

	/**
	 * Returns true if {@code hostName} matches the name or pattern {@code pattern}.
	 */
	public boolean matchesHostPattern(String hostName, String pattern) {
		// Check if the pattern is valid.
		if (hostName == null || hostName.length() == 0 || hostName.startsWith(".") || hostName.endsWith(".."))
			return false;

		// A leading dot or a trailing ".." means an empty label, so the name is rejected.
		if (pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith(".."))
			return false;

		// Normalize hostName and pattern: add a trailing '.' and downcase the pattern.
		if (!hostName.endsWith("."))
			hostName += '.';

		// The trailing dot makes "example.com" and "example.com." compare equal.
		if (!pattern.endsWith("."))
			pattern += '.';

		pattern = pattern.toLowerCase(Locale.US);
		// pattern is now in lower case; hostName is expected to be lower case already.

		if (!pattern.contains("*"))
			// Not a wildcard pattern - hostName and pattern must match exactly.
			return hostName.equals(pattern);

		// Wildcard pattern

		// WILDCARD PATTERN RULES:
		// 1. The pattern must start with "*." and contain no other asterisk.
		// 2. Asterisk matches one or more characters. It does not match a dot.

		if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1)
			// Asterisk is not following rules. Don't treat the pattern as a wildcard pattern.
			return false;

		// Optimization: check whether hostName is too short to match the pattern. hostName must be at least as long as the pattern because
		// asterisk must match the character at its position.
		if (hostName.length() < pattern.length())
			return false;

		// The length check above lets a bare "*" pattern, now "*.", through, so it is rejected
		// here.
		if ("*.".equals(pattern))
			// Wildcard pattern "*." will never match any hostName.
			return false;

		// hostName must end with the region of pattern following the asterisk.
		final String suffix = pattern.substring(1); // It is ".domain.com." and not "*.domain.com.".
		if (!hostName.endsWith(suffix))
			return false;

		// The part of hostName before the suffix is matched by the asterisk and must not contain a dot.
		final int suffixStartIndexInHostName = hostName.length() - suffix.length();
		return suffixStartIndexInHostName <= 0 || hostName.lastIndexOf('.', suffixStartIndexInHostName - 1) == -1;
	}
}
