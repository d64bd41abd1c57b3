package oracle.eclipse.tools.common.util.ast;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Finds names for new members of a type that clash with none of its existing members.
 */
public final class ElementNamingHelper {

	private final IType type;

	private ElementNamingHelper(final IType type) {
		this.type = type;
	}

	public static ElementNamingHelper create(final IType type) {
		return new ElementNamingHelper(type);
	}

	/**
	 * A field name based on the given one that no field of the type has yet: the name itself, or
	 * the name followed by the lowest number from 1 that is free ("service", "service1", ...).
	 */
	public String getFieldName(final String baseName) {
		return getFieldName(baseName, Collections.<String> emptyList());
	}

	/**
	 * As {@link #getFieldName(String)}, also avoiding the given names (e.g. local variables).
	 */
	public String getFieldName(final String baseName, final Collection<String> excludedNames) {
		final Set<String> taken = new HashSet<String>();
		if (excludedNames != null) {
			taken.addAll(excludedNames);
		}
		try {
			for (IField field : this.type.getFields()) {
				taken.add(field.getElementName());
			}
		}
		catch (JavaModelException e) {
			// the type can't be read: only the excluded names are avoided
		}
		String name = baseName;
		int counter = 1;
		// the bound only stops an endless search for a base name no suffix can make valid
		while ((taken.contains(name) || !isValidFieldName(name)) && counter < 10000) {
			name = baseName + counter++;
		}
		return name;
	}

	/**
	 * Rejects keywords and other names the compiler would not take (e.g. "class" gives "class1").
	 */
	private boolean isValidFieldName(final String name) {
		final IJavaProject project = this.type.getJavaProject();
		final String source = project != null ? project.getOption(JavaCore.COMPILER_SOURCE, true)
				: JavaCore.getOption(JavaCore.COMPILER_SOURCE);
		final String compliance = project != null ? project.getOption(JavaCore.COMPILER_COMPLIANCE, true)
				: JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE);
		final IStatus status = JavaConventions.validateFieldName(name, source, compliance);
		return status.getSeverity() != IStatus.ERROR;
	}
}
