/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.resources;

/**
 * A folder of a module as it is deployed.
 */
public interface IVirtualContainer extends IVirtualResource {

	/**
	 * @param path a path relative to this container (for example "WEB-INF/lib")
	 * @return the member, or null when nothing backs it
	 */
	IVirtualResource findMember(String path);

	/**
	 * @param path a path relative to this container
	 * @return a handle of the folder at that path (it need not exist)
	 */
	IVirtualFolder getFolder(String path);
}
