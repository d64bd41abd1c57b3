/*
 * Models a SecurityPolicies container annotation whose only member, "value", is an array of
 * SecurityPolicy annotations. It keeps one child element for each annotation in that array.
 * setValue rebinds the child list when the value is an array initializer and empties it otherwise.
 * createElement rescans the parent AST node with an AnnotationVisitor, while update and refresh
 * are passed on to every child. New policies are written either by creating the whole container
 * with an array member (addAnnotation) or by appending to the existing array (addChildElement).
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;
import oracle.eclipse.tools.webservices.ui.properties.jws.PolicyAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.context.AnnotationVisitor;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.Expression;

public final class SecurityPoliciesAnnotationElement extends AnnotationElement {
	
	/**
	 * Set only when setChildElementList creates a new child; addChildElement hands it back as its
	 * result.
	 */
	private SecurityPolicyArrayAnnotationElement currentElem;
	
	private Expression value;
	
	/**
	 * Child order follows the order of annotations in the value array, because setChildElementList
	 * binds them by position.
	 */
	private List<SecurityPolicyAnnotationElement> annotations = new ArrayList<SecurityPolicyAnnotationElement>();
	
    public SecurityPoliciesAnnotationElement(JavaElement parent) {
        super(parent);
    }

    public PolicyAnnotationType getAnnotationType() {
        return PolicyAnnotationType.SecurityPolicies;
    }

    public Expression getValue() {
		return value;
	}

	public void setValue(final Expression value) {
		// A value that is not written with braces, such as a single annotation or null, empties
		// the child list instead of rebinding it.
		if(value instanceof ArrayInitializer){
			setChildElementList((ArrayInitializer)value);
		}else{
			annotations.clear();
		}
		this.value = value;
	}

	public enum SecurityPoliciesPropertyTypes implements IPropertyTypes {
		VALUE("value");
		
		private String name;
		
		private SecurityPoliciesPropertyTypes(String name){
			this.name = name;
		}
		
		public String getIdentifier() {
			return name;
		}

		public static SecurityPoliciesPropertyTypes getPropertyType(String name){
			if(name != null){
                for (SecurityPoliciesPropertyTypes temp : values()) {
                    if(temp.getIdentifier().equals(name)){
                        return temp;
                    }
                }
			}
			return null;
		}
	}
	
	@Override
	public IPropertyTypes getPropertyType(String id) {
		return SecurityPoliciesPropertyTypes.getPropertyType(id);
	}

	protected void setAttributeValue(String identifier, Expression value) {
		SecurityPoliciesPropertyTypes type = SecurityPoliciesPropertyTypes.getPropertyType(identifier);
		if(type != null){
			switch (type) {
			case VALUE:
				setValue(value);
				break;
				
			default:
				break;
			}
		}
	}
	
	protected Expression getAttribute(String identifier) {
		SecurityPoliciesPropertyTypes type = SecurityPoliciesPropertyTypes.getPropertyType(identifier);
		if(type != null){
			switch (type) {
			case VALUE:
				return getValue();

			default:
				break;
			}
		}
		return null;
	}
	
	protected IPropertyTypes[] getPropertyTypes(){
		return SecurityPoliciesPropertyTypes.values();
	}

	@Override
	public void addAnnotation(String identifier, Map<String, String> attrs) {
		// Acts only when no container annotation exists yet and the owning AST node is a body
		// declaration. It passes the "value" member name and the fully qualified SecurityPolicy
		// name so the new array member can be built from attrs.
		if(getNode() == null && getJavaElement().getASTNode() instanceof BodyDeclaration){
			String arrayName = SecurityPoliciesPropertyTypes.VALUE.getIdentifier();
			String annotationName = PolicyAnnotationType.SecurityPolicy.getFullyQualifiedName();
			getJavaElement().getWebServicePropertyData().addAnnotationWithArrayMember
				((BodyDeclaration)getJavaElement().getASTNode(), 
						identifier, arrayName, annotationName, attrs);
		}
	}

	@Override
	public AnnotationElement addChildElement(String identifier,
			Map<String, String> attrs) {
		// Only the SecurityPolicy label is handled, and any other identifier returns null. With an
		// existing node the member is appended to its array; otherwise setAnnotation runs. Either
		// way the result is currentElem, the child last created by setChildElementList, not an
		// element built here.
		if(PolicyAnnotationType.SecurityPolicy.getLabel().equals(identifier)){
			if(isSet()){
				String arrayName = SecurityPoliciesPropertyTypes.VALUE.getIdentifier();
				String annotationName = PolicyAnnotationType.SecurityPolicy.getFullyQualifiedName();
				getJavaElement().getWebServicePropertyData().addAnnotationArrayMember
						(getNode(), arrayName, annotationName, attrs); 
				return currentElem;
			}else{
				setAnnotation();
				return currentElem;
			}
		}
		return null;
	}

	@Override
	public Object[] getChildren(Object o) {
		// The argument o is not used; the result is always the current child list.
		return getAnnotations().toArray(new SecurityPolicyArrayAnnotationElement[annotations.size()]);
	}
	

	@SuppressWarnings("unchecked")
	@Override
	protected void createElement() {
		// Clearing the node first stops a node from an earlier scan from surviving when the
		// annotation has been removed from the source.
		setNode(null);
		if(getParentNode() != null)
			getParentNode().accept(new AnnotationVisitor(this, getJavaElement()));
		// Without a container annotation no children may remain, so any earlier ones are dropped.
		if(!isAnnotationSet() && annotations != null){
            annotations.clear();
         }
	}
	
	@Override
	protected void updateChildren() {
		for(AnnotationElement element : annotations){
			element.update();
		}
	}
	
	@Override
	protected void refreshChildren() {
		for(AnnotationElement element : annotations){
			element.refresh();
		}
	}
	
	public Collection<SecurityPolicyAnnotationElement> getAnnotations() {
		return annotations;
	}
	
	/**
	 * True as soon as any child reports isEqual(name); an empty list gives false.
	 */
	public boolean contains(String name) {
		for(AnnotationElement annotationElement:annotations) {
			if(annotationElement.isEqual(name)) return true;
		}
		return false;
	}
	
	// Rebinds the child elements to the annotations of the array, creating new ones and dropping surplus ones as needed.
	@SuppressWarnings("unchecked")
	private void setChildElementList(ArrayInitializer annotationArray){
		if(annotationArray != null){
			List expressions = annotationArray.expressions();
			Iterator expItr = expressions.iterator();
			List<SecurityPolicyAnnotationElement> toRemove = new ArrayList<SecurityPolicyAnnotationElement>();
			// Every child first loses its node, and children flagged removeAsChild are dropped, so
			// only the survivors are rebound by position.
			for(SecurityPolicyAnnotationElement elem : annotations){  
					elem.setNode(null);
					if(elem.isRemoveAsChild()){
						toRemove.add(elem);
					}
			}
			for(SecurityPolicyAnnotationElement elem : toRemove){
				annotations.remove(elem);
			}
			// i counts every expression, not only annotations, so a non-annotation entry at
			// position i leaves child i without a node.
			int i = 0;
			while(expItr.hasNext()){
				Object expression = expItr.next();
				if(expression instanceof Annotation){
					if(annotations.size() > i){
						SecurityPolicyAnnotationElement elem = annotations.get(i);
						elem.setNode((Annotation)expression);
					}else{
						currentElem = new SecurityPolicyArrayAnnotationElement(getJavaElement());
						currentElem.setNode((Annotation)expression);
						annotations.add(currentElem);
					}
				}
				i++;
			}
			// Trims children past the expression count. For example, three children and an array
			// of two annotations rebind children 0 and 1, and this loop removes child 2. One child
			// and three annotations rebind child 0 and create two new children instead.
			while(expressions.size() < annotations.size()){
				annotations.remove(annotations.size() - 1);
			}
		}else{
			annotations.clear();
		}	
	}
}
