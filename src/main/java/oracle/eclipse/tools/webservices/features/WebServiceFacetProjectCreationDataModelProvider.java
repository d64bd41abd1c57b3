package oracle.eclipse.tools.webservices.features;

import java.util.LinkedHashSet;
import java.util.Set;

import oracle.eclipse.tools.webservices.JAXVersion;

import org.eclipse.wst.common.componentcore.datamodel.FacetProjectCreationDataModelProvider;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Data model that creates a web service project: a faceted Java web project with the annotated
 * web service facet. The facets come from the faceted project template {@link #TEMPLATE_ID}; when
 * that template is not declared, from {@link #FALLBACK_FACET_IDS}. The facets are fixed, the
 * template's preset picks their versions, and a targeted runtime may be set through
 * {@link #FACET_RUNTIME}.
 */
public class WebServiceFacetProjectCreationDataModelProvider extends FacetProjectCreationDataModelProvider {

	/** The faceted project template of web service projects. */
	public static final String TEMPLATE_ID = "template.wls.webservices";

	/** The facets of a web service project when the template is missing. */
	static final String[] FALLBACK_FACET_IDS = { "jst.java", "jst.web",
			JAXVersion.ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE.getId() };

	@Override
	public void init() {
		super.init();
		final IFacetedProjectWorkingCopy wc = getWorkingCopy();
		if (ProjectFacetsManager.isTemplateDefined(TEMPLATE_ID)) {
			applyTemplate(wc, ProjectFacetsManager.getTemplate(TEMPLATE_ID));
		} else {
			final Set<IProjectFacet> facets = new LinkedHashSet<IProjectFacet>();
			for (String id : FALLBACK_FACET_IDS) {
				if (ProjectFacetsManager.isProjectFacetDefined(id)) {
					facets.add(ProjectFacetsManager.getProjectFacet(id));
				}
			}
			wc.setFixedProjectFacets(facets);
			wc.setSelectedPreset(FacetedProjectFramework.DEFAULT_CONFIGURATION_PRESET_ID);
		}
	}

	@Override
	public String getID() {
		return getClass().getName();
	}
}
