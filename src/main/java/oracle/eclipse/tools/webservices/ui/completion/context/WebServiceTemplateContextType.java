/*
 * Template context type for web service templates; its resolvers are installed only by calling
 * initializeContextTypeResolvers, because the constructor adds none. The nested enum maps an id
 * string or a JDT AST node to a context id. A node yields CLIENT_METHOD only by climbing through
 * blocks and for, if, try and while statements to a block whose parent is a method declaration.
 * resolve runs the standard resolution, links dependent variables to their masters, then rewrites
 * the buffer with each variable's value. Zero-length RangeMarkers keep every occurrence offset
 * correct as the text length changes.
 */
package oracle.eclipse.tools.webservices.ui.completion.context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.completion.variables.ResolverFactory;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceJavaVariable;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceVariableFactory;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.templates.GlobalTemplateVariables;
import org.eclipse.jface.text.templates.TemplateBuffer;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.RangeMarker;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;

@SuppressWarnings("restriction")
public class WebServiceTemplateContextType extends TemplateContextType {

	public WebServiceTemplateContextType() {
	}
	
	/**
	 * Context ids keyed by template context type id string; NONE has a null id and is the fallback
	 * for any string or node that does not match.
	 */
	public enum WebServiceContextTypeId {
		CLIENT_METHOD("web-service-client-method"), //$NON-NLS-1$
		NONE(null);
		
		private String typeId;
		private WebServiceContextTypeId(String id){
			this.typeId = id;
		}
		
		public String getTypeId(){
			return this.typeId;
		}
		
		/**
		 * Linear search over the constants that skips any with a null id, so a null or unknown
		 * string returns NONE, while "web-service-client-method" returns CLIENT_METHOD.
		 */
		public static WebServiceContextTypeId getWebServiceContextTypeId(String typeString){
			for (WebServiceContextTypeId wsVar : WebServiceContextTypeId.values()){
				if (wsVar.getTypeId() != null && wsVar.getTypeId().equals(typeString))
					return wsVar;
			}
			return NONE;
		}
		
		/**
		 * A null node gives NONE; blocks and for, if, try and while statements defer to their
		 * parent, and every other node kind stops the climb with NONE.
		 */
		public static WebServiceContextTypeId getWebServiceContextIdForNodeType(ASTNode node){
			if (node == null)
				return NONE;
			
			int nodeType = node.getNodeType();
			switch (nodeType){
				case ASTNode.ANNOTATION_TYPE_DECLARATION :
					return NONE;
				case ASTNode.ANNOTATION_TYPE_MEMBER_DECLARATION :
					return NONE;
				case ASTNode.ANONYMOUS_CLASS_DECLARATION :
					return NONE;
				case ASTNode.ASSIGNMENT :
					return NONE;
				case ASTNode.BLOCK :
					// Example: the then-block of an if in a method body goes block, if, then the
					// body block whose parent is the MethodDeclaration, giving CLIENT_METHOD; a
					// block under a catch clause stops at the catch clause with NONE.
					if (node.getParent() instanceof MethodDeclaration){
						return CLIENT_METHOD;
					}
					return getWebServiceContextIdForNodeType(node.getParent());
				case ASTNode.BREAK_STATEMENT :
					return NONE;
				case ASTNode.CATCH_CLAUSE :
					return NONE;
				case ASTNode.CHARACTER_LITERAL :
					return NONE;
				case ASTNode.CLASS_INSTANCE_CREATION :
					return NONE;
				case ASTNode.COMPILATION_UNIT :
					return NONE;
				case ASTNode.CONDITIONAL_EXPRESSION :
					return NONE;
				case ASTNode.CONSTRUCTOR_INVOCATION :
					return NONE;
				case ASTNode.CONTINUE_STATEMENT :
					return NONE;
				case ASTNode.DO_STATEMENT :
					return NONE;
				case ASTNode.EMPTY_STATEMENT :
					return NONE;
				case ASTNode.ENHANCED_FOR_STATEMENT :
					return NONE;
				case ASTNode.ENUM_CONSTANT_DECLARATION :
					return NONE;
				case ASTNode.ENUM_DECLARATION :
					return NONE;
				case ASTNode.EXPRESSION_STATEMENT :
					return NONE;
				case ASTNode.FIELD_ACCESS :
					return NONE;
				case ASTNode.FIELD_DECLARATION :
					return NONE;
				case ASTNode.FOR_STATEMENT :
					return getWebServiceContextIdForNodeType(node.getParent());
				case ASTNode.IF_STATEMENT :
					return getWebServiceContextIdForNodeType(node.getParent());
				case ASTNode.IMPORT_DECLARATION :
					return NONE;
				case ASTNode.INFIX_EXPRESSION :
					return NONE;
				case ASTNode.INITIALIZER :
					return NONE;
				case ASTNode.INSTANCEOF_EXPRESSION :
					return NONE;
				case ASTNode.LABELED_STATEMENT :
					return NONE;
				case ASTNode.LINE_COMMENT :
					return NONE;
				case ASTNode.MARKER_ANNOTATION :
					return NONE;
				case ASTNode.MEMBER_REF :
					return NONE;
				case ASTNode.MEMBER_VALUE_PAIR :
					return NONE;
				case ASTNode.METHOD_DECLARATION :
					return NONE;
				case ASTNode.METHOD_INVOCATION :
					return NONE;
				case ASTNode.METHOD_REF :
					return NONE;
				case ASTNode.METHOD_REF_PARAMETER :
					return NONE;
				case ASTNode.MODIFIER :
					return NONE;
				case ASTNode.NORMAL_ANNOTATION :
					return NONE;
				case ASTNode.NULL_LITERAL :
					return NONE;
				case ASTNode.NUMBER_LITERAL :
					return NONE;
				case ASTNode.PACKAGE_DECLARATION :
					return NONE;
				case ASTNode.PARAMETERIZED_TYPE : 
					return NONE;
				case ASTNode.PARENTHESIZED_EXPRESSION :
					return NONE;
				case ASTNode.POSTFIX_EXPRESSION :
					return NONE;
				case ASTNode.PREFIX_EXPRESSION :
					return NONE;
				case ASTNode.PRIMITIVE_TYPE :
					return NONE;
				case ASTNode.QUALIFIED_NAME :
					return NONE;
				case ASTNode.QUALIFIED_TYPE :
					return NONE;
				case ASTNode.RETURN_STATEMENT :
					return NONE;
				case ASTNode.SIMPLE_NAME :
					return NONE;
				case ASTNode.SIMPLE_TYPE : 
					return NONE;
				case ASTNode.SINGLE_MEMBER_ANNOTATION :
					return NONE;
				case ASTNode.SINGLE_VARIABLE_DECLARATION :
					return NONE;
				case ASTNode.STRING_LITERAL :
					return NONE;
				case ASTNode.SUPER_CONSTRUCTOR_INVOCATION :
					return NONE;
				case ASTNode.SUPER_FIELD_ACCESS :
					return NONE;
				case ASTNode.SUPER_METHOD_INVOCATION :
					return NONE;
				case ASTNode.SWITCH_CASE :
					return NONE;
				case ASTNode.SWITCH_STATEMENT :
					return NONE;
				case ASTNode.SYNCHRONIZED_STATEMENT :
					return NONE;
				case ASTNode.TAG_ELEMENT :
					return NONE;
				case ASTNode.TEXT_ELEMENT :
					return NONE;
				case ASTNode.THIS_EXPRESSION :
					return NONE;
				case ASTNode.THROW_STATEMENT :
					return NONE;
				case ASTNode.TRY_STATEMENT :
					return getWebServiceContextIdForNodeType(node.getParent());
				case ASTNode.TYPE_DECLARATION :
					return NONE;
				case ASTNode.TYPE_DECLARATION_STATEMENT :
					return NONE;
				case ASTNode.TYPE_LITERAL :
					return NONE;
				case ASTNode.TYPE_PARAMETER :
					return NONE;
				case ASTNode.VARIABLE_DECLARATION_EXPRESSION :
					return NONE;
				case ASTNode.VARIABLE_DECLARATION_FRAGMENT :
					return NONE;
				case ASTNode.VARIABLE_DECLARATION_STATEMENT :
					return NONE;
				case ASTNode.WHILE_STATEMENT :
					return getWebServiceContextIdForNodeType(node.getParent());
				case ASTNode.WILDCARD_TYPE :
					return NONE;
				default:
					return NONE;
			}
		}
	}
	
	/**
	 * Must be called after construction, since the constructor registers nothing; cursor, word
	 * selection and line selection come first, then this context type is passed to
	 * ResolverFactory.
	 */
	public void initializeContextTypeResolvers() {
		addResolver(new GlobalTemplateVariables.Cursor());
		addResolver(new GlobalTemplateVariables.WordSelection());
		addResolver(new GlobalTemplateVariables.LineSelection());
		ResolverFactory.createVariableResolvers(this);
	}

	@Override
	public void resolve(TemplateBuffer buffer, TemplateContext context) throws MalformedTreeException, BadLocationException {
		// The standard resolution runs first, so the variables carry resolved values and offsets
		// into the buffer text before the passes below.
		super.resolve(buffer, context);
		TemplateVariable[] variables= buffer.getVariables();

		//Associate any dependent variables with their master variable so the master 
		//variables value can be used to generate the proposals 
		WebServiceVariableFactory.associateMasterVariables(variables);

		// The same rewrite runs once per variable, and j is not used in the body; each pass
		// rebuilds its markers and edits from the text and offsets left by the previous pass.
		for (int j= 0; j < variables.length; j++) {
			List<RangeMarker> positions= variablesToPositions(variables);
			List<ReplaceEdit> edits= new ArrayList<ReplaceEdit>(5);
			for (int i= 0; i != variables.length; i++) {
				final String newValue;
				int initialLength = 0;
				if (variables[i] instanceof WebServiceJavaVariable) {
					WebServiceJavaVariable variable = (WebServiceJavaVariable) variables[i];
					// The length is read before resolveDependentVariable can change the value, so
					// each edit replaces the previous value's text. Example: occurrences at 10 and
					// 40 going from "port" to "service" become edits (10,4) and (40,4); the text
					// grows by 6, the marker at 40 moves to 43 and the one at 10 stays.
					initialLength = variable.getCurrentValue().length();
					variable.resolveDependentVariable();
					newValue= variable.getCurrentValue();
				} else {
					// Other variables are rewritten with their default value at that value's own
					// length, which leaves the text length unchanged.
					newValue= variables[i].getDefaultValue();
					initialLength = newValue.length();
				}
				final int[] offsets= variables[i].getOffsets();
				for (int k= 0; k != offsets.length; k++) {
					edits.add(new ReplaceEdit(offsets[k], initialLength, newValue));
				}
			}

			final IDocument document= new Document(buffer.getString());
			// A root edit over the whole text holds the markers and the replacements together, so
			// all of them use offsets of the same unedited text.
			MultiTextEdit edit= new MultiTextEdit(0, document.getLength());
			edit.addChildren(positions.toArray(new TextEdit[positions.size()]));
			edit.addChildren(edits.toArray(new TextEdit[edits.size()]));
			// UPDATE_REGIONS moves each RangeMarker to its offset in the edited text, and
			// positionsToVariables then reads those moved offsets back.
			edit.apply(document, TextEdit.UPDATE_REGIONS);
			positionsToVariables(positions, variables);
			// Stores the edited text and the updated offsets for the next pass and for the caller.
			buffer.setContent(document.get(), variables);
		}
	}

	/**
	 * One zero-length marker per occurrence, ordered by variable and then by offset; zero length
	 * is enough because only the start offset is tracked.
	 */
	private List<RangeMarker> variablesToPositions(TemplateVariable[] variables) {
		List<RangeMarker> positions= new ArrayList<RangeMarker>(5);
		for (int i= 0; i != variables.length; i++) {
			final int[] offsets= variables[i].getOffsets();
			for (int j= 0; j != offsets.length; j++)
				positions.add(new RangeMarker(offsets[j], 0));
		}
		return positions;
	}

	/**
	 * Consumes the markers in the order variablesToPositions created them, so both methods must
	 * keep the same variable and offset order.
	 */
	private void positionsToVariables(List<RangeMarker> positions, TemplateVariable[] variables) {
		Iterator<RangeMarker> iterator= positions.iterator();
		for (int i= 0; i != variables.length; i++) {
			TemplateVariable variable= variables[i];
			final int[] offsets= new int[variable.getOffsets().length];
			for (int j= 0; j != offsets.length; j++)
				offsets[j]= ((TextEdit) iterator.next()).getOffset();
			variable.setOffsets(offsets);
		}
	}
}
