/*
 * Base class that exposes one annotation element as a Sapphire resource. Subclasses fill a map
 * from Sapphire value properties to the element's own identifiers, and value bindings, validation
 * and defaults all go through that map. The enabled property instead mirrors whether the
 * annotation is present at all. A change listener on the element schedules a model refresh on the
 * UI thread, so edits made to the annotation show up in the model.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.common.wtp.core.RuntimeBridgeUtil;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IJwsAnnotation;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;

@SuppressWarnings("restriction")
public abstract class JwsAnnotationResource extends Resource
{
    private IAnnotationElement annotationElement;

    /**
     * Created by the field initializer, which runs after super(parent) and before the constructor
     * body, so the map exists when initIdMap is called.
     */
    private Map<ValueProperty, String> idMap = new HashMap<>();

    public JwsAnnotationResource(final Resource parent,
            final IAnnotationElement annotationElement)
    {
        super(parent);
        // Called before annotationElement is assigned and before subclass fields are initialised,
        // so implementations must only fill the map.
        initIdMap(idMap);
        this.annotationElement = annotationElement;
        // Overridable; PolicyResource's version calls parent(), which works because super(parent)
        // has already run.
        addAnnotationElementPropertyChangeListener(this.annotationElement);
    }

    protected abstract void initIdMap(final Map<ValueProperty, String> idMap);

    /**
     * The refresh is posted with asyncExec, so it runs later on the SWT UI thread rather than in
     * whichever thread fires the property change.
     */
    protected void addAnnotationElementPropertyChangeListener(
            final IAnnotationElement annotateElement)
    {
        annotateElement.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        element().refresh();
                    }

                });
            }
        });
    }


    public final IAnnotationElement getAnnotationElement()
    {
        return this.annotationElement;
    }

    /**
     * Finds the primary runtime of the faceted project that holds the annotation's source file and
     * bridges it to a server runtime. Returns null when the project is not faceted, or when the
     * facet lookup throws, in which case the exception is logged.
     */
    public IRuntime getRuntime()
    {

        try
        {
            IAnnotationElement annotationElement = getAnnotationElement();
            IFile sourceFile = annotationElement.getSourceFile();

            IProject project = sourceFile.getProject();
            IFacetedProject fp = ProjectFacetsManager.create(project);
            return fp == null ? null : RuntimeBridgeUtil.bridge(fp.getPrimaryRuntime());
        }
        catch (CoreException e)
        {
            LoggingService.logException(WebServicesCorePlugin.getDefault(), e,
                    "Could not determine project"); //$NON-NLS-1$
        }
        return null;
    }

    public abstract String getId();

    public final boolean isAnnotationSet()
    {
        return this.annotationElement.isAnnotationSet();
    }

    public final void setAnnotation()
    {
        this.annotationElement.setAnnotation();
    }

    public final void clearAnnotation()
    {
        this.annotationElement.clearAnnotation();
    }

    public final IStatus validateValue(final ValueProperty property,
            final String value)
    {
        return this.annotationElement.validateElementValue(idMap.get(property),
                value);
    }

    public final String getDefaultValue(final ValueProperty property)
    {
        return this.annotationElement.getDefaultElementValue(idMap
                .get(property));
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected PropertyBinding createBinding(final Property property)
    {
        final PropertyDef propertyDef = property.definition();

        // The enabled property is read-only and tracks presence of the annotation: read gives
        // "true" or "false" from isAnnotationSet, and any write throws.
        if ((Object) propertyDef == IJwsAnnotation.PROP_ENABLED)
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return Boolean
                            .toString(JwsAnnotationResource.this.isAnnotationSet());
                }

                @Override
                public void write(final String value)
                {
                    throw new UnsupportedOperationException();
                }
            };
        }
        else if ((Object) propertyDef instanceof ValueProperty)
        {
            final ValueProperty vprop = (ValueProperty) (Object) propertyDef;
            // The identifier is looked up once, when the binding is created, and captured by both
            // read and write.
            final String identifier = this.idMap.get(vprop);
            final IAnnotationElement annotation = getAnnotationElement();

            return new ValuePropertyBinding()
            {
                public String read()
                {
                    // An element that is not written in the annotation reads as null rather than
                    // as any stored text.
                    if (annotation.isElementSet(identifier))
                    {
                        return annotation.getElementValue(identifier);
                    }

                    return null;
                }

                public void write(final String value)
                {
                    // Writing null removes the element from the annotation; any other string,
                    // including an empty one, is stored as the element value.
                    if (value == null)
                    {
                        annotation.clearElement(identifier);
                    }
                    else
                    {
                        annotation.setElementValue(identifier, value);
                    }
                }
            };
        }

        // Reached for any property that is not a value property, such as a list property that the
        // subclass does not bind itself.
        throw new IllegalStateException();
    }

    /**
     * IFile adapts to the annotation's source file, and IProject adapts to that file's project or
     * to null when there is no file. Other types go to the default Resource adaptation.
     */
    @Override
    public <A> A adapt(final Class<A> adapterType)
    {
        if (adapterType == IFile.class)
        {
            return (A) this.annotationElement.getSourceFile();
        }
        if (adapterType == IProject.class)
        {
            IFile file = this.annotationElement.getSourceFile();

            if (file != null)
            {
                return (A) file.getProject();
            }

            return null;
        }

        return super.adapt(adapterType);
    }
}
