/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.datamodel.properties;

import org.eclipse.wst.common.frameworks.datamodel.IDataModelProperties;

/**
 * Properties of the data model that creates a faceted project.
 */
public interface IFacetProjectCreationDataModelProperties extends IDataModelProperties {

	/** The name of the new project (String). */
	String FACET_PROJECT_NAME = "IFacetProjectCreationDataModelProperties.FACET_PROJECT_NAME";

	/**
	 * The facet core working copy of the new project (IFacetedProjectWorkingCopy); the facets,
	 * runtimes and name end up in it and the operation commits it.
	 */
	String FACETED_PROJECT_WORKING_COPY = "IFacetProjectCreationDataModelProperties.FACETED_PROJECT_WORKING_COPY";

	/**
	 * The targeted (primary) facet runtime (org.eclipse.wst.common.project.facet.core.runtime.IRuntime),
	 * or null for none.
	 */
	String FACET_RUNTIME = "IFacetProjectCreationDataModelProperties.FACET_RUNTIME";

	/** The facets the project must have (Collection of IProjectFacet). */
	String REQUIRED_FACETS_COLLECTION = "IFacetProjectCreationDataModelProperties.REQUIRED_FACETS_COLLECTION";
}
