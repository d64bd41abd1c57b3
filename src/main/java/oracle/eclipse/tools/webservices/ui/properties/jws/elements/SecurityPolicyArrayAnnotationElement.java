/*
 * A SecurityPolicy element that lives inside a SecurityPolicies value array. It reads its
 * attributes from its own annotation node rather than searching a parent node.
 * SecurityPoliciesAnnotationElement checks its removeAsChild flag before rebinding children by
 * position.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.context.AnnotationVisitor;

public class SecurityPolicyArrayAnnotationElement extends SecurityPolicyAnnotationElement {
	
	boolean removeAsChild = false;
	
	public SecurityPolicyArrayAnnotationElement(JavaElement parent) {
		super(parent);
	}

	@Override
	protected void createElement() {
		// Cleared first so values from a previous node cannot linger when the node is now unset or
		// lacks the uri member.
		clearAttributeValues();
		if(isSet()){ 
			getNode().accept(new AnnotationVisitor(this, getJavaElement()));
		}
	}
	
	@Override
	boolean isRemoveAsChild() {
		return removeAsChild;
	}
	
	@Override
	void setRemoveAsChild(boolean removeAsChild) {
		this.removeAsChild = removeAsChild;
	}
	
	/**
	 * Returns false unconditionally, so an array child with no attributes is not treated as
	 * removable on that basis.
	 */
	@Override
	boolean removeOnEmpty() {
		return false;
	}
}
