/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.resources;

/**
 * A folder of a module as it is deployed.
 */
public interface IVirtualFolder extends IVirtualContainer {
}
