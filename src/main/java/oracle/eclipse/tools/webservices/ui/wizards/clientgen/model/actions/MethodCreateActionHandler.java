/*
 * Adds an empty public void method to the model's client class and writes the new method's
 * signature back into the edited property. init registers one listener on both the handled
 * property and the client class, so enablement is recomputed whenever either changes.
 * computeEnablementState allows the action only while the client class resolves to a type. run
 * asks for a name in an input dialog whose validator applies Java naming rules for the project's
 * source and compliance levels and rejects names the type already has. The accepted name is
 * inserted by an AST edit inside a progress dialog, and the unit is then opened, formatted and
 * saved.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.actions;

import java.lang.reflect.InvocationTargetException;

import oracle.eclipse.tools.common.util.ast.EditUtil;
import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.common.util.ast.WriterContext;
import oracle.eclipse.tools.common.util.ast.WriterUtil;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.actions.FormatAllAction;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.window.Window;
import org.eclipse.sapphire.DisposeEvent;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.LoggingService;
import org.eclipse.sapphire.PropertyEvent;
import org.eclipse.sapphire.Sapphire;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.SapphireAction;
import org.eclipse.sapphire.ui.def.ActionHandlerDef;
import org.eclipse.sapphire.ui.forms.PropertyEditorActionHandler;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPartSite;

public class MethodCreateActionHandler extends PropertyEditorActionHandler {

    @Override
    public void init(final SapphireAction action, final ActionHandlerDef def) {
        super.init(action, def);

        // The same listener instance is used for both registrations, so a change to either
        // property triggers refreshEnablementState.
        final IClientProxyModel element = (IClientProxyModel) getModelElement();
        final ValueProperty property = property().definition();
        final Listener listener = new FilteredListener<PropertyEvent>() {
            @Override
            protected void handleTypedEvent(final PropertyEvent event) {
                refreshEnablementState();
            }
        };

        element.attach(listener, property.name());
        element.getClientClass().attach(listener);

        // Both registrations are removed when the handler is disposed, so the model element stops
        // calling into a discarded handler.
        attach(new FilteredListener<DisposeEvent>() {
            @Override
            protected void handleTypedEvent(final DisposeEvent event) {
                element.detach(listener, property.name());
                element.getClientClass().detach(listener);
            }
        });
    }

    @Override
    protected Object run(final Presentation context) {
        final IClientProxyModel element = (IClientProxyModel) getModelElement();
        IProject proj = (IProject) element.adapt(IProject.class);
        final IJavaProject jproj = JavaCore.create(proj);
        final Value<?> methodNameValue = property();
        String iName = null;
        // A malformed value is not offered as initial text, so in that case the dialog starts with
        // nothing prefilled.
        if (!methodNameValue.malformed()){
            iName = (String) methodNameValue.content();
        }
        InputDialog dialog = new InputDialog(((SwtPresentation) context).shell(),
                Messages.method_create_dialog_title, Messages.method_create_dialog_description, iName, createMethodNameInputValidator(jproj));

        // Cancelling the dialog skips every edit and leaves the property unchanged.
        if (dialog.open() == Window.OK) {
            final String methodName = dialog.getValue();
            final JavaType type = (JavaType) element.getClientClass().target();

            // Without a resolved client class there is no type to insert into, so nothing is done.
            if (type == null || methodName == null) {
                return null;
            }

            // A one-element array serves as a flag the anonymous runnable can set, because
            // captured locals must be effectively final; it records whether the insertion went
            // through.
            final boolean[] created = { false };
            final IRunnableWithProgress op = new IRunnableWithProgress() {

                public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

                    // For the name fetchOrders the buffer becomes "public void
                    // fetchOrders()\n{\n}\n", and its layout is left to the formatter that runs
                    // later.
                    monitor.beginTask("", 6); //$NON-NLS-1$
                    StringBuilder buf = new StringBuilder();
                    buf.append("public "); //$NON-NLS-1$
                    buf.append("void"); //$NON-NLS-1$
                    buf.append(' ');
                    buf.append(methodName);
                    buf.append("()\n{\n}\n");//$NON-NLS-1$
                    monitor.worked(1);

                    try {
                        final IType iType = (IType) type.artifact();
                        final ICompilationUnit icu = iType.getCompilationUnit();
                        // The method text is inserted into the primary type of the working AST,
                        // between startEdit and endEdit on the edit context obtained for the
                        // compilation unit.
                        final WriterContext context = EditUtil.startEdit(icu);
                        monitor.worked(1);
                        final TypeDeclaration tD = ReaderUtil.getPrimaryType(context.getCompilationUnit());
                        WriterUtil.insertMethod(tD, buf.toString(), context);
                        monitor.worked(1);
                        EditUtil.endEdit(context);
                        // The flag is set only after endEdit returns without throwing, so a
                        // failure later while opening, formatting or saving still counts as
                        // created and the property is still updated.
                        created[0] = true;
                        monitor.worked(1);

                        // The unit is opened in a Java editor so that its site can drive
                        // FormatAllAction, and the editor is saved afterwards so the formatted
                        // content reaches the file.
                        IEditorPart editor = JavaUI.openInEditor(icu);
                        IWorkbenchPartSite site = editor.getSite();
                        monitor.worked(1);

                        FormatAllAction formatAllAction = new FormatAllAction(site);
                        formatAllAction.runOnMultiple(new ICompilationUnit[] { icu });
                        monitor.worked(1);
                        editor.doSave(null);
                        monitor.worked(1);

                    } catch (final CoreException e) {
                        // Java model and document position failures are logged rather than
                        // rethrown, which ends the task at the failing step.
                        Sapphire.service(LoggingService.class).log(e);
                    } catch (final BadLocationException e) {
                        Sapphire.service(LoggingService.class).log(e);
                    }
                    monitor.done();
                }
            };

            try {
                // With fork false the operation runs on the UI thread, where the editor and format
                // actions run, and with cancelable false no cancel button is offered.
                new ProgressMonitorDialog(((SwtPresentation) context).shell()).run(false, false, op);
            } catch (final InvocationTargetException e) {
                Sapphire.service(LoggingService.class).log(e);
            } catch (final InterruptedException e) {
                Sapphire.service(LoggingService.class).log(e);
            }

            if (created[0]) {
                // The property receives the name followed by empty parentheses, for example
                // fetchOrders().
                property().write(methodName + "()"); //$NON-NLS-1$
            }
        }

        return null;
    }
    
    /**
     * The InputDialog calls this validator as the text changes: a null result accepts the name,
     * and any returned string is shown as the error.
     */
    private IInputValidator createMethodNameInputValidator(final IJavaProject jproj) {
        IInputValidator validator = new IInputValidator() {
            public String isValid(final String name) {
                // Syntax and reserved words are checked against the levels from
                // getSourceComplianceLevels, where index 0 holds the source level and index 1 the
                // compliance level.
                IStatus status = JavaConventions.validateMethodName(name, getSourceComplianceLevels(jproj)[0], getSourceComplianceLevels(jproj)[1]);
                if (!status.isOK()) {
                    return status.getMessage();
                }
                final IClientProxyModel element = (IClientProxyModel) getModelElement();
                final JavaType type = (JavaType) element.getClientClass().target();
                try {
                    for (final IMethod method : ((IType) type.artifact()).getMethods()) {
                        if (method.getElementName() != null) {
                            // The comparison ignores case and parameters, so fetchorders is
                            // rejected when any fetchOrders overload exists.
                            if (name.toLowerCase().equals(method.getElementName().toLowerCase())) {
                                return "Already Exists";
                            }
                        }
                    }
                } catch (JavaModelException e) {

                }
                // Reaching this line means neither check rejected the name, including the case
                // where the type's methods could not be read.
                return null;
            }
        };
        return validator;
    }
    
    /**
     * Narrows the inherited property to a Value so that run can use malformed(), content() and
     * write().
     */
    public Value<?> property() {
        return (Value<?>) super.property();
    }
    
    /**
     * Prefers the element's Java project options, with the second argument true letting workspace
     * defaults fill unset keys, and falls back to workspace-wide JavaCore options when the element
     * or its project is null.
     */
    private static String[] getSourceComplianceLevels(final IJavaElement context) {
        if (context != null) {
            IJavaProject javaProject = context.getJavaProject();
            if (javaProject != null) {
                return new String[] {
                        javaProject.getOption(JavaCore.COMPILER_SOURCE, true),
                        javaProject.getOption(JavaCore.COMPILER_COMPLIANCE, true)
                };
            }
        }
        return new String[] {
                JavaCore.getOption(JavaCore.COMPILER_SOURCE),
                JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE)
        };
    }
    
    @Override
    protected boolean computeEnablementState() {
        // The type check runs only when the base rules already allow the action; a false result
        // from the base is returned unchanged.
        boolean enabled = super.computeEnablementState();
        if (enabled) {

            final IClientProxyModel element = (IClientProxyModel) getModelElement();

            final JavaType type = (JavaType) element.getClientClass().target();

            // The action stays enabled only while the client class name resolves to a Java type.
            if (type == null) {
                return false;
            } else {
                return true;
            }
        }
        return enabled;
    }
}
