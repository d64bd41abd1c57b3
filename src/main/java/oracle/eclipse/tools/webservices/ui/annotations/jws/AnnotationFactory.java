/*
 * Maps a properties-model annotation element to a typed annotation model object and caches that
 * object per element. The single lookup method first checks a static map; on a miss it reads the
 * element's annotation type and uses one of two switches, one for standard annotation kinds and
 * one for policy kinds, to pick a matching resource class. It wraps the element in that resource
 * and passes it to the descriptor's TYPE.instantiate. The result, possibly null, is then stored in
 * the map, so one element yields one shared model instance on all later calls.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws;

import java.util.HashMap;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IBindingType;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IHandlerChain;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IJwsAnnotation;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IOneway;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IPolicies;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IPolicy;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IRequestWrapper;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IResponseWrapper;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISOAPBinding;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISecurityPolicies;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISecurityPolicy;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IServiceMode;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebEndpoint;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebFault;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebMethod;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebParam;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebResult;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebService;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceClient;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceProvider;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRef;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRefs;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.BindingTypeResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.HandlerChainResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.OnewayResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.PoliciesResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.PolicyResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.RequestWrapperResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.ResponseWrapperResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.SOAPBindingResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.SecurityPoliciesResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.SecurityPolicyResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.ServiceModeResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebEndpointResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebFaultResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebMethodResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebParamResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebResultResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebServiceClientResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebServiceProviderResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebServiceRefResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebServiceRefsResource;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.WebServiceResource;
import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.PolicyAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement;

/**
 * All state is static, so every caller in the running program shares one cache and one set of
 * model instances.
 */
public class AnnotationFactory {
    /**
     * Keys are matched through AnnotationElement's equals and hashCode, so two distinct element
     * objects that compare equal share one model instance. Nothing in this class removes entries,
     * so each element looked up stays referenced by the map for the life of the class.
     */
    private static HashMap<AnnotationElement, IJwsAnnotation> annotationMap =
        new HashMap<AnnotationElement, IJwsAnnotation>();

    /**
     * Returns the cached model for the element, building it on the first call. A null element
     * throws NullPointerException at the getAnnotationType call, because the lookup finds no entry
     * for a null key.
     */
    public static IJwsAnnotation getAnnotation(AnnotationElement ae) {
        // HashMap.get returns null both for a missing key and for a key stored with a null value,
        // so either case goes on to the build path below.
        IJwsAnnotation result = annotationMap.get(ae);
        if (result == null) {
            // The branch depends on the element's runtime type object. Only the AnnotationType and
            // PolicyAnnotationType enums get a branch; any other IAnnotationType implementation
            // leaves the result null.
            IAnnotationType type = ae.getAnnotationType();
            if (type instanceof AnnotationType) {
                AnnotationType aType = (AnnotationType) type;
                // Each case uses the same pattern: create the kind-specific resource with a null
                // first argument and the element, then let that kind's TYPE.instantiate build the
                // model. For example, an element of type WebMethod on its first call becomes a
                // WebMethodResource, and IWebMethod.TYPE builds the model from it; a second call
                // with that element returns the stored instance at once.
                switch (aType) {
                case WebService:
                    // The cast to IJwsAnnotation is checked at run time, so if instantiate returns
                    // an object that does not implement it, a ClassCastException is thrown and
                    // nothing is cached.
                    result =
                            (IJwsAnnotation) IWebService.TYPE.instantiate(new WebServiceResource(null, ae));
                    break;
                case WebMethod:
                    result =
                            (IJwsAnnotation) IWebMethod.TYPE.instantiate(new WebMethodResource(null, ae));
                    break;
                case SOAPBinding:
                    result =
                            (IJwsAnnotation) ISOAPBinding.TYPE.instantiate(new SOAPBindingResource(null, ae));
                    break;
                case OneWay:
                    result = (IJwsAnnotation) IOneway.TYPE.instantiate(new OnewayResource(null, ae));
                    break;
                case WebParam:
                    result =
                            (IJwsAnnotation) IWebParam.TYPE.instantiate(new WebParamResource(null, ae));
                    break;
                case WebResult:
                    result =
                            (IJwsAnnotation) IWebResult.TYPE.instantiate(new WebResultResource(null, ae));
                    break;
                case WebFault:
                    result =
                            (IJwsAnnotation) IWebFault.TYPE.instantiate(new WebFaultResource(null, ae));
                    break;
                case RequestWrapper:
                    result =
                            (IJwsAnnotation) IRequestWrapper.TYPE.instantiate(new RequestWrapperResource(null, ae));
                    break;
                case ResponseWrapper:
                    result =
                            (IJwsAnnotation) IResponseWrapper.TYPE.instantiate(new ResponseWrapperResource(null, ae));
                    break;
                case WebEndpoint:
                    result =
                            (IJwsAnnotation) IWebEndpoint.TYPE.instantiate(new WebEndpointResource(null, ae));
                    break;
                case HandlerChain:
                    result =
                            (IJwsAnnotation) IHandlerChain.TYPE.instantiate(new HandlerChainResource(null, ae));
                    break;
                case ServiceMode:
                    result =
                            (IJwsAnnotation) IServiceMode.TYPE.instantiate(new ServiceModeResource(null, ae));
                    break;
                case WebServiceClient:
                    result =
                            (IJwsAnnotation) IWebServiceClient.TYPE.instantiate(new WebServiceClientResource(null, ae));
                    break;
                case WebServiceProvider:
                    result =
                            (IJwsAnnotation) IWebServiceProvider.TYPE.instantiate(new WebServiceProviderResource(null, ae));
                    break;
                case BindingType:
                    result =
                            (IJwsAnnotation) IBindingType.TYPE.instantiate(new BindingTypeResource(null, ae));
                    break;
                case WebServiceRefs:
                    result =
                            (IJwsAnnotation) IWebServiceRefs.TYPE.instantiate(new WebServiceRefsResource(null, ae));
                    break;
                case WebServiceRef:
                    result =
                            (IJwsAnnotation) IWebServiceRef.TYPE.instantiate(new WebServiceRefResource(null, ae));
                    break;
                // Enum constants with no case here leave the result null, and that null is cached
                // below.
                default:
                    break;
                }
            } else if (type instanceof PolicyAnnotationType) {
                // Policy-related annotation kinds use a separate enum, so they need their own
                // switch. It follows the same resource-then-instantiate pattern as the standard
                // kinds.
                PolicyAnnotationType pType = (PolicyAnnotationType) type;
                switch (pType) {
                case SecurityPolicies:
                    result =
                            (IJwsAnnotation) ISecurityPolicies.TYPE.instantiate(new SecurityPoliciesResource(null, ae));
                    break;
                case SecurityPolicy:
                    result =
                            (IJwsAnnotation) ISecurityPolicy.TYPE.instantiate(new SecurityPolicyResource(null, ae));
                    break;
                case Policy:
                    result =
                            (IJwsAnnotation) IPolicy.TYPE.instantiate(new PolicyResource(null, ae));
                    break;
                case Policies:
                    result =
                            (IJwsAnnotation) IPolicies.TYPE.instantiate(new PoliciesResource(null, ae));
                    break;
                // Policy constants with no case here also leave the result null.
                default:
                    break;
                }
            }
            // This runs on every miss, including when no branch matched, so a null value can be
            // stored under the element. Because a stored null reads back as a miss at the get
            // call, later calls for such an element go through the type checks again and store
            // null again, instead of returning a cached value.
            annotationMap.put(ae, result);
        }
        // Callers get either the shared cached instance or null when the element's type has no
        // matching model.
        return result;
    }
}
