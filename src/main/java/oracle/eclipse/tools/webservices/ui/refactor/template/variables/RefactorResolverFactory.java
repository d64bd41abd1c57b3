/*
 * Registers on a template context type every resolver that refactoring templates rely on: model
 * class names, local class types, unique names, method-derived text, three kinds of import and
 * field declarations. The four anonymous subclasses each turn an IMethod into text through
 * WebServiceMethod. Each one logs any failure and returns null for that method instead of
 * throwing.
 */
package oracle.eclipse.tools.webservices.ui.refactor.template.variables;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.variables.AnnotatedMethodResolver;
import oracle.eclipse.tools.webservices.ui.completion.variables.ClassDependentAnnotatedMethodResolver;
import oracle.eclipse.tools.webservices.ui.completion.variables.FieldDeclarationResolver;
import oracle.eclipse.tools.webservices.ui.completion.variables.LocalClassTypeResolver;
import oracle.eclipse.tools.webservices.ui.completion.variables.MethodSignatureResolver;
import oracle.eclipse.tools.webservices.ui.completion.variables.UniqueNameResolver;
import oracle.eclipse.tools.webservices.ui.completion.variables.VariableSpecifiedImportResolver;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceMethod;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceVariableFactory;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.templates.TemplateContextType;

public class RefactorResolverFactory {
	
	public static void createVariableResolvers(TemplateContextType context) {
		// ModelClassResolver only fills values in a RefactorTemplateContext, where it reads the
		// wizard's selected members.
		context.addResolver(new ModelClassResolver(WebServiceVariableFactory.WebServiceVariableType.CLASS_TYPE));
		context.addResolver(new LocalClassTypeResolver(WebServiceVariableFactory.WebServiceVariableType.LOCAL_CLASS_TYPE));
		context.addResolver(new UniqueNameResolver(WebServiceVariableFactory.WebServiceVariableType.UNIQUE_NAME));
		// The annotated-method variable resolves to the method's name. An IllegalArgumentException
		// from WebServiceMethod is logged, and that method then yields null.
		context.addResolver(new AnnotatedMethodResolver(
				WebServiceVariableFactory.WebServiceVariableType.ANNOTATED_METHOD) {

			public String getValue(IMethod method) {

				WebServiceMethod webServiceMethod = new WebServiceMethod(
						method);
				try {
					return webServiceMethod.methodName();
				} catch (IllegalArgumentException e) {
					LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
				}

				return null;
			}
		});

		// The dependent return-type variable resolves to the method's return type as text. Both
		// argument and Java model exceptions are logged and give null.
		context.addResolver(new MethodSignatureResolver(
				WebServiceVariableFactory.WebServiceVariableType.METHOD_DEPENDENT_RETURN_TYPE) {

			public String getValue(IMethod method) {

				WebServiceMethod webServiceMethod = new WebServiceMethod(
						method);
				try {
					return webServiceMethod.returnType();
				} catch (IllegalArgumentException e) {
					LoggingService.logException(WebServicesUIPlugin.getDefault(), e);

				} catch (JavaModelException e) {
					LoggingService.logException(WebServicesUIPlugin.getDefault(), e);

				}

				return null;
			}
		});

		// The dependent parameter variable resolves to the method's parameter text, with the same
		// logging and null result on failure.
		context.addResolver(new MethodSignatureResolver(
				WebServiceVariableFactory.WebServiceVariableType.METHOD_DEPENDENT_PARAMETER) {

			public String getValue(IMethod method) {

				WebServiceMethod webServiceMethod = new WebServiceMethod(
						method);
				try {
					return webServiceMethod.methodParameters();
				} catch (IllegalArgumentException e) {
					LoggingService.logException(WebServicesUIPlugin.getDefault(), e);

				} catch (JavaModelException e) {
					LoggingService.logException(WebServicesUIPlugin.getDefault(), e);

				}

				return null;
			}
		});

		// This resolver is given the annotation name javax.jws.WebMethod, and its value for a
		// method is the method name together with its parameter names.
		context.addResolver(new ClassDependentAnnotatedMethodResolver(
				"javax.jws.WebMethod",
				WebServiceVariableFactory.WebServiceVariableType.CLASS_DEPENDENT_ANNOTATED_METHOD) {

			public String getValue(IMethod method) {

				WebServiceMethod webServiceMethod = new WebServiceMethod(
						method);
				try {
					return webServiceMethod.methodNameParameterNames();
				} catch (IllegalArgumentException e) {
					LoggingService.logException(WebServicesUIPlugin.getDefault(), e);

				} catch (JavaModelException e) {
					LoggingService.logException(WebServicesUIPlugin.getDefault(), e);

				}

				return null;
			}
		});

		// The three import resolvers add imports rather than text: the master member's class type,
		// the master method's return type, and an import named by the variable itself.
		context.addResolver(new DependentImportResolver(
				WebServiceVariableFactory.WebServiceVariableType.CLASS_TYPE_IMPORT));

		context.addResolver(new DependentMethodReturnTypeImportResolver(
				WebServiceVariableFactory.WebServiceVariableType.RETURN_TYPE_IMPORT));
		
		context.addResolver( new VariableSpecifiedImportResolver(
				WebServiceVariableFactory.WebServiceVariableType.SPECIFIED_IMPORT));
		
		// Field declarations are resolved by FieldDeclarationResolver for the FIELD_DECLARATION
		// variable type.
		context.addResolver( new FieldDeclarationResolver(
				WebServiceVariableFactory.WebServiceVariableType.FIELD_DECLARATION));
		
	}

}
