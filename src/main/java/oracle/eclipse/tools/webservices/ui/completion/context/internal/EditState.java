/*
 * Three-step edit lifecycle of start, commit and end, implemented by per-state classes.
 */
package oracle.eclipse.tools.webservices.ui.completion.context.internal;

public interface EditState {
	public void startEdit();
	public void commitEdit();
	public void endEdit();
}
