/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.services;

/** What a service is attached to: answers Service.context(Class). */
public interface ServiceContext {

	/** The first object of the context chain (property, its definition, element, enclosing elements...) that is an instance of the type, or null. */
	<T> T find( Class<T> type );

}
