package oracle.eclipse.tools.common.util.ast;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Reads declarations from a compilation unit's AST.
 */
public final class ReaderUtil {

	private ReaderUtil() {
	}

	/**
	 * The primary type of the unit: the top-level class or interface named after the unit's file,
	 * else the first public one, else the first one.
	 * 
	 * @return the type, or null when the unit declares no class or interface
	 */
	public static TypeDeclaration getPrimaryType(final CompilationUnit unit) {
		if (unit == null) {
			return null;
		}
		final String primaryName = getPrimaryTypeName(unit);
		TypeDeclaration firstPublic = null;
		TypeDeclaration first = null;
		for (Object type : unit.types()) {
			if (!(type instanceof TypeDeclaration)) {
				continue;
			}
			final TypeDeclaration declaration = (TypeDeclaration) type;
			if (primaryName != null && primaryName.equals(declaration.getName().getIdentifier())) {
				return declaration;
			}
			if (firstPublic == null && Modifier.isPublic(declaration.getModifiers())) {
				firstPublic = declaration;
			}
			if (first == null) {
				first = declaration;
			}
		}
		return firstPublic != null ? firstPublic : first;
	}

	/**
	 * The file name of the unit without ".java", or null for an AST not made from a unit.
	 */
	private static String getPrimaryTypeName(final CompilationUnit unit) {
		final IJavaElement element = unit.getJavaElement();
		if (element == null) {
			return null;
		}
		final String name = element.getElementName();
		final int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
