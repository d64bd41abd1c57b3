package oracle.eclipse.tools.common.util.jdt;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Helpers on Java type names and on the types of a project.
 */
public final class ClassUtil {

	private static final String[] PRIMITIVES = { "boolean", "byte", "char", "short", "int", "long", "float", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"double", "void" }; //$NON-NLS-1$ //$NON-NLS-2$

	private ClassUtil() {
	}

	/**
	 * The simple name of a qualified type name: "javax.jws.WebService" gives "WebService". Type
	 * arguments are left out.
	 */
	public static String getClassName(final String qualifiedName) {
		if (qualifiedName == null) {
			return null;
		}
		final String name = stripTypeParameters(qualifiedName);
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * True for the primitive types and void, also as arrays ("int[]").
	 */
	public static boolean isPrimitiveType(final String typeName) {
		if (typeName == null) {
			return false;
		}
		final String name = stripArrayDimensions(typeName.trim());
		for (String primitive : PRIMITIVES) {
			if (primitive.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the type arguments of a type name: "java.util.Map<K, java.util.List<V>>" gives
	 * "java.util.Map".
	 */
	public static String stripTypeParameters(final String typeName) {
		if (typeName == null) {
			return null;
		}
		final StringBuilder result = new StringBuilder();
		int depth = 0;
		for (int i = 0; i < typeName.length(); i++) {
			final char c = typeName.charAt(i);
			if (c == '<') {
				depth++;
			}
			else if (c == '>') {
				depth--;
			}
			else if (depth == 0) {
				result.append(c);
			}
		}
		return result.toString().trim();
	}

	/**
	 * Resolves a type name as written in the source of a type to its fully qualified name, e.g.
	 * "List<Foo>" in a class importing java.util.List gives "java.util.List<Foo>". Type arguments
	 * are kept as written; array dimensions are dropped, as the result names the type to import.
	 * A name that does not resolve (a type variable, a missing type) is returned as written.
	 */
	public static String resolveType(final String typeName, final IType context) {
		if (typeName == null) {
			return null;
		}
		final String name = stripArrayDimensions(typeName.trim());
		final int lt = name.indexOf('<');
		final String raw = lt >= 0 ? name.substring(0, lt).trim() : name;
		final String typeArguments = lt >= 0 ? name.substring(lt) : ""; //$NON-NLS-1$
		if (context == null || isPrimitiveType(raw)) {
			return raw + typeArguments;
		}
		try {
			final String[][] resolved = context.resolveType(raw);
			if (resolved != null && resolved.length > 0) {
				final String pkg = resolved[0][0];
				final String type = resolved[0][1];
				return (pkg == null || pkg.length() == 0 ? type : pkg + '.' + type) + typeArguments;
			}
		}
		catch (JavaModelException e) {
			// unresolved: fall back to the name as written
		}
		return raw + typeArguments;
	}

	/**
	 * True when the class named first is, extends or implements the second, both looked up on the
	 * build path of the project. False when either can't be found.
	 */
	public static boolean isAssignableFrom(final String className, final String superTypeName, final IProject project) {
		if (className == null || superTypeName == null || project == null || !project.isAccessible()) {
			return false;
		}
		try {
			final IJavaProject javaProject = JavaCore.create(project);
			if (javaProject == null || !javaProject.exists()) {
				return false;
			}
			final IType type = javaProject.findType(className.trim());
			final IType superType = javaProject.findType(superTypeName.trim());
			if (type == null || superType == null) {
				return false;
			}
			if (type.equals(superType)) {
				return true;
			}
			final ITypeHierarchy hierarchy = type.newSupertypeHierarchy(null);
			return hierarchy.contains(superType);
		}
		catch (JavaModelException e) {
			return false;
		}
	}

	private static String stripArrayDimensions(String name) {
		while (name.endsWith("[]")) { //$NON-NLS-1$
			name = name.substring(0, name.length() - 2).trim();
		}
		if (name.endsWith("...")) { //$NON-NLS-1$
			name = name.substring(0, name.length() - 3).trim();
		}
		return name;
	}
}
