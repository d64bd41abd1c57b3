/*
 * Adapts one web parameter annotation element to a Sapphire model element by forwarding every
 * value read, write, validation and default lookup to AnnotationHelper. Each property is keyed by
 * the identifier of its WebParamPropertyTypes constant. The constructor fills idMap so that
 * callbacks receiving a ValueProperty can find that identifier. It also subscribes to the
 * annotation element so that any change there triggers refresh(true) here. The enabled state is
 * not stored; it reflects whether the annotation is present, which setAnnotation and
 * clearAnnotation change.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebParamAnnotationElement.WebParamPropertyTypes;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.ValueProperty;

/**
 * Wrapper to adapt the annotation elements of {@link WebParam} to the
 * {@link IWebParam} custom descriptor
 *
 */
public class WebParam extends WebParamStub {

    /**
     * Translates each Sapphire value property to the identifier string AnnotationHelper expects.
     * Only the five properties put in the constructor have entries, so HashMap.get returns null
     * for any other property.
     */
    private HashMap<ValueProperty, String> idMap = new HashMap<ValueProperty, String>();
    /**
     * Every value is read from and written to this element; no field here caches a property value.
     */
    private IAnnotationElement annotationElement;

    public WebParam(final ModelStore store,
            final IAnnotationElement annotationElement) {
        super(store);

        this.annotationElement = annotationElement;

        // The map must be complete before validateValue or getDefaultValue run, since both resolve
        // their property through it.
        this.idMap.put(PROP_HEADER,
                WebParamPropertyTypes.HEADER.getIdentifier());
        this.idMap.put(PROP_MODE, WebParamPropertyTypes.MODE.getIdentifier());
        this.idMap.put(PROP_NAME, WebParamPropertyTypes.NAME.getIdentifier());
        this.idMap.put(PROP_PART_NAME,
                WebParamPropertyTypes.PARTNAME.getIdentifier());
        this.idMap.put(PROP_TARGET_NAMESPACE,
                WebParamPropertyTypes.TARGETNAMESPACE.getIdentifier());

        // Whatever property changes on the annotation element, the listener ignores the event
        // details and refreshes this whole element, so edits made elsewhere show up here. This
        // class never removes the listener.
        annotationElement.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent arg0) {
                refresh(true);
            }
        });
    }

    @Override
    public String getId() {
        // A fixed identifier that tells this descriptor apart from the result descriptor, which
        // returns "webresult".
        return "webparam";
    }

    @Override
    public IStatus validateValue(ValueProperty property, String value) {
        // The identifier comes from idMap; for a property that was never put in the map, the
        // helper receives null as the identifier.
        return AnnotationHelper.validateValue(this.annotationElement,
                this.idMap.get(property), value);
    }
    
    @Override
    public String getDefaultValue(ValueProperty property){
    	// Uses the same idMap lookup as validateValue, so the null-identifier case applies here
    	// too.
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
     * Derived on each read: for example, after setAnnotation the value is "true" and after
     * clearAnnotation it is "false", with no separate write needed.
     */
    @Override
    protected String readEnabled() {
        return Boolean.toString(isAnnotationSet());
    }

    @Override
    protected String readHeader() {
        // Reads and writes name the enum identifier directly instead of going through idMap, so
        // both must use the same constant for a property, here HEADER.
        return AnnotationHelper.getValue(this.annotationElement,
                WebParamPropertyTypes.HEADER.getIdentifier());
    }

    @Override
    protected String readMode() {
        return AnnotationHelper.getValue(this.annotationElement,
                WebParamPropertyTypes.MODE.getIdentifier());
    }

    @Override
    protected String readName() {
        return AnnotationHelper.getValue(this.annotationElement,
                WebParamPropertyTypes.NAME.getIdentifier());
    }

    @Override
    protected String readPartName() {
        return AnnotationHelper.getValue(this.annotationElement,
                WebParamPropertyTypes.PARTNAME.getIdentifier());
    }

    @Override
    protected String readTargetNamespace() {
        return AnnotationHelper.getValue(this.annotationElement,
                WebParamPropertyTypes.TARGETNAMESPACE.getIdentifier());
    }

    @Override
    protected void writeHeader(String header) {
        // The new string is passed unchanged, together with the matching identifier, to
        // AnnotationHelper.
        AnnotationHelper.setValue(this.annotationElement,
                WebParamPropertyTypes.HEADER.getIdentifier(), header);
    }

    @Override
    protected void writeMode(String mode) {
        AnnotationHelper.setValue(this.annotationElement,
                WebParamPropertyTypes.MODE.getIdentifier(), mode);
    }

    @Override
    protected void writeName(String name) {
        AnnotationHelper.setValue(this.annotationElement,
                WebParamPropertyTypes.NAME.getIdentifier(), name);
    }

    @Override
    protected void writePartName(String partName) {
        AnnotationHelper.setValue(this.annotationElement,
                WebParamPropertyTypes.PARTNAME.getIdentifier(), partName);
    }

    @Override
    protected void writeTargetNamespace(String targetNamespace) {
        // Uses the same TARGETNAMESPACE identifier that idMap holds for PROP_TARGET_NAMESPACE,
        // which keeps the written value, its validation and its default aligned.
        AnnotationHelper.setValue(this.annotationElement,
                WebParamPropertyTypes.TARGETNAMESPACE.getIdentifier(),
                targetNamespace);
    }
}
