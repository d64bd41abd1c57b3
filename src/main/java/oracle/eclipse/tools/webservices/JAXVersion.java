package oracle.eclipse.tools.webservices;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * The web service technologies a project can carry, each answered from the project facets that
 * stand for it. The facets are declared in this bundle's plugin.xml:
 * <ul>
 * <li><code>wls.webservices</code>: annotated (JWS) JAX-WS web services in a web module;</li>
 * <li><code>wls.webservices.client</code>: JAX-WS web service clients (clientgen artifacts).</li>
 * </ul>
 * Both facets are JAX-WS, so {@link #JAX_WS} is on a project that has either of them.
 */
public enum JAXVersion {

	/** JAX-WS: on a project with the web service or the web service client facet. */
	JAX_WS("jax-ws", Facets.WEB_SERVICE, Facets.WEB_SERVICE_CLIENT),

	/** The annotated web service feature: the facet <code>wls.webservices</code>. */
	ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE(Facets.WEB_SERVICE, Facets.WEB_SERVICE),

	/** The web service client feature: the facet <code>wls.webservices.client</code>. */
	ORACLE_WEBLOGIC_WEB_SERVICE_CLIENT_FEATURE(Facets.WEB_SERVICE_CLIENT, Facets.WEB_SERVICE_CLIENT);

	/** The facet ids (kept apart so that the constants above can name them). */
	public static final class Facets {
		public static final String WEB_SERVICE = "wls.webservices";
		public static final String WEB_SERVICE_CLIENT = "wls.webservices.client";

		private Facets() {
		}
	}

	private final String id;
	private final String[] facetIds;

	private JAXVersion(String id, String... facetIds) {
		this.id = id;
		this.facetIds = facetIds;
	}

	/**
	 * The id of this technology; for the two features it is the id of their project facet.
	 */
	public String getId() {
		return id;
	}

	/**
	 * True when the project is open, faceted and has one of the facets that stand for this
	 * technology, at any version. Unknown facets (not declared in the running platform) count as
	 * absent.
	 */
	public boolean isOnProject(IProject project) {
		if (project == null || !project.isAccessible())
			return false;
		try {
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject == null)
				return false;
			for (String facetId : facetIds) {
				if (!ProjectFacetsManager.isProjectFacetDefined(facetId))
					continue;
				IProjectFacet facet = ProjectFacetsManager.getProjectFacet(facetId);
				if (facetedProject.hasProjectFacet(facet))
					return true;
			}
		} catch (CoreException e) {
			WebServicesCorePlugin.getDefault().logException(e);
		}
		return false;
	}

	/**
	 * True when the project has the annotated web service facet.
	 */
	public static boolean hasAnnotatedWebServiceFeature(IProject project) {
		return ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE.isOnProject(project);
	}

	/**
	 * True when the project has the web service client facet.
	 */
	public static boolean hasWebServiceClientFeature(IProject project) {
		return ORACLE_WEBLOGIC_WEB_SERVICE_CLIENT_FEATURE.isOnProject(project);
	}
}
