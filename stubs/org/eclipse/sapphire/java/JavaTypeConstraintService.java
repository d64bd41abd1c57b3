/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.java;

import java.util.Collections;
import java.util.Set;

import org.eclipse.sapphire.services.DataService;

/**
 * Constrains the Java type a JavaTypeName property may name: its kinds and the types it must
 * extend or implement. The framework reports a resolved type that breaks the constraint.
 */
public abstract class JavaTypeConstraintService extends DataService<JavaTypeConstraintServiceData> {

	@Override
	protected final void initDataService() {
		initJavaTypeConstraintService();
	}

	protected void initJavaTypeConstraintService() {
	}

	@Override
	protected abstract JavaTypeConstraintServiceData compute();

	public Set<JavaTypeKind> kinds() {
		final JavaTypeConstraintServiceData data = data();
		return data == null ? Collections.<JavaTypeKind>emptySet() : data.kinds();
	}

	public Set<String> types() {
		final JavaTypeConstraintServiceData data = data();
		return data == null ? Collections.<String>emptySet() : data.types();
	}

	public JavaTypeConstraintBehavior behavior() {
		final JavaTypeConstraintServiceData data = data();
		return data == null ? JavaTypeConstraintBehavior.ALL : data.behavior();
	}

}
