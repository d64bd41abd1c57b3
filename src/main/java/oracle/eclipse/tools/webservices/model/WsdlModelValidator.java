package oracle.eclipse.tools.webservices.model;

import java.util.Collection;
import java.util.Map;

import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Checks that a WSDL can be used to generate web service artifacts: it parses, and it defines at
 * least one service, each with at least one port.
 */
public final class WsdlModelValidator {

	private WsdlModelValidator() {
	}

	/**
	 * Parses the file and validates the model. An unreadable file, or one that is not a WSDL,
	 * gives an error with the parser's message.
	 */
	public static IStatus validate(IFile file) {
		if (file == null || file.getLocationURI() == null)
			return error("No WSDL file selected.");
		if (!file.exists())
			return error("The WSDL file " + file.getFullPath() + " does not exist.");
		try {
			return validateModel(new LightweightWsdlModel(file.getLocationURI()));
		} catch (WsdlParseFaildedException e) {
			return error(e.getLocalizedMessage());
		}
	}

	/**
	 * OK when the WSDL defines at least one service and every service has at least one port;
	 * otherwise an error saying what is missing.
	 */
	public static IStatus validateModel(LightweightWsdlModel model) {
		if (model == null)
			return error("No WSDL model.");
		Map<String, Collection<String>> ports = model.getPorts();
		if (ports.isEmpty())
			return error("The WSDL " + model.getURI() + " does not define a service.");
		for (Map.Entry<String, Collection<String>> entry : ports.entrySet()) {
			if (entry.getValue().isEmpty())
				return error("The service " + entry.getKey() + " of the WSDL " + model.getURI()
						+ " does not define a port.");
		}
		return Status.OK_STATUS;
	}

	private static IStatus error(String message) {
		return new Status(IStatus.ERROR, WebServicesCorePlugin.PLUGIN_ID, message);
	}
}
