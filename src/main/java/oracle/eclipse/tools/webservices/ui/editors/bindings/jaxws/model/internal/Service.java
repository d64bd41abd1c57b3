/*
 * Presents a JWS service's port binding as an editor element with a port name, class name, class
 * Javadoc and MIME-content flag, each read through a value mapper on the given JWSService. Class
 * name and Javadoc are written through their mappers, while the port name is written through the
 * service's binding. The MIME-content flag is written with the listeners of the nearest enclosing
 * Bindings element switched off around the write. Only the class-name and MIME-content mappers are
 * registered with the base class.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.ValueProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.JWSService;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService;

/**
 * The Class Service.
 */
public class Service extends AbstractBindingsModel implements IService {
    private ValuePropertyMapper<StringValue> portName;
    private ValuePropertyMapper<StringValue> className;
    private ValuePropertyMapper<StringValue> javaDoc;
    private ValuePropertyMapper<BooleanValue> mimeContent;
    /**
     * The JWS service all the mappers are built on; setPortName and removeBinding call it
     * directly.
     */
    private JWSService service;

    /**
     * Instantiates a new service.
     *
     * @param modelStore
     *            the model store
     * @param parentElement
     *            the parent element
     * @param service
     *            the service
     */
    public Service(ModelStore modelStore, IModelElement parentElement, JWSService service) {
        super(modelStore, TYPE, parentElement);
        this.service = service;
        this.portName =
                new ValuePropertyMapper<StringValue>(JWSService.PROP_PORT_NAME, service, PROP_PORT_NAME, this);
        this.className =
                new ValuePropertyMapper<StringValue>(JWSService.PROP_CLASS_NAME, service, PROP_CLASS_NAME, this);
        this.javaDoc =
                new ValuePropertyMapper<StringValue>(JWSService.PROP_JAVA_DOC, service, PROP_CLASS_JAVADOC, this);
        this.mimeContent =
                new ValuePropertyMapper<BooleanValue>(JWSService.PROP_MIME_CONTENT_ENABLED, service,
                        PROP_MIME_CONTENT_ENABLED, this);
        // Only these two mappers are registered; the port-name and Javadoc mappers are not.
        this.registerMapper(this.className);
        this.registerMapper(this.mimeContent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #getPortName()
     */
    @Override
    public StringValue getPortName() {
        return this.portName.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #setPortName(java.lang.String)
     */
    @Override
    public void setPortName(String portName) {
        // Writes through the service's binding rather than through the portName mapper, which this
        // class only reads from.
        this.service.setPortNameOnBinding(portName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #getClassName()
     */
    @Override
    public StringValue getClassName() {
        return this.className.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #getClassJavadoc()
     */
    @Override
    public StringValue getClassJavadoc() {
        return this.javaDoc.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #isMimeContentEnabled()
     */
    @Override
    public BooleanValue isMimeContentEnabled() {
        return this.mimeContent.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #setClassName(java.lang.String)
     */
    @Override
    public void setClassName(String className) {
        this.className.setValue(className);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #setClassJavadoc(java.lang.String)
     */
    @Override
    public void setClassJavadoc(String classJavadoc) {
        this.javaDoc.setValue(classJavadoc);
    }

    /**
     * Enables or disables the listeners of the nearest enclosing Bindings element, if any.
     *
     * @param enabled
     *            whether the listeners should be enabled
     */
    void setListenersEnabled(boolean enabled) {
        // Walks up from the parent until it finds a Bindings element or the chain ends in null.
        IModelElement e = getParentElement();

        while (e != null && !(e instanceof Bindings)) {
            e = e.getParentElement();
        }
        // With no Bindings ancestor the call does nothing. For example, a parent chain of Service,
        // then X, then Bindings toggles that Bindings, while Service, then X, then null leaves
        // everything unchanged.
        if (e instanceof Bindings) {
            ((Bindings) e).setListenersEnabled(enabled);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #setMimeContentEnabled(java.lang.Boolean)
     */
    @Override
    public void setMimeContentEnabled(Boolean enabled) {
        // Listeners of the enclosing Bindings are off during the write and switched back on
        // afterwards, so they do not react to this change.
        setListenersEnabled(false);
        this.mimeContent.setValue(enabled);
        setListenersEnabled(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #setMimeContentEnabled(java.lang.String)
     */
    @Override
    public void setMimeContentEnabled(String enabled) {
        // Same off, write, on sequence for the String form of the flag.
        setListenersEnabled(false);
        this.mimeContent.setValue(enabled);
        setListenersEnabled(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService
     * #removeBinding()
     */
    @Override
    public void removeBinding() {
        // Removes the port binding in the JWS model.
        this.service.removePortBinding();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal.AbstractBindingsModel
     * #getJavaNameValueProperty()
     */
    @Override
    protected ValueProperty getJavaNameValueProperty() {
        // For a service, the base class's Java name is the class name.
        return PROP_CLASS_NAME;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal.AbstractBindingsModel
     * #getWSDLNameValueProperty()
     */
    @Override
    protected ValueProperty getWSDLNameValueProperty() {
        // The base class's WSDL name for a service is the port name.
        return PROP_PORT_NAME;
    }
}
