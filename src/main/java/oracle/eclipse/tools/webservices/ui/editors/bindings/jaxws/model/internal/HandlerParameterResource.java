/*
 * Adapts a JWSHandlerParameter to the IHandlerParameter editor element. init creates mappers for
 * the parameter's name and value and registers them with the superclass. createBinding routes the
 * editor's name and value properties to getters and setters that read and write through those
 * mappers. The display name is read-only, and the display name type goes through superclass
 * methods. init must run before any binding is used, because the mappers are created only there.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSHandlerParameter;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerParameter;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

public class HandlerParameterResource extends AbstractBindingsModelResource< JWSHandlerParameter > {

    /**
     * Both mappers stay null until init runs.
     */
    private ValuePropertyMapper< Value< String > > name;
    private ValuePropertyMapper< Value< String > > value;

    public HandlerParameterResource( Resource parent, JWSHandlerParameter base ) {
        super( parent, base );
    }

    @Override
    public void init( Element element ) {
        super.init( element );
        this.name = new ValuePropertyMapper< Value< String > >( JWSHandlerParameter.PROP_NAME, ( Element ) this.getBase(),
                                                                IHandlerParameter.PROP_PARAMETER_NAME, this.element() );
        this.value = new ValuePropertyMapper< Value< String > >( JWSHandlerParameter.PROP_VALUE, ( Element ) this.getBase(),
                                                                 IHandlerParameter.PROP_PARAMETER_VALUE, this.element() );

        registerMapper( this.name );
        registerMapper( this.value );
    }

    @Override
    protected PropertyBinding createBinding( Property property ) {
        PropertyDef propertyDef = property.definition();
        if( propertyDef == IHandlerParameter.PROP_PARAMETER_NAME ) {
            // Name and value bindings are both editable, each passing reads and writes through its
            // own mapper.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                    setParameterName( val );
                }

                public String read() {
                    return getParameterName();
                }
            };
        }
        else if( propertyDef == IHandlerParameter.PROP_PARAMETER_VALUE ) {
            return new ValuePropertyBinding() {

                public void write( String val ) {
                    setParameterValue( val );
                }

                public String read() {
                    return getParameterValue();
                }
            };
        }
        else if( propertyDef == IHandlerParameter.PROP_DISPLAY_NAME ) {
            // Display name ignores writes; its text comes from the superclass.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                }

                public String read() {
                    return getDisplayName();
                }
            };

        }
        else if( propertyDef == IHandlerParameter.PROP_DISPLAY_NAME_TYPE ) {
            return new ValuePropertyBinding() {

                public void write( String val ) {
                    setDisplayNameTypeString( val );
                }

                public String read() {
                    return getDisplayNameTypeString();
                }
            };

        }

        // Properties not matched above get no binding from this class.
        return null;
    }

    public String getParameterName() {
        return this.name.read();
    }

    public String getParameterValue() {
        return this.value.read();
    }

    public void setParameterName( String parameterName ) {
        this.name.setValue( parameterName );
    }

    public void setParameterValue( String parameterValue ) {
        this.value.setValue( parameterValue );
    }

}
