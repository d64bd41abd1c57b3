/*
 * Adapts a JWSOperationParameter to the IMethodParameter editor element. init builds mappers for
 * the parameter's name, type, and in and out flags. createBinding turns each of those mappers into
 * a binding through the superclass createValuePropertyMapperBinding. Display name, display name
 * type and a derived direction label use hand-written bindings. The direction label is recomputed
 * from the in and out flags each time it is read.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethodParameter;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

public class MethodParameterResource extends AbstractBindingsModelResource< JWSOperationParameter > {

    /**
     * These mappers are null until init runs. The in and out mappers cover boolean-valued
     * properties, yet their read still yields a String.
     */
    private ValuePropertyMapper< Value< String > > name;
    private ValuePropertyMapper< Value< String > > type;
    private ValuePropertyMapper< Value< Boolean > > in;
    private ValuePropertyMapper< Value< Boolean > > out;

    public MethodParameterResource( Resource parent, JWSOperationParameter base ) {
        super( parent, base );
    }

    @Override
    public void init( Element element ) {
        super.init( element );
        this.name = new ValuePropertyMapper< Value< String > >( JWSOperationParameter.PROP_NAME, ( Element ) this.getBase(),
                                                                IMethodParameter.PROP_PARAMETER_NAME, this.element() );
        this.type = new ValuePropertyMapper< Value< String > >( JWSOperationParameter.PROP_TYPE, ( Element ) this.getBase(),
                                                                IMethodParameter.PROP_PARAMETER_TYPE, this.element() );
        this.in = new ValuePropertyMapper< Value< Boolean > >( JWSOperationParameter.PROP_IN, ( Element ) this.getBase(),
                                                               IMethodParameter.PROP_IN, this.element() );
        this.out = new ValuePropertyMapper< Value< Boolean > >( JWSOperationParameter.PROP_OUT, ( Element ) this.getBase(),
                                                                IMethodParameter.PROP_OUT, this.element() );

        registerMapper( this.name );
    }

    @Override
    protected PropertyBinding createBinding( Property property ) {
        PropertyDef propertyDef = property.definition();
        if( propertyDef == IMethodParameter.PROP_PARAMETER_NAME ) {
            // Unlike the sibling resources, these four properties use the generic mapper binding
            // from the superclass rather than anonymous bindings.
            return createValuePropertyMapperBinding(this.name);
        }
        else if( propertyDef == IMethodParameter.PROP_PARAMETER_TYPE ) {
            return createValuePropertyMapperBinding(this.type);
        }
        else if( propertyDef == IMethodParameter.PROP_IN ) {
            return createValuePropertyMapperBinding(this.in);
        }
        else if( propertyDef == IMethodParameter.PROP_OUT ) {
            return createValuePropertyMapperBinding(this.out);
        }
        else if( propertyDef == IMethodParameter.PROP_DISPLAY_NAME ) {
            return new ValuePropertyBinding() {

                public void write( String val ) {
                }

                public String read() {
                    return getDisplayName();
                }
            };
        }
        else if( propertyDef == IMethodParameter.PROP_DISPLAY_NAME_TYPE ) {
            return new ValuePropertyBinding() {

                public void write( String val ) {
                    setDisplayNameTypeString( val );
                }

                public String read() {
                    return getDisplayNameTypeString();
                }
            };
        }
        else if( propertyDef == IMethodParameter.PROP_PARAMETER_DIRECTION ) {
            // Direction is derived and has no stored value, so writes do nothing.
            return new ValuePropertyBinding() {

                public void write( String val ) {
                }

                public String read() {
                    return getParameterDirection();
                }
            };
        }

        return null;
    }

    public String getParameterName() {
        return this.name.read();
    }

    public String getParameterType() {
        return this.type.read();
    }

    public void setParameterName( String parameterName ) {
        this.name.setValue( parameterName );
    }

    /**
     * Maps the flag pair to a label: both true gives input-output, only in gives input, only out
     * gives output, and neither gives unknown. Boolean.parseBoolean returns true only for a
     * case-insensitive "true", so null or any other text counts as false. For example, isIn "TRUE"
     * with isOut null gives the input label.
     */
    public String getParameterDirection() {
        String retval = "";

        boolean in = Boolean.parseBoolean( isIn() );
        boolean out = Boolean.parseBoolean( isOut() );

        // Both operands are plain booleans, so the non-short-circuit & gives the same result as &&
        // would.
        if( in & out ) {
            retval = Messages.jaxws_custom_bindings_file_editor_method_parameter_input_output_label;
        }
        else if( in ) {
            retval = Messages.jaxws_custom_bindings_file_editor_method_parameter_input_label;
        }
        else if( out ) {
            retval = Messages.jaxws_custom_bindings_file_editor_method_parameter_output_label;
        }
        else {
            retval = Messages.jaxws_custom_bindings_file_editor_method_parameter_unknown_label;
        }

        return retval;
    }

    /**
     * Returns the raw text from the in mapper, which getParameterDirection then parses.
     */
    public String isIn() {
        return this.in.read();
    }

    public String isOut() {
        return this.out.read();
    }
}
