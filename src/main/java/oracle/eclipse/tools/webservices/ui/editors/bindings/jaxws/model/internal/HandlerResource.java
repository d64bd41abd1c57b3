/*
 * Shared base for SOAP and logical handler resources that wrap a JWSHandler. init builds mappers
 * for the handler's name and class name. It also builds a list mapper that wraps every base
 * JWSHandlerParameter in a HandlerParameterResource. createBinding returns the list mapper for the
 * parameters property, and small bindings that send name and class name reads and writes through
 * the value mappers. The class declares no abstract methods; subclasses only fix the concrete
 * handler kind. init must run before any binding or getter is used.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerParameter;
import oracle.eclipse.tools.webservices.model.jws.LayeredListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerParameter;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

public abstract class HandlerResource extends AbstractBindingsModelResource< JWSHandler > {

    /**
     * The parameter list mapper and the two value mappers are all null until init runs.
     */
    private LayeredListPropertyMapper< JWSHandlerParameter, IHandlerParameter > params;
    private ValuePropertyMapper< Value< String > > name;
    private ValuePropertyMapper< Value< String > > className;

    public HandlerResource( Resource parent, JWSHandler base ) {
        super( parent, base );
    }

    @Override
    public void init( Element element ) {
        super.init( element );
        this.name = new ValuePropertyMapper< Value< String > >( JWSHandler.PROP_NAME, ( Element ) this.getBase(),
                                                                IHandler.PROP_HANDLER_NAME, this.element() );
        this.className = new ValuePropertyMapper< Value< String > >( JWSHandler.PROP_CLASS_NAME, ( Element ) this.getBase(),
                                                                     IHandler.PROP_CLASS_NAME, this.element() );
        // Every parameter entry becomes a HandlerParameterResource parented to this handler,
        // whatever type or list parent the factory is given.
        this.params = new LayeredListPropertyMapper< JWSHandlerParameter, IHandlerParameter >( JWSHandler.PROP_PARAMETERS,
                                                                                              ( Element ) this.getBase(),
                                                                                              IHandler.PROP_PARAMETERS,
                                                                                              this.element(),
                                                                                              new LayeredListPropertyMapper.IListResourceFactory< JWSHandlerParameter, IHandlerParameter >() {

                                                                                                  public Resource createNewResource( ElementType type,
                                                                                                                                     JWSHandlerParameter fromElement,
                                                                                                                                     ElementList< IHandlerParameter > parent ) {
                                                                                                      return new HandlerParameterResource( HandlerResource.this,
                                                                                                                                           fromElement );
                                                                                                  }

                                                                                                  // Parameters have a single element type, so every
                                                                                                  // resource maps to IHandlerParameter.TYPE.
                                                                                                  public ElementType type( Resource resource ) {

                                                                                                      return IHandlerParameter.TYPE;
                                                                                                  }

                                                                                                  // Nothing is written to the base parameter, since
                                                                                                  // there is only one parameter type to record.
                                                                                                  public void setUnderlyingElementForType( ElementType type,
                                                                                                                                           JWSHandlerParameter fromElement ) {
                                                                                                  }
                                                                                              } );
        registerMapper( this.name );
        registerMapper( this.className );
    }

    @Override
    protected PropertyBinding createBinding( Property property ) {
        PropertyDef propertyDef = property.definition();
        // The list mapper also serves as the binding for the parameters list.
        if( propertyDef == IHandler.PROP_PARAMETERS ) {
            return this.params;
        }
        else if( propertyDef == IHandler.PROP_CLASS_NAME ) {
            // Class name reads and writes pass through the className mapper via getClassName and
            // setClassName.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                    setClassName( val );
                }

                public String read() {
                    return getClassName();
                }
            };
        }
        else if( propertyDef == IHandler.PROP_HANDLER_NAME ) {
            return new ValuePropertyBinding() {

                public void write( String value ) {
                    setHandlerName( value );
                }

                public String read() {
                    return getHandlerName();
                }
            };
        }
        else if( propertyDef == IHandler.PROP_DISPLAY_NAME ) {
            // Display name is read-only here; writes do nothing.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                }

                public String read() {
                    return getDisplayName();
                }
            };

        }
        else if( propertyDef == IHandler.PROP_DISPLAY_NAME_TYPE ) {
            return new ValuePropertyBinding() {

                public void write( String val ) {
                    setDisplayNameTypeString( val );
                }

                public String read() {
                    return getDisplayNameTypeString();
                }
            };

        }

        // Other properties get no binding from this class.
        return null;
    }

    /**
     * Reads through the className mapper, so it requires init to have run first.
     */
    public String getClassName() {
        return this.className.read();
    }

    public String getHandlerName() {
        return this.name.read();
    }

    public void setClassName( String className ) {
        this.className.setValue( className );
    }

    public void setHandlerName( String handlerName ) {
        this.name.setValue( handlerName );
    }


}
