/*
 * Backs the web service references model with an annotation element. Any property change on that
 * element triggers a full refresh of the model. Validation, defaults and the set, clear and is-set
 * state of the annotation are delegated to AnnotationHelper. The list of references is kept in
 * step with the element's child annotations. Each child gets one cached IWebServiceRef wrapper, so
 * a refresh returns the same wrapper objects for children that still exist.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRef;
import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceRefsAnnotationElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelElementList;
import org.eclipse.sapphire.modeling.ModelElementListController;
import org.eclipse.sapphire.modeling.ModelElementType;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

public class WebServiceRefs extends WebServiceRefsStub {
    /**
     * Maps a value property to the key AnnotationHelper uses to look up validation and default
     * values.
     */
    private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
    
	private IAnnotationElement annotationElement;
	
	public WebServiceRefs(ModelStore modelStore, IAnnotationElement annotationElement) {
		super(modelStore);
		this.annotationElement = annotationElement;
		// Every property change on the annotation element refreshes the whole model with force, so
		// cached values and the reference list re-read from the element.
		annotationElement.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				refresh(true);
			}
		});
	}

	@Override
	public String getId() {
		return "webservicerefs";
	}


	@Override
	public IStatus validateValue(ValueProperty property, String value) {
		return AnnotationHelper.validateValue(annotationElement, idMap.get(property), value);
	}

	@Override
	public String getDefaultValue(ValueProperty property) {
		return AnnotationHelper.getDefaultValue(annotationElement, idMap.get(property));
	}


	@Override
	public boolean isAnnotationSet() {
		return AnnotationHelper.isAnnotationSet(annotationElement);
	}

	@Override
	public void setAnnotation() {
		AnnotationHelper.setAnnotation(annotationElement);
	}

	@Override
	public void clearAnnotation() {
		AnnotationHelper.clearAnnotation(annotationElement);
	}


	@Override
	protected String readEnabled() {
		return Boolean.toString(isAnnotationSet());
	}

	@Override
	protected ModelElementList<IWebServiceRef> initWebServiceRefs() {
		final ModelElementList<IWebServiceRef> list = new ModelElementList<IWebServiceRef>(this, PROP_WEB_SERVICE_REFS);
		ModelElementListController<IWebServiceRef> controller = new ModelElementListController<IWebServiceRef>() {
			
			// Shared between refresh and createNewElement so that a child annotation keeps the
			// same wrapper across refreshes.
			HashMap<IAnnotationElement, IWebServiceRef> refMap = new HashMap<IAnnotationElement, IWebServiceRef>();

			// Returns one wrapper per child annotation, in the element's order, creating wrappers
			// only for children not seen before. Afterwards it drops cache entries whose child no
			// longer appears. For example, children [a, b] followed by [b, c] reuse b's wrapper,
			// create one for c and forget a.
			public List<IWebServiceRef> refresh(List<IWebServiceRef> contents) {
				WebServiceRefsAnnotationElement refsElement = (WebServiceRefsAnnotationElement)annotationElement;
				ArrayList<IAnnotationElement> childElements = new ArrayList<IAnnotationElement>(refsElement.getAnnotations());
				ArrayList<IWebServiceRef> refs = new ArrayList<IWebServiceRef>();
				for (IAnnotationElement childElement : childElements) {
					IWebServiceRef ref = refMap.get(childElement);
					if (ref == null) {
						ref = new WebServiceRef(list, PROP_WEB_SERVICE_REFS, childElement);
						refMap.put(childElement, ref);
					}
					refs.add(ref);
				}
				ArrayList<IAnnotationElement> oldElements = new ArrayList<IAnnotationElement>(refMap.keySet());
				for (IAnnotationElement element : oldElements) {
					if (!childElements.contains(element)) {
						refMap.remove(element);
					}
				}
				return refs;
			} 
			

			@Override
			public IWebServiceRef createNewElement(ModelElementType type) {
				WebServiceRefsAnnotationElement refsElement = (WebServiceRefsAnnotationElement)annotationElement;
				IAnnotationElement childElement = refsElement.addChildElement(AnnotationType.WebServiceRef.getLabel(), null);
				IWebServiceRef ref = new WebServiceRef(list, PROP_WEB_SERVICE_REFS, childElement);
				refMap.put(childElement, ref);
				return ref;
			}
			
		};
		// The controller is bound to this model and list before the list is initialized with it.
		controller.init(this, PROP_WEB_SERVICE_REFS, list);
		list.init(controller);		
		return list;
	}
}
