/*
 * Declares the root model of the web service policy editor. It holds the runtime option and query
 * type, the OWSM and WebLogic policy lists, single OWSM MTOM, reliability and addressing choices,
 * and the WSDL, service and port that describe the target endpoint. Each policy property gets its
 * selectable names from a PossibleValuesService listed in @Services. The OWSM name providers read
 * QueryType, ShowCompat and the endpoint fields from this element to decide what to query. They
 * also cast the element's resource to WsPolicyConfigModelResource to obtain the server runtime.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import oracle.eclipse.tools.webservices.policy.QueryType;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Unique;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Enablement;
import org.eclipse.sapphire.modeling.annotations.FixedOrderList;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IWsPolicyConfig extends Element 
{
    ElementType TYPE = new ElementType( IWsPolicyConfig.class );
    
    /**
     * Runtime option stored as a WsPolicyRuntimeType constant; when nothing is set it reads as
     * NONE.
     */
    @Type( base = WsPolicyRuntimeType.class )
    @Label( standard = "Web Service Policy Option" )
    @DefaultValue( text = "NONE" )
    ValueProperty PROP_POLICY_RUNTIME_TYPE = new ValueProperty( TYPE, "PolicyRuntimeType" );

    Value<WsPolicyRuntimeType> getPolicyRuntimeType();
    /**
     * Each enum property has two setters: one takes the constant, the other takes text that is
     * converted to the enum.
     */
    void setPolicyRuntimeType( final String value );
    void setPolicyRuntimeType( final WsPolicyRuntimeType value );
    
    /**
     * Chooses server-side or client-side lookups. The name providers pass this value to
     * WeblogicPolicyUtil.createPolicyQuery and to setQueryType. OwsmPolicyNameValueProvider tries
     * the compatibility query only when the value is CLIENT. It defaults to SERVER.
     */
    @Type( base = QueryType.class )
    @Label( standard = "Query Type" )
    @DefaultValue( text = "SERVER" )
    ValueProperty PROP_QUERY_TYPE = new ValueProperty( TYPE, "QueryType" );

    Value<QueryType> getQueryType();
    void setQueryType( final String value );
    void setQueryType( final QueryType value );

    @Label( standard = "&OWSM Web Service Policies" )
    @Type( base = IOwsmPolicy.class )  
    @DependsOn("ServiceName")
    @Services({ @Service( impl = PolicyCompatabilityValidationService.class ),
                @Service( impl = OwsmPolicyNameValueProvider.class ),
                @Service( impl = PolicyRuntimeValidationService.class ) })
    @FixedOrderList 
    ListProperty PROP_OWSM_POLICIES = new ListProperty( TYPE, "OwsmPolicies" );
    
    ElementList<IOwsmPolicy> getOwsmPolicies();
    
    /**
     * Second OWSM list with the same services, but it also depends on ShowCompat. Toggling that
     * option therefore refreshes the offered names, which become the compatible client policies
     * when QueryType is CLIENT.
     */
    @Label( standard = "&OWSM Web Service Policies" )
    @Type( base = IOwsmPolicy.class )  
    @DependsOn({"ServiceName", "ShowCompat"})
    @Services({ @Service( impl = PolicyCompatabilityValidationService.class ),
                @Service( impl = OwsmPolicyNameValueProvider.class ),
                @Service( impl = PolicyRuntimeValidationService.class ) })
    @FixedOrderList 
    ListProperty PROP_OWSM_COMPAT_POLICIES = new ListProperty( TYPE, "OwsmCompatPolicies" );
    
    ElementList<IOwsmPolicy> getOwsmCompatPolicies();

    @Label( standard = "&WebLogic Web Service Policies" )
    @Type( base = IWeblogicWsPolicy.class )    
    @Services({ @Service( impl = WeblogicPolicyNameValueProvider.class ), 
                @Service( impl = PolicyRuntimeValidationService.class ) })
    @FixedOrderList 
    ListProperty PROP_WEBLOGIC_POLICIES = new ListProperty( TYPE, "WeblogicPolicies" );
    
    ElementList<IWeblogicWsPolicy> getWeblogicPolicies();

    /**
     * Single MTOM policy name, chosen from the names OwsmMTOMPolicyNameValueProvider reports for
     * PolicyType.MTOM.
     */
    @Label( standard = "&MTOM" )
    @Unique      
    @Services({ @Service( impl = OwsmMTOMPolicyNameValueProvider.class ),
                @Service( impl = PolicyRuntimeValidationService.class ) })
    ValueProperty PROP_OWSM_MTOM_POLICY = new ValueProperty( TYPE, "OwsmMtomPolicy" );

    Value<String> getOwsmMtomPolicy();
    
    void setOwsmMtomPolicy( final String value );
    
    /**
     * Single reliability policy name, chosen from the names OwsmReliabilityPolicyNameValueProvider
     * reports for PolicyType.RELIABILITY.
     */
    @Label( standard = "R&eliability" )
    @Unique    
    @Services({ @Service( impl = OwsmReliabilityPolicyNameValueProvider.class ), 
                @Service( impl = PolicyRuntimeValidationService.class ) })
    ValueProperty PROP_OWSM_RELIABILITY_POLICY = new ValueProperty( TYPE, "OwsmReliabilityPolicy" );

    Value<String> getOwsmReliabilityPolicy();
    
    void setOwsmReliabilityPolicy( final String value );

    /**
     * Single addressing policy name, chosen from the names OwsmAddressingPolicyNameValueProvider
     * reports for PolicyType.ADDRESSING.
     */
    @Label( standard = "&Addressing" )
    @Unique    
    @Services({ @Service( impl = OwsmAddressingPolicyNameValueProvider.class ),
                @Service( impl = PolicyRuntimeValidationService.class ) })
    ValueProperty PROP_OWSM_ADDRESSING_POLICY = new ValueProperty( TYPE, "OwsmAddressingPolicy" );

    Value<String> getOwsmAddressingPolicy();
    
    void setOwsmAddressingPolicy( final String value );

    
    /**
     * The WSDL location, namespace, service name and port name together identify the endpoint
     * passed to getCompatibleClientPoliciesFor, and they also form the compatibility cache key. If
     * any of the four reads as null, OwsmPolicyNameValueProvider skips that query.
     */
    @Label( standard = "WSDL Definition" )
    @DefaultValue( text = "" )   
    ValueProperty PROP_WSDL_DEFINITION = new ValueProperty( TYPE, "WsdlDefinition" );

    Value<String> getWsdlDefinition();
    
    void setWsdlDefinition( final String value );

    @Label( standard = "Port Name" )
    @DefaultValue( text = "" )       
    ValueProperty PROP_PORT_NAME = new ValueProperty( TYPE, "PortName" );

    Value<String> getPortName();
    
    void setPortName( final String value );

    @Label( standard = "Service Name" )
    @DefaultValue( text = "" )      
    ValueProperty PROP_SERVICE_NAME = new ValueProperty( TYPE, "ServiceName" );

    Value<String> getServiceName();
    
    void setServiceName( final String value );

    @Label( standard = "Service Name Prefix" )
    @DefaultValue( text = "" )      
    ValueProperty PROP_SERVICE_NAME_PREFIX = new ValueProperty( TYPE, "ServiceNamePrefix" );

    Value<String> getServiceNamePrefix();

    void setServiceNamePrefix( final String value );
    
    @Label( standard = "Service NameSpace" )
    @DefaultValue( text = "" )      
    ValueProperty PROP_SERVICE_NAMESPACE = new ValueProperty( TYPE, "ServiceNameSpace" );

    Value<String> getServiceNameSpace();

    void setServiceNameSpace( final String value );
    
    @Type( base = Boolean.class )
    @Label( standard = "WSDL Policies" )
    @DefaultValue( text = "false" )
    ValueProperty PROP_WSDL_POLICY_ENABLED = new ValueProperty( TYPE, "WsdlPolicyEnabled" );

    Value<Boolean> isWsdlPolicyEnabled();
    void setWsdlPolicyEnabled(Boolean btn);
    void setWsdlPolicyEnabled(String btn);

    /**
     * Yes/no option that defaults to no. Only YES lets OwsmPolicyNameValueProvider replace the
     * full OWSM list with the compatible client policies for the WSDL endpoint.
     */
    @Type( base = YesNoEnum.class )
    @Label( standard = "Show only the compatible client policies for selection" )
    @Enablement( expr = "${ WsdlPolicyEnabled }" )
    @DefaultValue( text = "no" )
    ValueProperty PROP_SHOW_COMPAT = new ValueProperty( TYPE, "ShowCompat" );

    Value<YesNoEnum> getShowCompat();
    void setShowCompat( final String value );
    void setShowCompat( final YesNoEnum value );
}
