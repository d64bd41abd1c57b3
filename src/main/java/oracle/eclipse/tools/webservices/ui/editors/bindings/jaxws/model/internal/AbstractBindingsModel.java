/*
 * Caches and combines validation for a binding-editor model element whose properties are mirrored
 * from other model elements. Subclasses register property mappers, which record each target
 * property with its source and collect the distinct source models; defaults and validation are
 * then delegated to those sources. validate(), validateMappedModels() and
 * validateMappedModelProperty() each skip their work and return their last stored status when a
 * hash of the bindings document's text matches the hash from their previous run. Display-name mode
 * is not stored here but read and written on the nearest ancestor that is an IBindingsModel.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import java.util.HashMap;
import java.util.HashSet;

import oracle.eclipse.tools.sapphire.modeling.legacy.AbstractModel;
import oracle.eclipse.tools.sapphire.modeling.legacy.IModel;
import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.ValueProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.ModelPropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindingsModel;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.IDocument;

public abstract class AbstractBindingsModel extends AbstractModel implements IBindingsModel
{
    /**
     * Only set by the constructor; getParentBindingsModel walks these links upward to reach the
     * model that holds the display-name mode.
     */
    private IModelElement parentElement;
    /**
     * Keyed by the mapper's target property on this element, so a second mapper for the same
     * property replaces the first.
     */
    private HashMap<ModelProperty, ModelPropertyMapper<ValueProperty>> propertyMap;
    /**
     * A set, so several mappers reading from the same source model add it once and it is validated
     * once per pass.
     */
    private HashSet<IModelElement> fromModelSet;

    public AbstractBindingsModel(ModelStore modelStore, ModelElementType type)
    {
        this(modelStore, type, null);
    }

    public AbstractBindingsModel(ModelStore modelStore, ModelElementType type, IModelElement parentElement)
    {
        super(type, modelStore);
        propertyMap = new HashMap<ModelProperty, ModelPropertyMapper<ValueProperty>>();
        fromModelSet = new HashSet<IModelElement>();
        this.parentElement = parentElement;
    }

    @Override
    public IModelElement getParentElement()
    {
        return parentElement;
    }

    /**
     * Per-operation cache and statistics: lastValidate holds the document hash from the last full
     * run, shortCut counts skipped runs, totalCalls counts all runs; toString gives
     * "(shortCut/totalCalls)", e.g. "(3/10)" after three skips in ten calls.
     */
    private static class ShortCutCounts
    {
        long lastValidate;
        long shortCut;
        long totalCalls;

        IStatus lastValidateStatus;

        ShortCutCounts()
        {
            lastValidate = 0;
            shortCut = 0;
            totalCalls = 0;
            lastValidateStatus = null;
        }

        public String toString()
        {
            return new StringBuilder("(").append(shortCut).append('/').append(totalCalls).append(")").toString();
        }
    }

    /**
     * The static counters total across every instance of this class, while the instance ones below
     * track this element alone; only the instance ones hold the cached hash and status.
     */
    private static ShortCutCounts staticValidateSpecificProperty = new ShortCutCounts();
    private static ShortCutCounts staticValidateModels = new ShortCutCounts();
    private static ShortCutCounts staticValidateCounts = new ShortCutCounts();
    private ShortCutCounts validateSpecificProperty = new ShortCutCounts();
    private ShortCutCounts validateModels = new ShortCutCounts();
    private ShortCutCounts validateCounts = new ShortCutCounts();

    /**
     * Returns false only when a text file buffer with a document exists for the model's file and
     * its hash equals the stored one; with no buffer manager, buffer or document the answer is
     * always true and the stored hash is left unchanged.
     */
    private static boolean doWeNeedToValidate(IModel jwsModel, ShortCutCounts perElementCounts, ShortCutCounts staticCounts)
    {
        perElementCounts.totalCalls++;
        staticCounts.totalCalls++;

        IFile bindingsFile = jwsModel.getEclipseFile();
        IPath bindingsFilePath = bindingsFile.getFullPath();

        ITextFileBufferManager fbManager = FileBuffers.getTextFileBufferManager();

        if (fbManager != null)
        {
            // Skips validation when the document content hash is unchanged
            ITextFileBuffer textFileBuffer = fbManager.getTextFileBuffer(bindingsFilePath);

            if (textFileBuffer != null)
            {
                IDocument document = textFileBuffer.getDocument();
                if (document != null)
                {
                    // String.hashCode() is an int widened to long, so equal text always gives an
                    // equal stamp, while different texts can share one.
                    long stamp = document.get().hashCode();
                    if (stamp == perElementCounts.lastValidate)
                    {
                        perElementCounts.shortCut++;
                        staticCounts.shortCut++;
                        return false;
                    }

                    perElementCounts.lastValidate = stamp;
                }
            }
        }

        return true;
    }

    @Override
    public IStatus validate()
    {
        // Uses its own counters, separate from validateMappedModels, so both calls below see the
        // same document and each decides independently whether to rerun.
        boolean needToValidate = doWeNeedToValidate(getModel(), validateCounts, staticValidateCounts);
        if (!needToValidate)
            return validateCounts.lastValidateStatus;

        IStatus returnStatus = Status.OK_STATUS;

        // First validate all of the mapped models
        IStatus mappedStatus = validateMappedModels();
        // Severities are ordered OK 0, INFO 1, WARNING 2, ERROR 4, so a WARNING from the sources
        // replaces OK, and a later ERROR from super.validate() would replace that WARNING.
        if (mappedStatus.getSeverity() > returnStatus.getSeverity())
        {
            returnStatus = mappedStatus;
        }

        // If we've not already reached the most severe status possible, dig
        // into our local validations
        if (returnStatus.getSeverity() != Status.ERROR)
        {
            IStatus status = super.validate();
            if (status.getSeverity() > returnStatus.getSeverity())
            {
                returnStatus = status;
            }
        }

        // Stored so a later call on unchanged text can return it without validating again.
        validateCounts.lastValidateStatus = returnStatus;
        return returnStatus;
    }

    //  ****************************************************
    //  Generic Name APIs
    //  ****************************************************

    @Override
    public void setDisplayNameType(DisplayNameType type)
    {
        // Requires some ancestor to be an IBindingsModel, because the lookup returns null when the
        // parent chain ends without one.
        IBindingsModel endpointInterface = getParentBindingsModel(this);
        endpointInterface.setDisplayNameType(type);
    }

    @Override
    public DisplayNameType getDisplayNameType()
    {
        IBindingsModel endpointInterface = getParentBindingsModel(this);
        return endpointInterface.getDisplayNameType();
    }

    @Override
    public StringValue getDisplayName()
    {
        // Requires the subclass to return a property for the current mode from
        // getJavaNameValueProperty or getWSDLNameValueProperty; the base versions give null.
        DisplayNameType displayNameType = getDisplayNameType();
        ValueProperty modelProperty = getValuePropertyForType(displayNameType);

        StringValue sv = (StringValue) modelProperty.invokeGetterMethod(this);
        String displayName = sv.getString();

        ValueProperty displayNameValueProp = getDisplayNameValueProperty();
        // The text comes from the JAVA or WSDL property but is wrapped against the DisplayName
        // property, so callers see one property whatever the mode.
        return new StringValue(this, displayNameValueProp, displayName);
    }

    @Override
    public String getDefaultValue(ValueProperty modelProperty)
    {
        // Only works for properties registered through registerMapper; the default is whatever the
        // source property reports for its source model.
        ModelPropertyMapper<ValueProperty> propertyMapper = propertyMap.get(modelProperty);
        ValueProperty fromProp = (ValueProperty) propertyMapper.getFromProperty();
        IModelElement fromModel = propertyMapper.getFromModel();

        return fromProp.getDefaultValue(fromModel);
    }

    @Override
    public ValueProperty getValuePropertyForType(DisplayNameType displayNameType)
    {
        // Any other mode, including null, gives null.
        if (displayNameType == DisplayNameType.JAVA)
        {
            return getJavaNameValueProperty();
        }
        else if (displayNameType == DisplayNameType.WSDL)
        {
            return  getWSDLNameValueProperty();
        }

        return null;
    }

    //  ****************************************************
    //  Internal Implementation
    //  ****************************************************

    public IStatus validateMappedModels()
    {
        boolean needToValidate = doWeNeedToValidate(getModel(), validateModels, staticValidateModels);
        if (!needToValidate)
            return validateModels.lastValidateStatus;

        IStatus returnStatus = Status.OK_STATUS;

        // Iteration order of the set is unspecified, and the loop stops at the first source that
        // brings the result to ERROR.
        for (IModelElement mappedModel : fromModelSet)
        {
            IStatus mappedModelStatus = mappedModel.validate();

            if (mappedModelStatus.getSeverity() > returnStatus.getSeverity())
            {
                returnStatus = mappedModelStatus;
            }

            if (returnStatus.getSeverity() == Status.ERROR)
                break;
        }

        validateModels.lastValidateStatus = returnStatus;
        return returnStatus;
    }

    public IStatus validateMappedModelProperty(ValueProperty property)
    {
        // The cached status is not keyed by property, so on unchanged text a call for any property
        // returns the status stored by the last full run of this method.
        boolean needToValidate = doWeNeedToValidate(model, validateSpecificProperty, staticValidateSpecificProperty);
        if (!needToValidate)
            return validateSpecificProperty.lastValidateStatus;

        ModelPropertyMapper<ValueProperty> propMapper = propertyMap.get(property);
        IModelElement propertyModelElement = propMapper.getFromModel();
        ValueProperty modelProperty = (ValueProperty) propMapper.getFromProperty();

        validateSpecificProperty.lastValidateStatus = modelProperty.validate(propertyModelElement);
        return validateSpecificProperty.lastValidateStatus;
    }

    protected void registerMapper(ModelPropertyMapper<ValueProperty> mm)
    {
        // Mappers whose target is another element are ignored, so a subclass may pass any mapper
        // it builds.
        if (mm.getToModel() == this)
        {
            propertyMap.put(mm.getToProperty(), mm);
            fromModelSet.add(mm.getFromModel());
        }
    }

    // Subclasses override these to select the properties behind the JAVA and WSDL display names.

    protected ValueProperty getJavaNameValueProperty()
    {
        return null;
    }

    protected ValueProperty getWSDLNameValueProperty()
    {
        return null;
    }

    protected ValueProperty getDisplayNameValueProperty()
    {
        // Looks the property up by the name "DisplayName" on this element's type and casts it to
        // ValueProperty.
        ValueProperty vp = (ValueProperty)getModelElementType().getProperty("DisplayName");

        return vp;
    }

    /**
     * Recurses up parent links until it finds an IBindingsModel; the element passed in is never
     * returned itself.
     */
    private static IBindingsModel getParentBindingsModel(IModelElement modelElem)
    {
        IModelElement parentElem = modelElem.getParentElement();
        if (parentElem == null)
        {
            return null;
        }

        if (parentElem instanceof IBindingsModel)
        {
            return (IBindingsModel) parentElem;
        }

        return getParentBindingsModel(parentElem);
    }
}
