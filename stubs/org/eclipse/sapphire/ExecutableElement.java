/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.sapphire.modeling.Status;

/** An element that performs an operation (the model of a wizard); execute() is delegated (@DelegateImplementation). */
public interface ExecutableElement extends Element {

	Status execute( ProgressMonitor monitor );

}
