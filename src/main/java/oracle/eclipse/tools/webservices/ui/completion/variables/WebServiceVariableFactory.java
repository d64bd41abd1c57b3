/*
 * Maps template variable type names to WebServiceVariableType constants, builds the matching
 * TemplateVariable for each, and links the built variables into master and dependent pairs. A
 * dependent names its master through its first type parameter and accepts only masters whose type
 * name it registered when created. associateMasterVariables links every such pair across a
 * template's variables, and constructVariableProposalProcessor registers one variable's dependents
 * as listeners on its processor. Both rely on the accepted type lists set in
 * createTemplateVariable, so variables must be built through it first.
 */
package oracle.eclipse.tools.webservices.ui.completion.variables;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.completion.proposal.VariableProposalProcessor;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.TemplateVariableType;

/**
 * Contains all of the Web Service template variables names. Creates the
 * appropriate template variable
 */
public final class WebServiceVariableFactory {
  
  public enum WebServiceVariableType {
    
    /**
     * Each constant holds the type name that getVariableType matches, a description, a sequence
     * and a dependent flag. The constants flagged dependent are exactly those for which
     * createTemplateVariable registers master types.
     */
    CLASS_TYPE("classType", Messages.template_class_type_proposal_info, WebServiceVariableType.NO_SEQUENCE_SPECIFIED, false), //$NON-NLS-1$

    LOCAL_CLASS_TYPE("localClassType", Messages.template_local_class_type_proposal_info, WebServiceVariableType.NO_SEQUENCE_SPECIFIED, false), //$NON-NLS-1$

    FIELD_DECLARATION("fieldDeclaration", Messages.template_field_declaration_proposal_info, WebServiceVariableType.NO_SEQUENCE_SPECIFIED, false), //$NON-NLS-1$

    /**
     * The sequences follow the dependency chain built below. The annotated method (1) hangs off a
     * class-level variable, the return type and parameter (2) hang off the method, and the
     * class-dependent method (3) hangs off the return type.
     */
    ANNOTATED_METHOD("annotatedMethod", Messages.template_annotated_method_proposal_info, 1, true), //$NON-NLS-1$

    METHOD_DEPENDENT_RETURN_TYPE("methodDependentReturnType", Messages.template_method_dependent_return_type_proposal_info, 2, true), //$NON-NLS-1$

    METHOD_DEPENDENT_PARAMETER("methodDependentParameter", Messages.template_method_dependent_parameter_proposal_info, 2, true), //$NON-NLS-1$

    CLASS_DEPENDENT_ANNOTATED_METHOD("classDependentAnnotatedMethod", Messages.template_class_dependent_annotated_method_proposal_info, 3, true), //$NON-NLS-1$

    CLASS_TYPE_IMPORT("classImport", Messages.template_class_type_import_proposal_info, WebServiceVariableType.NO_SEQUENCE_SPECIFIED, true), //$NON-NLS-1$

    RETURN_TYPE_IMPORT("returnTypeImport", Messages.template_return_type_import_proposal_info, WebServiceVariableType.NO_SEQUENCE_SPECIFIED, true), //$NON-NLS-1$

    SPECIFIED_IMPORT("specifiedImport", Messages.template_specified_import_proposal_info, WebServiceVariableType.NO_SEQUENCE_SPECIFIED, false), //$NON-NLS-1$

    // Unique name based on parameter passed
    UNIQUE_NAME("uniqueName", Messages.template_unique_name_proposal_info, WebServiceVariableType.NO_SEQUENCE_SPECIFIED, false), //$NON-NLS-1$

    /**
     * Fallback returned by getVariableType for a null type or an unmatched name; it builds a plain
     * TemplateVariable.
     */
    DEFAULT("", "", 4, false); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Sequence for constants outside the dependency chain. The constants above use the qualified
     * name because they are declared before this field.
     */
    private final static int NO_SEQUENCE_SPECIFIED = -1;
    
    private final String name;
    private final String description;
    private final int sequence;
    private final boolean isDependent;
    
    WebServiceVariableType(final String name, final String description, final int sequence, final boolean isDependent) {
      this.name = name;
      this.description = description;
      this.sequence = sequence;
      this.isDependent = isDependent;
    }
    
    public String getName() {
      return name;
    }
    
    public String getDescription() {
      return description;
    }
    
    public int getSequence() {
      return sequence;
    }
    
    public boolean isDependent() {
      return isDependent;
    }
    
    /**
     * Creates the appropriate template variable according to the proposal type
     * passed
     */
    public TemplateVariable createTemplateVariable(final TemplateVariableType type, final String name,
        final TemplateContext context, final int[] offsets) {
      
      // The variable name doubles as the default value in every case. The dependency lists added
      // here decide which master types setMasterVariable will accept; a master of any other type
      // is ignored without error.
      switch (this) {
      
        case CLASS_TYPE:
          return new WebServiceJavaVariable(type, name, name, context, offsets);

        case LOCAL_CLASS_TYPE:
          return new WebServiceJavaVariable(type, name, name, context, offsets);

        case FIELD_DECLARATION:
          return new WebServiceJavaVariable(type, name, name, context, offsets);

        // An annotated method can depend on any of three class-level variables: a class type, a
        // local class type or a field declaration.
        case ANNOTATED_METHOD:
          WebServiceJavaVariable annotatedMethodVar = new WebServiceJavaVariable(type, name, name, context, offsets);
          annotatedMethodVar.addDependentVariableType(WebServiceVariableType.CLASS_TYPE.getName());
          annotatedMethodVar.addDependentVariableType(WebServiceVariableType.LOCAL_CLASS_TYPE.getName());
          annotatedMethodVar.addDependentVariableType(WebServiceVariableType.FIELD_DECLARATION.getName());
          return annotatedMethodVar;

        case METHOD_DEPENDENT_RETURN_TYPE:
          WebServiceJavaVariable methodDependentVar = new WebServiceJavaVariable(type, name, name, context, offsets);
          methodDependentVar.addDependentVariableType(WebServiceVariableType.ANNOTATED_METHOD.getName());
          return methodDependentVar;

        case METHOD_DEPENDENT_PARAMETER:
          WebServiceJavaVariable methodDependentParameterVar = new WebServiceJavaVariable(type, name, name, context, offsets);
          methodDependentParameterVar.addDependentVariableType(WebServiceVariableType.ANNOTATED_METHOD.getName());
          return methodDependentParameterVar;

        case CLASS_DEPENDENT_ANNOTATED_METHOD:
          WebServiceJavaVariable classDependentAnnotatedMethodVar = new WebServiceJavaVariable(type, name, name, context, offsets);
          classDependentAnnotatedMethodVar.addDependentVariableType(WebServiceVariableType.METHOD_DEPENDENT_RETURN_TYPE.getName());
          return classDependentAnnotatedMethodVar;

        case CLASS_TYPE_IMPORT:
          WebServiceJavaVariable classTypeImportVar = new WebServiceJavaVariable(type, name, name, context, offsets);
          classTypeImportVar.addDependentVariableType(WebServiceVariableType.CLASS_TYPE.getName());
          return classTypeImportVar;

        case RETURN_TYPE_IMPORT:
          WebServiceJavaVariable returnTypeImportType = new WebServiceJavaVariable(type, name, name, context, offsets);
          returnTypeImportType.addDependentVariableType(WebServiceVariableType.METHOD_DEPENDENT_RETURN_TYPE.getName());
          return returnTypeImportType;

        // These build plain TemplateVariables, so the master and listener wiring below skips them.
        case SPECIFIED_IMPORT:
          return new TemplateVariable(type, name, name, offsets);

        case UNIQUE_NAME:
        case DEFAULT:
        default:
          return new TemplateVariable(type, name, name, offsets);
      }
    }
    
    /**
     * Linear search by name over all constants. It never returns null, since a null type or an
     * unknown name falls back to DEFAULT.
     */
    public static WebServiceVariableType getVariableType(final TemplateVariableType type) {
      if (type != null) {
        for (WebServiceVariableType wsVar : values()) {
          if (wsVar.getName().equals(type.getName())) {
            return wsVar;
          }
        }
      }
      return DEFAULT;
    }
  }

  /**
   * Checks each pair of WebServiceJavaVariables. A variable whose first parameter equals another's
   * name, and which registered that one's type, takes it as master. For example, an
   * annotatedMethod variable with parameter svc gets the classType variable named svc. A dependent
   * that matches several masters keeps the last one in array order.
   */
  public static void associateMasterVariables(final TemplateVariable[] variables) {
    final List<TemplateVariable> potentialDependentVariables = Arrays.asList(variables);
    for (TemplateVariable variable : variables) {
      if (variable instanceof WebServiceJavaVariable) {
        WebServiceJavaVariable masterVariable = (WebServiceJavaVariable) variable;
        for (TemplateVariable tempVar : potentialDependentVariables) {
          if (tempVar instanceof WebServiceJavaVariable) {
            WebServiceJavaVariable dependentVariable = (WebServiceJavaVariable) tempVar;
            if (masterVariable.getName().equals(dependentVariable.getDependentVariableName())) {
              // This repeats the test inside setMasterVariable, which would otherwise drop an
              // unaccepted master without error.
              if (dependentVariable.isDependentVariableType(masterVariable.getVariableType().getName())) {
                dependentVariable.setMasterVariable(masterVariable);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Variables that are not WebServiceJavaVariables get a processor with no listeners added here.
   * For a WebServiceJavaVariable, every variable passing the same name and type test as in
   * associateMasterVariables is added as a listener, so applying a proposal can reach its
   * dependents.
   */
  public static VariableProposalProcessor constructVariableProposalProcessor(final TemplateVariable variable, final TemplateVariable[] variables, final Position position) {
    VariableProposalProcessor variableProposalProcessor = new VariableProposalProcessor(variable, position);
    if (variable instanceof WebServiceJavaVariable) {
      WebServiceJavaVariable masterVariable = (WebServiceJavaVariable) variable;
      List<TemplateVariable> collection = Arrays.asList(variables);
      Iterator<TemplateVariable> itr = collection.iterator();
      while (itr.hasNext()) {
        TemplateVariable tempVar = itr.next();
        if (tempVar instanceof WebServiceJavaVariable) {
          WebServiceJavaVariable dependentVariable = (WebServiceJavaVariable) tempVar;
          if ((masterVariable.getName().equals(dependentVariable.getDependentVariableName()))) {
            if (dependentVariable.isDependentVariableType(masterVariable.getVariableType().getName())) {
              variableProposalProcessor.addProposalAppliedListener(dependentVariable);
            }
          }
        }
      }
    }
    return variableProposalProcessor;
  }
  
}
