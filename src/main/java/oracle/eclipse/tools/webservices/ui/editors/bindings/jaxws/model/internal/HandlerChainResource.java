/*
 * Adapts a JWSHandlerChain model element to the IHandlerChain editor element. init builds mappers
 * between the base element's service name, port name, protocol and handler list properties and the
 * matching editor properties. createBinding then hands out those mappers, or small bindings that
 * call the getters and setters here. The type and applies-to values are not stored; they are
 * derived from which of the three selectors is non-null. Each handler list entry is wrapped by
 * createHandler, which picks a SOAP or logical resource and writes that kind back onto the base
 * handler.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerType;
import oracle.eclipse.tools.webservices.model.jws.LayeredListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerChain;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ILogicalHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISOAPHandler;

import org.eclipse.core.resources.IProject;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

public class HandlerChainResource extends AbstractBindingsModelResource< JWSHandlerChain > {

    /**
     * Each mapper links one base JWSHandlerChain property to one editor property. All four stay
     * null until init runs, so no getter or binding may be used before then.
     */
    private ValuePropertyMapper< Value< String > > serviceName;
    private ValuePropertyMapper< Value< String > > portName;
    private ValuePropertyMapper< Value< String > > protocol;
    private LayeredListPropertyMapper< JWSHandler, IHandler > handlers;

    public HandlerChainResource( Resource parent, JWSHandlerChain base ) {
        super( parent, base );
    }

    @Override
    public void init( Element element ) {
        // The superclass is set up before the mappers are built from getBase() and element().
        super.init( element );

        this.serviceName = new ValuePropertyMapper< Value< String > >( JWSHandlerChain.PROP_SERVICE_NAME, ( Element ) this.getBase(),
                                                                       IHandlerChain.PROP_SERVICE_NAME_PATTERN_VALUE, this.element() );
        this.portName = new ValuePropertyMapper< Value< String > >( JWSHandlerChain.PROP_PORT_NAME, ( Element ) this.getBase(),
                                                                    IHandlerChain.PROP_PORT_NAME_PATTERN_VALUE, this.element() );
        this.protocol = new ValuePropertyMapper< Value< String > >( JWSHandlerChain.PROP_PROTOCOL, ( Element ) this.getBase(),
                                                                    IHandlerChain.PROP_PROTOCOL_BINDINGS, this.element() );
        // The anonymous factory controls how each base JWSHandler becomes an editor resource, and
        // how an editor type chosen for an entry is recorded on the base handler.
        this.handlers = new LayeredListPropertyMapper< JWSHandler, IHandler >( JWSHandlerChain.PROP_HANDLERS, ( Element ) this.getBase(),
                                                                              IHandlerChain.PROP_HANDLERS, this.element(),
                                                                              new LayeredListPropertyMapper.IListResourceFactory< JWSHandler, IHandler >() {

                                                                                  public Resource createNewResource( ElementType type,
                                                                                                                     JWSHandler fromElement,
                                                                                                                     ElementList< IHandler > parent ) {
                                                                                      // The list parent passed in is not used; every
                                                                                      // handler resource is parented to this chain
                                                                                      // resource.
                                                                                      return createHandler( type, fromElement,
                                                                                                            HandlerChainResource.this );
                                                                                  }

                                                                                  // Any resource that is not a SOAPHandlerResource,
                                                                                  // including a LogicalHandlerResource, reports the
                                                                                  // logical handler type.
                                                                                  public ElementType type( Resource resource ) {
                                                                                      if( resource instanceof SOAPHandlerResource ) {
                                                                                          return ISOAPHandler.TYPE;
                                                                                      }
                                                                                      return ILogicalHandler.TYPE;
                                                                                  }

                                                                                  // Any type other than ISOAPHandler.TYPE is recorded
                                                                                  // as LOGICAL on the base handler, so there are only
                                                                                  // two outcomes.
                                                                                  public void setUnderlyingElementForType( ElementType type,
                                                                                                                           JWSHandler fromElement ) {
                                                                                      if( type == ISOAPHandler.TYPE ) {
                                                                                          fromElement.setHandlerType( JWSHandlerType.SOAP );
                                                                                      }
                                                                                      else {
                                                                                          fromElement.setHandlerType( JWSHandlerType.LOGICAL );
                                                                                      }
                                                                                  }
                                                                              } );

    }

    @Override
    protected PropertyBinding createBinding( Property property ) {
        PropertyDef propertyDef = property.definition();
        // The handler list mapper itself is returned as the binding, so list reads and edits go
        // through it.
        if( propertyDef == IHandlerChain.PROP_HANDLERS ) {
            return this.handlers;
        }
        else if( propertyDef == IHandlerChain.PROP_SERVICE_NAME_PATTERN_VALUE ) {
            // Service name pattern is read-only through this binding: write does nothing. The port
            // and protocol bindings below pass writes on to their mappers instead.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                }

                public String read() {
                    return getServiceNamePatternValue();
                }
            };
        }
        else if( propertyDef == IHandlerChain.PROP_TYPE ) {
            // The type label is derived by getType and has no stored value, so writes do nothing.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                }

                public String read() {
                    return getType();
                }
            };
        }
        else if( propertyDef == IHandlerChain.PROP_PORT_NAME_PATTERN_VALUE ) {
            // Port name pattern writes go through setPortNamePatternValue to the portName mapper.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                    setPortNamePatternValue( val );
                }

                public String read() {
                    return getPortNamePatternValue();
                }
            };
        }
        else if( propertyDef == IHandlerChain.PROP_PROTOCOL_BINDINGS ) {
            // Protocol bindings are editable through the protocol mapper.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                    setProtocolBindings( val );
                }

                public String read() {
                    return getProtocolBindings();
                }
            };
        }
        else if( propertyDef == IHandlerChain.PROP_APPLIES_TO ) {
            // Applies-to text is derived by getAppliesTo; writes do nothing.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                }

                public String read() {
                    return getAppliesTo();
                }
            };
        }
        else if( propertyDef == IHandlerChain.PROP_DISPLAY_NAME ) {
            // Display name comes from the superclass getDisplayName and cannot be set through this
            // binding.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                }

                public String read() {
                    return getDisplayName();
                }
            };

        }
        else if( propertyDef == IHandlerChain.PROP_DISPLAY_NAME_TYPE ) {
            // Display name type is both read and written through superclass methods.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                    setDisplayNameTypeString( val );
                }

                public String read() {
                    return getDisplayNameTypeString();
                }
            };

        }

        // Any other property gets no binding from this class.
        return null;
    }

    /**
     * Classifies the chain by which selectors are present. Exactly one of service name, port name
     * or protocol bindings being non-null gives that selector's label; none gives the global
     * label; two or more give the unknown label. For example, a service name and a port name both
     * set fall to the else branch. An empty but non-null string still counts as present.
     */
    public String getType() {
        String retval = "";
        boolean serviceType = this.getServiceNamePatternValue() != null;
        boolean portType = this.getPortNamePatternValue() != null;
        boolean protocolType = this.getProtocolBindings() != null;

        if( !serviceType && !portType && !protocolType ) {
            retval = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_global_label;
        }
        else if( serviceType && !portType && !protocolType ) {
            retval = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_service_label;
        }
        else if( !serviceType && portType && !protocolType ) {
            retval = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_port_label;
        }
        else if( !serviceType && !portType && protocolType ) {
            retval = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_protocol_label;
        }
        else {
            retval = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_unknown_label;
        }

        return retval;
    }

    /**
     * Uses the same branching as getType, but returns the selector's own text instead of a label.
     * For example, if only a port pattern is set, that pattern is returned. No selector gives the
     * global label, and several give the unknown label.
     */
    public String getAppliesTo() {
        String retval = "";
        boolean serviceType = this.getServiceNamePatternValue() != null;
        boolean portType = this.getPortNamePatternValue() != null;
        boolean protocolType = this.getProtocolBindings() != null;

        if( !serviceType && !portType && !protocolType ) {
            retval = Messages.jaxws_custom_bindings_file_editor_handler_chain_applies_to_global_label;
        }
        else if( serviceType && !portType && !protocolType ) {
            retval = this.getServiceNamePatternValue();
        }
        else if( !serviceType && portType && !protocolType ) {
            retval = this.getPortNamePatternValue();
        }
        else if( !serviceType && !portType && protocolType ) {
            retval = this.getProtocolBindings();
        }
        else {
            retval = Messages.jaxws_custom_bindings_file_editor_handler_chain_applies_to_unknown_label;
        }

        return retval;
    }

    /**
     * Reads through the serviceName mapper, so it requires init to have run.
     */
    public String getServiceNamePatternValue() {
        return this.serviceName.read();
    }

    public void setServiceNamePatternValue( String value ) {
        this.serviceName.setValue( value );
    }

    public void setPortNamePatternNamespace( String newValue ) {
    }

    public String getPortNamePatternValue() {
        return this.portName.read();
    }

    public void setPortNamePatternValue( String value ) {
        this.portName.setValue( value );
    }

    public String getProtocolBindings() {
        return this.protocol.read();
    }

    public void setProtocolBindings( String protocolBindings ) {
        this.protocol.setValue( protocolBindings );
    }

    /**
     * Picks the resource class for a base handler. A non-blank class name wins over any type
     * passed in: the class is logical if it is assignable to the JAX-WS LogicalHandler interface,
     * and SOAP otherwise. With no class name, a passed type is kept. If no type is passed either,
     * the handler's stored type is used, defaulting to SOAP when that is unset too. The final kind
     * is always written back to the base handler before it is wrapped.
     */
    private HandlerResource createHandler( ElementType type, JWSHandler jwsHandler, Resource parent ) {
        String clsName = jwsHandler.getClassName().text();

        // Check type through the JWSHandler
        if( clsName != null && !clsName.trim().equals( "" ) ) {
            // Check if this handler is a JAX-WS LogicalHandler or a SOAPHandler
            IProject project = jwsHandler.adapt( IProject.class );
            // The class is resolved in the project that the handler adapts to.
            if( ClassUtil.isAssignableFrom( clsName, "javax.xml.ws.handler.LogicalHandler", project ) ) {
                type = ILogicalHandler.TYPE;
            }
            else {
                type = ISOAPHandler.TYPE;
            }
        }
        else if( type == null ) {
            JWSHandlerType jwsType = jwsHandler.getHandlerType().content();
            if( jwsType != null ) {
                if( JWSHandlerType.SOAP.equals(jwsType)) {
                    type = ISOAPHandler.TYPE;
                }
                else {
                    type = ILogicalHandler.TYPE;
                }
            }
            else {
                type = ISOAPHandler.TYPE;
            }
        }

        // Any type other than ISOAPHandler.TYPE, including ILogicalHandler.TYPE, falls through to
        // the logical wrapper. Writing the type first keeps the stored handler type in line with
        // the wrapper class.
        if( type == ISOAPHandler.TYPE ) {
            jwsHandler.setHandlerType( JWSHandlerType.SOAP );
            return new SOAPHandlerResource( parent, jwsHandler );
        }

        jwsHandler.setHandlerType( JWSHandlerType.LOGICAL );
        return new LogicalHandlerResource( parent, jwsHandler );

    }

}
