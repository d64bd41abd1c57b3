/*
 * Wizard page where the user names a new custom bindings file and picks its folder, and which
 * later writes that file from a template. Folder choices come from the supplied
 * BindingsFileLocatorContentProvider. Each UI event that leaves the page complete passes the
 * chosen file to the listener, which is expected to record it in the shared BindingsArguments.
 * createNewFile reads the file back from those arguments, generates content from the binding
 * template and formats it. It then creates the file along with any missing parent folders. The
 * default extension comes from the platform content type registered for bindings files.
 */
package oracle.eclipse.tools.webservices.ui.wizards.bindings;

import com.bea.wlw.template.exceptions.GenerationFailedException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import oracle.eclipse.tools.common.templating.filetemplate.FormattingService;
import oracle.eclipse.tools.common.templating.template.core.TemplateService;
import oracle.eclipse.tools.common.ui.wizards.NewFileWizardPage;
import oracle.eclipse.tools.common.util.fileio.FolderUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.bindings.BindingsArguments;
import oracle.eclipse.tools.webservices.bindings.BindingsTemplateBean;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFileSelectionChangedListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

public final class NewBindingsFileLocationPage extends NewFileWizardPage {
	public static final String PAGE_NAME = "BindingLocationPage"; //$NON-NLS-1$
    /**
     * Content type whose declared file extensions supply the default extension for new bindings
     * files.
     */
    private static final String CUSTOM_BINDING_CONTENT_TYPE_ID = "oracle.eclipse.tools.webservices.jaxWSBindings";

	private final IFileSelectionChangedListener fileSelectionChangedListener;
	private final BindingsFileLocatorContentProvider bindingLocatorContentProvider;
	private String helpContextId;
	private final BindingsArguments arguments;
    private String defaultFileExtension;

	public NewBindingsFileLocationPage(BindingsArguments arguments, BindingsFileLocatorContentProvider bindingLocatorContentProvider, IFileSelectionChangedListener fileSelectionChangedListener, IStructuredSelection selection, String helpContextId) {
		super(PAGE_NAME, selection, helpContextId);
		// Runs before defaultFileExtension is assigned, so anything reached from here that reads
		// that field sees null.
		setFileName(getDefaultFileName());
		this.defaultFileExtension = determineDefaultFileExtension();
		this.bindingLocatorContentProvider = bindingLocatorContentProvider;
		this.fileSelectionChangedListener = fileSelectionChangedListener;
		this.arguments = arguments;
		this.helpContextId = helpContextId;
	}

	@Override
	protected boolean allowLinking() {
		return false;
	}

	/**
	 * Takes the target from the arguments rather than from the page's text, so it relies on the
	 * listener having stored the chosen file. It returns null if template generation, formatting
	 * or creation fails, and that error is only logged.
	 */
	public IFile createNewFile() {
		IFile file = arguments.getBindingFile();
		BindingsTemplateBean bean = new BindingsTemplateBean(arguments);
		try {
			String fileContents = TemplateService.generate(
			        "oracle.eclipse.tools.webservices.filetemplate.binding", bean);
			// The target project and location are passed to the formatter before the text is
			// turned into bytes.
			fileContents = FormattingService.formatSource(file.getProject(),
			        file.getLocation(), fileContents);

			// With force true, create proceeds even if the workspace is out of sync with the local
			// file system; the null monitor means no progress is reported.
			boolean force = true;
			IProgressMonitor progressMonitor = null;
			ByteArrayInputStream stream = new ByteArrayInputStream(
			        fileContents.getBytes(StandardCharsets.UTF_8));
			// Parent folders are made first because IFile.create fails when the parent does not
			// exist.
			FolderUtil.ensureFolder(file, false, progressMonitor);
			file.create(stream, force, progressMonitor);
			return file;
		} catch (GenerationFailedException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		} catch (CoreException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		}
		return null;
	}

	@Override
	public void handleEvent(Event event) {
		super.handleEvent(event);
		// Only a complete page notifies the listener, always with a null selection. The listener
		// returns false if getFile yields null.
		if (isPageComplete())
			fileSelectionChangedListener.fileSelectionChanged(null, getFile());
	}

	public void performHelp() {
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpContextId);
		}
	}

	@Override
	protected ITreeContentProvider createContainerContentProvider() {
		return bindingLocatorContentProvider;
	}

	@Override
	protected boolean validateFile(IFile file) {
		// The checks run in order and stop at the first failure. For example, ".bindings" is
		// rejected for its leading dot before its extension is looked at.
		if (file.getName().startsWith(".")) { //$NON-NLS-1$
			this.setErrorMessage(Messages.jaxws_custom_bindings_file_start_with_dot);
			return false;
		}
		if (!hasValidExtension(file)) {
			this.setErrorMessage(Messages.bind(
			        Messages.jaxws_custom_bindings_file_wizard_page_error_file_name_extension,
			        getDefaultFileExtension()));
			return false;
		}
		// Rejects a name that matches an existing resource apart from letter case.
		if ((!EclipseFileUtil.caseSensitiveDoesNotExist(file))) {
			this.setErrorMessage(Messages.jaxws_custom_bindings_file_wizard_page_error_case_insensitive_type_exists);
			return false;
		}
		return true;
	}

	@Override
	protected String getDefaultFileExtension() {
		return defaultFileExtension;
	}
/**
     * Determine the default binding file extension that is
     * declared through platform content type
     *
     * @return the first declared file extension, or null if the content type is unknown
     */
    private String determineDefaultFileExtension() {
        IContentType contentType = Platform.getContentTypeManager()
                .getContentType(CUSTOM_BINDING_CONTENT_TYPE_ID);
        if (contentType == null) {
            LoggingService.logError(WebServicesUIPlugin.getDefault(),
                    "unable to resolve jaxwsbinding content type id");
            return null;
        }
        String[] customBindingExtensions = contentType
                .getFileSpecs(IContentType.FILE_EXTENSION_SPEC);
        // When the content type declares several extensions, only the first one is used.
        return customBindingExtensions[0];
    }
}
