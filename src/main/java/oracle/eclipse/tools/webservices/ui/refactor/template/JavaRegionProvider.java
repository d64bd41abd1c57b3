/*
 * Computes the source range of the method the wizard selected as target. It looks up the selected
 * member under the target-method property name, finds that member's MethodDeclaration in the
 * writer context's compilation unit, and copies the declaration's start position and length into a
 * new RefactorRegion.
 */
package oracle.eclipse.tools.webservices.ui.refactor.template;

import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaInfo;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientWriterContext;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.internal.corext.refactoring.structure.ASTNodeSearchUtil;

public class JavaRegionProvider {
	public static RefactorRegion createRefactorRegion(RefactorJavaInfo<?> info) throws JavaModelException {
        RefactorRegion region = new RefactorRegion();
        ClientWriterContext context = (ClientWriterContext) info.getContext();
        IMember member = context.getSelectionMember(IClientProxyModel.PROP_TARGET_METHOD.name());
        
        // When the selection is not a method, or is null, the region is returned with its
        // defaults: offset -1 and a stored length of 0.
        if (member instanceof IMethod) {
        	IMethod method = (IMethod)member;
        	MethodDeclaration declar = ASTNodeSearchUtil.getMethodDeclarationNode(method, context.getWriterContext().getCompilationUnit());
        	
        	// The raw AST values are stored as they are; note that RefactorRegion.getLength later
        	// reports one more than this length.
        	region.setOffset(declar.getStartPosition());
        	region.setLength(declar.getLength());
        }
        
		return region;
	}
}
