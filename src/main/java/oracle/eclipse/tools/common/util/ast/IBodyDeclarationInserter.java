package oracle.eclipse.tools.common.util.ast;

import java.util.List;

import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Initializer;

/**
 * Decides where a new member goes among the body declarations of a type.
 */
public interface IBodyDeclarationInserter {

	/**
	 * @param declarations the type's body declarations as they are after the changes recorded so
	 *            far
	 * @param declaration the declaration to insert
	 * @return the index to insert at, 0 to declarations.size()
	 */
	int getInsertionIndex(List<?> declarations, BodyDeclaration declaration);

	/**
	 * Puts a field after the last field (or initializer) of the type, or first when the type has
	 * none, so fields stay together at the top of the type.
	 */
	public static class FieldInserter implements IBodyDeclarationInserter {

		public int getInsertionIndex(final List<?> declarations, final BodyDeclaration declaration) {
			int index = 0;
			for (int i = 0; i < declarations.size(); i++) {
				final Object current = declarations.get(i);
				if (current instanceof FieldDeclaration || current instanceof Initializer) {
					index = i + 1;
				}
			}
			return index;
		}
	}
}
