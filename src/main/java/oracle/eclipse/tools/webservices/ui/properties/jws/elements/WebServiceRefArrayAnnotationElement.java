package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.context.AnnotationVisitor;

/**
 * The UI element representing {@link AnnotationType#WebServiceRef} Element. An
 * array of this element is used in {@link WebServiceRefsAnnotationElement} as a
 * child element.
 */
public class WebServiceRefArrayAnnotationElement extends
		WebServiceRefAnnotationElement {
	/**
	 * setChildElementList in WebServiceRefsAnnotationElement reads this flag and drops flagged
	 * children before it rebinds the nodes.
	 */
	boolean removeAsChild = false;

	public WebServiceRefArrayAnnotationElement(JavaElement parent) {
		super(parent);
	}

	/**
	 * Resets and parses the AST Annotation Node for any Element data.
	 */
	@Override
	protected void createElement() {
		// Values are cleared before parsing, so none from a previous node survive when the node is
		// unset or lacks an attribute.
		clearAttributeValues();
		if (isSet()) {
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

	@Override
	boolean removeOnEmpty() {
		return false;
	}

}
