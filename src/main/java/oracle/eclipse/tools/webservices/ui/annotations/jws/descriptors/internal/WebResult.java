/*
 * Adapts one web result annotation element to a Sapphire model element, forwarding reads, writes,
 * validation and default lookups to AnnotationHelper. Each property is keyed by the identifier of
 * its WebResultPropertyTypes constant. It follows the same pattern as the parameter adapter but
 * has no mode property. The constructor maps the four value properties to identifiers and listens
 * for changes on the annotation element to trigger refresh(true). The enabled state is derived
 * from whether the annotation is present.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebResultAnnotationElement.WebResultPropertyTypes;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

/**
 * Wrapper to adapt the annotation elements of {@link WebResult} to the
 * {@link IWebResult} custom descriptor
 *
 */
public class WebResult extends WebResultStub {

    /**
     * Maps the four value properties (header, name, part name and target namespace) to
     * identifiers. Any other property, including the enabled property, gets null from this map.
     */
    private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
    /**
     * The single source of every value; nothing is cached in this class.
     */
    private IAnnotationElement annotationElement;

    public WebResult(final ModelStore store,
            final IAnnotationElement annotationElement) {
        super(store);

        this.annotationElement = annotationElement;

        // These entries must exist before validateValue or getDefaultValue is used, since both
        // resolve their property here.
        this.idMap.put(PROP_HEADER,
                WebResultPropertyTypes.HEADER.getIdentifier());
        this.idMap.put(PROP_NAME, WebResultPropertyTypes.NAME.getIdentifier());
        this.idMap.put(PROP_PART_NAME,
                WebResultPropertyTypes.PARTNAME.getIdentifier());
        this.idMap.put(PROP_TARGET_NAMESPACE,
                WebResultPropertyTypes.TARGETNAMESPACE.getIdentifier());

        // Any change on the annotation element refreshes this whole element, whatever property the
        // event names. The listener is never removed here.
        annotationElement.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent arg0) {
                refresh(true);
            }
        });
    }

    @Override
    public String getId() {
        // A fixed identifier that distinguishes this descriptor from the parameter one, which
        // returns "webparam".
        return "webresult";
    }

    @Override
    public IStatus validateValue(ValueProperty property, String value) {
        // Resolves the property through idMap; an unmapped property reaches the helper with a null
        // identifier.
        return AnnotationHelper.validateValue(this.annotationElement,
                this.idMap.get(property), value);
    }
    
	@Override
	public String getDefaultValue(ValueProperty property) {
		// Shares the idMap lookup with validateValue, so the same four properties resolve and all
		// others pass null.
		return AnnotationHelper.getDefaultValue(this.annotationElement, this.idMap.get(property));
	}

    @Override
    public boolean isAnnotationSet() {
        return AnnotationHelper.isAnnotationSet(this.annotationElement);
    }

    @Override
    public void setAnnotation() {
        AnnotationHelper.setAnnotation(this.annotationElement);
    }

    @Override
    public void clearAnnotation() {
        AnnotationHelper.clearAnnotation(this.annotationElement);
    }

    /**
     * Computed, not stored: it returns "true" while the annotation exists and "false" otherwise,
     * so it tracks setAnnotation and clearAnnotation directly.
     */
    @Override
    protected String readEnabled() {
        return Boolean.toString(isAnnotationSet());
    }

    @Override
    protected String readHeader() {
        // Reads name the enum identifier directly, which must stay the same constant as the idMap
        // entry for PROP_HEADER.
        return AnnotationHelper.getValue(this.annotationElement,
                WebResultPropertyTypes.HEADER.getIdentifier());
    }

    @Override
    protected String readName() {
        return AnnotationHelper.getValue(this.annotationElement,
                WebResultPropertyTypes.NAME.getIdentifier());
    }

    @Override
    protected String readPartName() {
        return AnnotationHelper.getValue(this.annotationElement,
                WebResultPropertyTypes.PARTNAME.getIdentifier());
    }

    @Override
    protected String readTargetNamespace() {
        return AnnotationHelper.getValue(this.annotationElement,
                WebResultPropertyTypes.TARGETNAMESPACE.getIdentifier());
    }

    @Override
    protected void writeHeader(String header) {
        // Passes the new string unchanged, with its identifier, to AnnotationHelper.
        AnnotationHelper.setValue(this.annotationElement,
                WebResultPropertyTypes.HEADER.getIdentifier(), header);
    }

    @Override
    protected void writeName(String name) {
        AnnotationHelper.setValue(this.annotationElement,
                WebResultPropertyTypes.NAME.getIdentifier(), name);
    }

    @Override
    protected void writePartName(String partName) {
        AnnotationHelper.setValue(this.annotationElement,
                WebResultPropertyTypes.PARTNAME.getIdentifier(), partName);
    }

    @Override
    protected void writeTargetNamespace(String targetNamespace) {
        // Writes under TARGETNAMESPACE, the same identifier that validation and defaults use for
        // PROP_TARGET_NAMESPACE.
        AnnotationHelper.setValue(this.annotationElement,
                WebResultPropertyTypes.TARGETNAMESPACE.getIdentifier(),
                targetNamespace);
    }
}
