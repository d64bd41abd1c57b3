/*
 * An in-memory Sapphire resource that stores property data inside bindings built by createBinding,
 * with no backing file. Each element, root or child, gets its own instance, linked to its parent.
 * The root also carries the writer context and the signature-to-IMethod map that the wizard sets
 * in init, and model code can fetch them from any resource through root().
 */
package oracle.eclipse.tools.webservices.ui.wizards.jws.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.sapphire.ElementProperty;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ImpliedElementProperty;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.ElementPropertyBinding;

/**
 * The JWSFromExistingModelResource defines the resource for the IJWSFromExistingModel
 * element.
 *
 */
public class JWSFromExistingModelResource
    
    extends Resource {
    
    /**
     * Returned through the bindings' type(resource), which tells Sapphire which element type a
     * child resource holds.
     */
    private final ElementType type;
    /**
     * Null until the wizard calls setContext, which it skips when the selection is not a
     * compilation unit.
     */
    private JWSWriterContext context;
    /**
     * Starts as an empty map that cannot be modified, so lookups work before init supplies the
     * real map.
     */
    private Map<String, IMethod> methodMap = Collections.emptyMap(); 

    public JWSFromExistingModelResource( final ElementType type ) {
        this(type, null);
    }

    public JWSFromExistingModelResource( final ElementType type, final JWSFromExistingModelResource parent ) {
        
        super(parent );
        this.type = type;
    }

    public ElementType type() {
        return this.type;
    }
    
    @Override
    public JWSFromExistingModelResource parent() {
        // Every child resource built by the bindings below is of this class and points to its
        // creator, so the cast holds all the way up the chain.
        return (JWSFromExistingModelResource) super.parent();
    }
    
    @Override
    public JWSFromExistingModelResource root() {
        return (JWSFromExistingModelResource) super.root();
    }

    public Map<String, IMethod> getMethodMap() {
        return methodMap;
    }

    public void setMethodMap( final Map<String, IMethod> methodMap ) {
    
        this.methodMap = methodMap;
        // Refreshing the Methods list makes the model re-read it once the map is present. This
        // needs the resource to be attached to its element already.
        this.element().property( IJWSFromExistingModel.PROP_METHODS ).refresh();
    }

    protected PropertyBinding createBinding( final Property property ) {
        
        final Object binding;
        
        final PropertyDef definition = property.definition();
        
        if( definition instanceof ValueProperty )
        {
            // Each value property keeps its raw string here. It reads null until written, which
            // leaves the property at its declared default, for example "true" for enable.
            binding = new ValuePropertyBinding()
            {
                private String value;
                
                public String read()
                {
                    return this.value;
                }
                
                public void write( final String value )
                {
                    this.value = value;
                }
            };
        }
        else if( definition instanceof ImpliedElementProperty )
        {
            // An implied element always exists. Its child resource is built once, in the
            // initializer, so read never returns null.
            binding = new ElementPropertyBinding()
            {
                private final JWSFromExistingModelResource element;
                
                {
                    this.element = new JWSFromExistingModelResource( 
                            property.definition().getType(), JWSFromExistingModelResource.this );
                }
                
                public ElementType type( final Resource resource )
                {
                    return ( (JWSFromExistingModelResource) resource ).type();
                }
                
                public Resource read()
                {
                    return this.element;
                }
            };
        }
        else if( definition instanceof ElementProperty )
        {
            // An optional child element. It reads null until create is called, and remove clears
            // it.
            binding = new ElementPropertyBinding()
            {
                private JWSFromExistingModelResource element;
                
                public ElementType type( final Resource resource )
                {
                    return ( (JWSFromExistingModelResource) resource ).type();
                }
                
                public Resource read()
                {
                    return this.element;
                }
                
                public Resource create( final ElementType type )
                {
                    this.element = new JWSFromExistingModelResource( type, JWSFromExistingModelResource.this );
                    return this.element;
                }
                
                public void remove()
                {
                    this.element = null;
                }
            };
        }
        else if( definition instanceof ListProperty )
        {
            // List rows are kept in order in an ArrayList. Each inserted row gets a new child
            // resource of the requested type.
            binding = new ListPropertyBinding()
            {
                private final List<Resource> list = new ArrayList<Resource>();
                
                public ElementType type( final Resource resource )
                {
                    return ( (JWSFromExistingModelResource) resource ).type();
                }
                
                public List<Resource> read()
                {
                    return this.list;
                }
                
                public Resource insert( final ElementType type,
                                        final int position )
                {
                    final JWSFromExistingModelResource resource
                        = new JWSFromExistingModelResource( type, JWSFromExistingModelResource.this );
                    
                    this.list.add( position, resource );
                    
                    return resource;
                }
                
                @Override
                public void move( final Resource resource,
                                  final int position )
                {
                    // The order of remove and add depends on direction, so indices stay valid. For
                    // [A,B,C], moving C to 0 removes index 2 then adds at 0, giving [C,A,B].
                    // Moving A to 2 adds at 2, giving [A,B,A,C], then removes index 0, giving
                    // [B,A,C].
                    final int oldPosition = this.list.indexOf( resource );
                    
                    if( position < oldPosition )
                    {
                        this.list.remove( oldPosition );
                        this.list.add( position, resource );
                    }
                    else
                    {
                        this.list.add( position, resource );
                        this.list.remove( oldPosition );
                    }
                }
                
                public void remove( final Resource resource )
                {
                    // Removes the first entry equal to the given resource; an absent resource
                    // leaves the list as it is.
                    this.list.remove( resource );
                }
            };
        }
        else
        {
            // Any other kind of property gets no binding.
            binding = null;
        }
        
        return (PropertyBinding) binding;
    }

    public JWSWriterContext getContext() {
        return context;
    }

    /**
     * Unlike setMethodMap, this does not refresh any property.
     */
    public void setContext( final JWSWriterContext context ) {
        this.context = context;
    }
    
}
