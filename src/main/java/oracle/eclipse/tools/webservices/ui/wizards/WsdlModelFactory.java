/*
 * Parses a WSDL into a LightweightWsdlModel inside an IRunnableContext, so the wizard container
 * shows progress while parsing. The URL and IFile overloads turn their input into a URI and
 * delegate to the URI overload. That overload normalizes the URI, runs a fresh instance forked and
 * non-cancellable, and returns whatever model the run stored, or null. Failures are reported in
 * error dialogs or the log rather than thrown to the caller.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.WsdlParseFaildedException;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;

public final class WsdlModelFactory implements IRunnableWithProgress {
	private final URI uri;
	/**
	 * Written by run on the context's thread and read by getModel after context.run returns; it
	 * stays null if parsing failed.
	 */
	private transient LightweightWsdlModel model;

	private WsdlModelFactory(URI uri) {
		this.uri = uri;
	}

	/**
	 * A URL that cannot be converted to a URI shows an error dialog and yields null without
	 * parsing.
	 */
	public static LightweightWsdlModel createModel(IRunnableContext context, URL url) {
		try {
			return createModel(context, url.toURI());
		} catch (URISyntaxException e) {
			DialogService.showErrorDialog(Messages.bind(Messages.wsdl_model_factory_uri_syntax_error, url.toString()),
					e);
			return null;
		}
	}

	public static LightweightWsdlModel createModel(IRunnableContext context, IFile ifile) {
		// Resolves the workspace file to its local file system location. A file missing on disk
		// shows an error and returns null before any parsing.
		File file = ifile.getLocation().toFile();
		if (!file.exists()) {
			DialogService.showErrorDialog(Messages.bind(Messages.wsdl_model_factory_file_does_not_exist,
					file.getAbsolutePath()));
			return null;
		}
		return createModel(context, file.toURI());
	}

	public static LightweightWsdlModel createModel(IRunnableContext context, URI uri) {
		URI wsdlURI = uri.normalize();
		WsdlModelFactory factory = new WsdlModelFactory(wsdlURI);
		try {
			// With fork true and cancelable false, run may execute on another thread and the user
			// cannot cancel it.
			context.run(true, false, factory);
		} catch (InvocationTargetException e) {
			// The parse failure wrapped by run is unwrapped, so the dialog shows the parser's own
			// message; the model stays null.
			DialogService.showErrorDialog(e.getCause().getLocalizedMessage(), e.getCause());
		} catch (InterruptedException e) {
			// Interruption is only logged, and the method still returns whatever model was stored.
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e, "cancel on non cancellable dialog");
		}
		return factory.getModel();
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			model = new LightweightWsdlModel(uri);
		} catch (WsdlParseFaildedException e) {
			// Wrapping is needed because run may only throw InvocationTargetException or
			// InterruptedException; createModel unwraps it.
			throw new InvocationTargetException(e);
		}
	}

	private LightweightWsdlModel getModel() {
		return model;
	}
}
