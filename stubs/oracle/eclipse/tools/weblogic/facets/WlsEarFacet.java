/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic.facets;

/**
 * The application-server EAR facet: an enterprise application project that the server deploys
 * with its shared libraries in <code>APP-INF/lib</code>.
 */
public final class WlsEarFacet {

	/** The facet id, as passed to the facet queries (e.g. WtpProjectUtil.hasProjectFacet). */
	public static final String FACET = "wls.ear";

	private WlsEarFacet() {
	}
}
