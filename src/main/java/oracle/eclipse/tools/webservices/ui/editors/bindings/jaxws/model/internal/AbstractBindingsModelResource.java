package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import oracle.eclipse.tools.webservices.model.BaseResource;
import oracle.eclipse.tools.webservices.model.jws.ModelPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.DisplayNameType;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindings;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindingsModel;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IDocument;
import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.Status;

/**
 * Abstract resource that wraps a base model element from another model
 * and uses PropertyMappers to map that model's property values onto
 * this element. This class handles the base functionality such as
 * registering mappers, keeping track of them and validating the
 * mapped models.
 *
 * @param <BASE_ELEMENT>
 *  The type of the wrapped base element
 */
public abstract class AbstractBindingsModelResource< BASE_ELEMENT > 
    extends BaseResource< BASE_ELEMENT > 
        
{
    /**
     * We keep a list of fromProperty to toProperty pairings as
     * well as we keep a list of fromModel elements. The toModel
     * will always be this element
     */
    private HashMap< PropertyDef, ModelPropertyMapper< ValueProperty > > propertyMap;
    /**
     * Keyed by the target property definition; a second mapper for the same target replaces the
     * first. The set holds each source element once, however many mappers share it, so
     * validateMappedModels validates each source only once.
     */
    private HashSet< Element > fromModelSet;

    /**
     * A shortcut utility class to remember the last time this file was
     * validated and save us from calling down to the underlying Model.
     */ 
    private static class ShortCutCounts
    {
        // starts outside the int hash range so the first check never matches
        long lastValidate = Long.MIN_VALUE, shortCut = 0, totalCalls = 0;
        Status lastValidateStatus = null;
        
        @Override
        public String toString()
        {
            // Formats as "(shortCut/totalCalls)", e.g. 3 cached answers out of 10 calls gives
            // "(3/10)".
            return new StringBuilder( "(" ) .append( shortCut ).append( '/' )
                    .append( totalCalls ).append( ")" ).toString();
        }
    };
    
    /**
     * The static counters add up calls across all instances. The instance counters below hold each
     * resource's own cache.
     */
    private static ShortCutCounts staticValidateSpecificProperty    = new ShortCutCounts();
    private static ShortCutCounts staticValidateModels              = new ShortCutCounts();
    private static ShortCutCounts staticValidateCounts              = new ShortCutCounts();

    /**
     * Each validation entry point keeps its own counts, so a status cached by one method is never
     * returned by another.
     */
    private ShortCutCounts validateSpecificProperty                 = new ShortCutCounts();
    private ShortCutCounts validateModels                           = new ShortCutCounts();
    private ShortCutCounts validateCounts                           = new ShortCutCounts();
    private ValueProperty lastValidatedProperty                     = null;

    public AbstractBindingsModelResource( Resource parent, 
                                          BASE_ELEMENT base )
    {
        super( parent, base );
        this.propertyMap    = new HashMap< PropertyDef, ModelPropertyMapper< ValueProperty > >();
        this.fromModelSet   = new HashSet< Element >();
    }

    /**
     * Normal implementation of createBinding search for the mapper
     * implementation which MUST be added prior to this initiation
     * 
     * @param Property prop 
     * The property to search and set binding on
     * 
     */
    protected PropertyBinding createBinding( Property prop )
    {
        if( prop == null )
        {
            return null;
        }
        
        // The lookup uses the property definition. A missing mapper, or one that is not a
        // ValuePropertyMapper, gives a null binding.
        ModelPropertyMapper< ValueProperty > mapper = propertyMap.get( prop.definition() );
        
        if( mapper instanceof ValuePropertyMapper )
        {
            return createValuePropertyMapperBinding( (ValuePropertyMapper) mapper );
        }

        return null;
    }
    
    /**
     * A simple method to generically create a ValuePropertyBinding
     * from a ValuePropertyMapper
     * @param mapper
     *  The mapper to set binding on
     * return
     *  The mapped up ValuePropertyBinding
     */
    protected PropertyBinding createValuePropertyMapperBinding(
            final ValuePropertyMapper mapper )
    {
        // Reads and writes go straight through the mapper; the binding itself holds no value.
        return new ValuePropertyBinding()
        {
            @Override
            public String read()
            {
                return mapper.read();
            }

            @Override
            public void write( String value )
            {
                mapper.setValue( value );
            }
            
        };
    }
    
    /**
     * A simple method on whether or not we need to spend CPU
     * cycles to validate
     * 
     * @param Element e
     *  The element to validate
     * 
     * @param ShortCutCounts counts
     *  The specific ShortCutCounts class we need to remember this against
     *  
     * @param ShortCutCounts staticCounts
     *  A static memory counter level MUST be provided as well
     *  
     * return
     *  True if we need to validate, false if our cached copy is valid.
     */
    private static boolean doWeNeedToValidate( Element e,
                                               ShortCutCounts counts,
                                               ShortCutCounts staticCounts)
    {
        // totalCalls counts every call, including calls that go on to validate.
        ++counts.totalCalls;
        ++staticCounts.totalCalls;
        
        // The cache key is the hash of the text in the editor's file buffer. Without a buffer
        // manager, buffer or document the method always asks to validate and leaves the stored
        // stamp alone.
        IFile file = (IFile)e.resource().adapt( IFile.class );
        IPath path = file.getFullPath();
        ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();

        if (manager != null)
        {
            ITextFileBuffer buffer = manager.getTextFileBuffer(path, LocationKind.IFILE);
            if (buffer != null)
            {
                IDocument doc = buffer.getDocument();
                if (doc != null)
                {
                    // The int hash is widened to long, so it can never equal the Long.MIN_VALUE
                    // starting stamp. Equal hashes are taken to mean unchanged text.
                    long stamp = doc.get().hashCode();
                    if (stamp == counts.lastValidate)
                    {
                        ++counts.shortCut;
                        ++staticCounts.shortCut;
                        
                        return false;
                    }
                    
                    // The stamp is stored before the caller runs validation and saves its status.
                    counts.lastValidate = stamp;
                }
            }
        }
        
        return true;
    }
    
    /**
     * The validate method implementation for our ModelPropertyMappers
     * in this class
     * 
     * return
     *  The Status of the mappers combined with the Element's fork
     */
    public Status validate()
    {        
        // The cached status is returned only while the document text hash is unchanged.
        if (!doWeNeedToValidate(element(), validateCounts, staticValidateCounts))
        {
            return validateCounts.lastValidateStatus;
        }

        Status status = Status.createOkStatus();
        Status tempStatus = null;
        
        // Mapped source models are checked first. The element's own validation is skipped once
        // they already report ERROR.
        tempStatus = validateMappedModels();

        // A higher severity code means more severe, and only a strictly higher one replaces the
        // current status, so the earlier of two equal statuses is kept.
        if( tempStatus.severity().code() > status.severity().code() )
        {
            status = tempStatus;
        }
        
        if ( status.severity() != Status.Severity.ERROR )
        {
            tempStatus = element().validation();

            if( tempStatus.severity().code() > status.severity().code() )
            {
                status = tempStatus;
            }
        }
        validateCounts.lastValidateStatus = status;
        
        return status;
    }
    
    /**
     * Set whether to display the implied name in our designer or the WSDL
     * name
     * @param displayNameType
     */
    public void setDisplayNameType( final DisplayNameType displayNameType )
    {
        // Requires an IBindings ancestor. Only getDisplayNameTypeString checks for its absence.
        IBindings parent = ( IBindings ) ( this.element().nearest( IBindings.class ));
        parent.setDisplayNameType( displayNameType );
    }
    
    public void setDisplayNameTypeString(String useJavaImpliedName)
    {
        IBindings parent = ( IBindings ) ( this.element().nearest( IBindings.class ));
        parent.setDisplayNameType( useJavaImpliedName );
    }
    
    /**
     * @return
     *  Return whether to display the implied name in our designer or the WSDL
     * name
     */
    public DisplayNameType getDisplayNameType()
    {
        IBindings parent = ( IBindings ) ( this.element().nearest( IBindings.class ));
        return parent.getDisplayNameType().content();
    }
    
    public String getDisplayNameTypeString()
    {
        IBindings parent = ( IBindings ) ( this.element().nearest( IBindings.class ));
        if( parent != null )
        {
            // Returns null when there is no IBindings ancestor.
            return parent.getDisplayNameType().text(); 
        }
        return null;
    }

    public String getDisplayName()
    {
        // Gives null when the type is neither JAVA nor WSDL, or when a subclass keeps the null
        // getters below.
        ValueProperty vp = getValuePropertyForType( getDisplayNameType() );
        if( vp != null )
        {
            Value<String> value = (Value<String>) element().property( vp );
            return value.text();
        }
        return null;
    }
    
    public String getDefaultValue( ValueProperty vp )
    {
        // Looked up by target property. The result is the default of the mapped source property,
        // and "" when the property is unmapped.
        ModelPropertyMapper mapper = propertyMap.get( vp );
        if( mapper != null )
        {
            ValueProperty fromProperty  = (ValueProperty) mapper.getFromProperty();
            Value<String> temp          =  mapper.getFromModel().property( fromProperty ); 
            return temp.service( DefaultValueService.class ).value();
        }

        return "";
    }
    
    public ValueProperty getValuePropertyForType(DisplayNameType displayNameType)
    {
        if( displayNameType == DisplayNameType.JAVA )
        {
            return getJavaNameValueProperty();
        }
        else if( displayNameType == DisplayNameType.WSDL )
        {
            return getWSDLNameValueProperty();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Method go down and get the status of all of the mapped models
     * thus setting all of the toProperties of this model with the value
     * of the fromModel's values; then it returns the status of all of the
     * fromModels combined into one; assuming they were ever changed.
     * 
     * return
     *  The status of the fromModels
     */
    
    public Status validateMappedModels()
    {
        if ( !doWeNeedToValidate( element(), validateModels, staticValidateModels ) )
        {
            return validateModels.lastValidateStatus;
        }
        
        Status status = Status.createOkStatus();
        Status tempStatus = null;
        
        // Stops at the first ERROR, so the remaining source models are not validated. HashSet
        // iteration order decides which sources get checked first.
        for ( Iterator< Element > itr = fromModelSet.iterator() ; itr.hasNext() ; )
        {
            Element e = itr.next();
            tempStatus = e.validation();
             
            if ( tempStatus.severity().code() > status.severity().code() )
            {
                status = tempStatus;
            }
            
            if ( status.severity() == Status.Severity.ERROR )
            {
                break;
            }
        }
        validateModels.lastValidateStatus = status;
        
        return status;
    }
    
    /**
     * Method go down and get the status of a specific property's
     * FROM status.
     * 
     * @param toProperty
     *  The toProperty that was mapped to a FROM Element
     * 
     * return
     *  The status of that particular property's FROM model validation
     */
    public Status validateMappedPropertyDef(
            ValueProperty toProperty )
    {
        boolean sameProperty = ( toProperty == lastValidatedProperty );
        lastValidatedProperty = toProperty;
        if (!doWeNeedToValidate(element(), validateSpecificProperty, staticValidateSpecificProperty) && sameProperty)
        {
            return validateSpecificProperty.lastValidateStatus;
        }
        
        // With no mappers registered, the previous cached status is returned, which is null on a
        // first call. When mappers exist, toProperty must be one of the registered targets.
        if ( !propertyMap.isEmpty() )
        {
            ModelPropertyMapper mapper      = propertyMap.get( toProperty );
            ValueProperty fromProperty      = (ValueProperty) mapper.getFromProperty();
            Element fromElement             = mapper.getFromModel();
            validateSpecificProperty.lastValidateStatus = fromElement.property( fromProperty ).validation();
        }
        
        return validateSpecificProperty.lastValidateStatus; 
    }

    /**
     * When you add a Mapper to this class, make sure you call this
     * method to register it
     * 
     * @param mapper
     *  The mapper to register
     */
    protected void registerMapper( ModelPropertyMapper< ValueProperty > mapper )
    {
        // Mappers whose target is another element are ignored and never appear in the map or the
        // source set.
        if ( mapper.getToModel() == element() )
        {
            propertyMap.put( mapper.getToProperty(), mapper );
            fromModelSet.add( mapper.getFromModel() );
        }
    }

    /**
     * A simple method to insure that the Java Name Property is mapped
     * proeprly
     * 
     * @return
     *  The ValueProperty for the Java Name Property
     */
    protected ValueProperty getJavaNameValueProperty()
    {
        // The base returns null. Subclasses override this and the WSDL getter so getDisplayName
        // can resolve a property.
        return null;
    }

    /**
     * A simple method to insure tha the WSDL Name Property is 
     * mapped proerly 
     * 
     * @return
     *  THe ValueProperty for the WSDL Name Property
     */
    protected ValueProperty getWSDLNameValueProperty()
    {
        return null;
    }
    
    /**
     * A simple method that returns the ValueProperty for the DIsplayName
     * property of interest for this model
     * @return
     *  The Value Property to use for the getDisplayName and setDisplayName
     * methods
     */
    protected ValueProperty getDisplayNameValueProperty()
    {
        @SuppressWarnings("unchecked")
        ValueProperty v = (ValueProperty) element().type().property("DisplayName");
        return v;
    }
    
    /**
     * Walks up the parent chain to the nearest IBindings element.
     */
    protected static IBindingsModel getParentBindingsModel( Element e )
    {
        // Returns e itself when it is an IBindings. Otherwise it walks up the parent chain and
        // gives null once a parent is missing.
        if ( e instanceof IBindings )
        {
            return (IBindingsModel) e;
        }
        
        Element parentElement = null;
        
        if(e.parent() != null)
        {
            parentElement = e.parent().element();
        }
        
        if ( parentElement == null )
        {
            return null;
        }
        else if ( parentElement instanceof IBindings )
        {
            return (IBindings) parentElement;
        }
        else
        {
            return getParentBindingsModel( parentElement );
        }
    }
}
