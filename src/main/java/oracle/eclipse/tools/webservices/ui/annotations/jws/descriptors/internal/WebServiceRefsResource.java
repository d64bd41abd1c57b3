/*
 * Presents the list of child reference annotations held by one grouping annotation element as a
 * Sapphire list property. createBinding takes over only the references list property. Reads copy
 * the element's child annotations, and inserts add a new child element under the single-reference
 * annotation label. Each child is wrapped in a WebServiceRefResource whose parent is this
 * resource, and removing one clears that child's annotation. Every other property falls through to
 * the parent class's binding.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRef;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRefs;
import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceRefsAnnotationElement;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public final class WebServiceRefsResource extends JwsAnnotationResource {

  public WebServiceRefsResource(final Resource parent, final IAnnotationElement annotationElement) {
    super(parent, annotationElement);
  }

  /**
   * Left empty because the grouping annotation has no value properties of its own, so no
   * property-to-identifier pairs are registered.
   */
  @Override
  protected void initIdMap(final Map<ValueProperty, String> idMap) {
  }
  
  @Override
  public String getId() {
    return "webservicerefs"; //$NON-NLS-1$
  }

  @Override
  protected PropertyBinding createBinding(final Property property) {
    if (property.definition() == IWebServiceRefs.PROP_WEB_SERVICE_REFS) {
      return new LayeredListPropertyBinding() {

        @Override
        @SuppressWarnings({"unchecked","rawtypes"})
        protected List<?> readUnderlyingList() {
          final WebServiceRefsAnnotationElement refsElement = (WebServiceRefsAnnotationElement)getAnnotationElement();
          // Copies into a fresh list so the binding works on a snapshot rather than on the
          // collection the element returns.
          return new ArrayList(refsElement.getAnnotations());
        }

        @Override
        protected Object insertUnderlyingObject(final ElementType type, final int position) {
          // The requested position is ignored, so the new child goes wherever addChildElement puts
          // it.
          final Object obj = insertUnderlyingObject(type);
          return obj;
        }

        private Object insertUnderlyingObject(final ElementType type) {
          final WebServiceRefsAnnotationElement refsElement = (WebServiceRefsAnnotationElement)getAnnotationElement();
          return refsElement.addChildElement(AnnotationType.WebServiceRef.getLabel(), null);
        }

        @Override
        protected Resource resource(Object obj) {
          return new WebServiceRefResource(WebServiceRefsResource.this, (IAnnotationElement)obj);
        }

        @Override
        public ElementType type(final Resource resource) {
          // Every child resource is reported as a single reference, without inspecting the
          // resource.
          return IWebServiceRef.TYPE;
        }

        @Override
        public void remove(Resource resource) {
          ((WebServiceRefResource)resource).clearAnnotation();
        }
      };
    }
    else {
      return super.createBinding(property);
    }
  }

}
