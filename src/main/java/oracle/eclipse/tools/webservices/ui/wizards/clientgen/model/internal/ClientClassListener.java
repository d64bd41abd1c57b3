/*
 * Keeps the model resource's selection and initialized class in step with the client class
 * whenever a watched property's content changes. The handler reads the file behind the first
 * selected element and compares its main type with the client class's qualified name. On a
 * mismatch it reselects the resolved type's resource and calls initializeClass. When no existing
 * file is selected, it uses the resolved type's own resource instead.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.internal;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientProxyModelResource;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeName;

public class ClientClassListener extends FilteredListener<PropertyContentEvent> {
	
	@Override
	protected void handleTypedEvent(PropertyContentEvent event) {
            // The model is found from whichever property fired the event, by walking up to the
            // nearest IClientProxyModel.
            IClientProxyModel element = (IClientProxyModel) event.property().element().nearest(IClientProxyModel.class);
    
            // An unset class name leaves the selection and the class untouched.
            if (element.getClientClass().content() == null) {
                return;
            }
            
            ClientProxyModelResource clientProxyModelResource = (ClientProxyModelResource) element.resource();
            IStructuredSelection selection = clientProxyModelResource.getSelection();
            String clientClassName = ((JavaTypeName) element.getClientClass().content()).qualified();
            IFile file = null;
            if (selection != null) {
                // Only the first selected element is considered, and only when it adapts to an
                // IFile.
                Object obj = selection.getFirstElement();
                if (obj instanceof IAdaptable) {
                    IAdaptable adaptable = (IAdaptable) obj;
                    file = (IFile) adaptable.getAdapter(IFile.class);
                }
            }

            if (file != null && file.exists()) {
                IJavaElement elem = JavaCore.create(file);
                if (elem instanceof ICompilationUnit) {
                    try {
                        IType[] types = ((ICompilationUnit) elem).getTypes();
                        IType mainType = ((ICompilationUnit) elem).findPrimaryType();
                        // When no type matches the file name, the first declared type is used
                        // instead; for example, a file Util.java declaring only p.Helper is
                        // compared as p.Helper.
                        if (types != null && types.length > 0 && mainType == null) {
                            mainType = types[0];
                        }
                        String sClassName = mainType == null ? null : mainType.getFullyQualifiedName();
                        // A file without types gives a null name, which counts as a mismatch,
                        // while a match means the selection already points at the client class and
                        // nothing changes.
                        if (sClassName == null || !sClassName.equals(clientClassName)) {
                            JavaType clientClassType = (JavaType) element.getClientClass().target();
                            if (clientClassType != null) {
                                org.eclipse.jdt.core.IType t = (org.eclipse.jdt.core.IType) clientClassType.artifact();
                                IResource resource = t.getResource();
                                if (resource != null) {
                                    // The selection moves to the client class's resource, and
                                    // initializeClass receives that class's compilation unit
                                    // together with the previously selected file.
                                    clientProxyModelResource.setSelection(new StructuredSelection(resource));
                                    clientProxyModelResource.initializeClass(t.getCompilationUnit(), file);
                                }
                            }
                        }
                    } catch (JavaModelException e) {
                        LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
                    }
                }
            } else {
                // The class name may not resolve to a type yet
                JavaType clientClassJavaType = (JavaType) element.getClientClass().target();
                // When the class name does not resolve, the artifact is never read and nothing
                // changes.
                org.eclipse.jdt.core.IType clientClassType = clientClassJavaType == null ? null : (org.eclipse.jdt.core.IType) clientClassJavaType.artifact();
                if (clientClassType != null) {
                    IResource resource = clientClassType.getResource();
                    if (resource != null) {
                        clientProxyModelResource.setSelection(new StructuredSelection(resource));
                        // Here the client class's own resource serves both as the new selection
                        // and as the file passed to initializeClass.
                        clientProxyModelResource.initializeClass(clientClassType.getCompilationUnit(), (IFile) resource);
                    }
                }
            }
    }
}
