package oracle.eclipse.tools.webservices.ui.completion.variables.context;

/**
 * Holds a template variable's candidate values; create() must run before hasValues() is called.
 */
public interface IVariableContext {

  /**
   * Creates the storage for the context's values
   */
  void create();

  /**
   * Implements any initialization behaviors to be enforced by subclasses
   */
  void initialize();

  String getValue();

  boolean hasValues();
}
