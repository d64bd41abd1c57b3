/*
 * Defines the contract for validating one wizard field value and offers shared, ready-made
 * validator instances that wizards combine, for example through CombinationValidator. A check
 * returns an ERROR status with its message, OK, or the SKIP_FURTHER_VALIDATION marker, which ends
 * a chain early. Because interface fields are static and final, every wizard shares these same
 * validator objects.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaConventions;

public interface IFieldValidator {
	
	/**
	 * Gives anonymous and named validators an error helper that builds ERROR statuses under this
	 * plug-in's ID.
	 */
	public static abstract class FieldValidator implements IFieldValidator
	{
		protected IStatus error( String msg )
		{
			return new Status( IStatus.ERROR, "oracle.eclipse.tools.webservices.ui", msg );
		}
	}
	
	/**
	 * Has OK severity, so callers that only test isOK treat it as success; only
	 * CombinationValidator's identity comparison gives it its skipping meaning.
	 */
	IStatus SKIP_FURTHER_VALIDATION = new Status(IStatus.OK, "oracle.eclipse.tools.webservices.ui", "SKIP");

	/**
	 * Archive files: "jar" or "zip", compared case-sensitively.
	 */
	FileExtensionValidator jarFile = new FileExtensionValidator("jar", "zip");
	FileExtensionValidator xmlFile = new FileExtensionValidator("xml");
	/**
	 * Catalog files accept any of four extensions.
	 */
	FileExtensionValidator xmlCatalogFile = new FileExtensionValidator("xml", "cat", "catalog", "xmlcatalog");
	FileExtensionValidator xmlJaxbBindings = new XmlBindingsValidator("oracle.eclipse.tools.webservices.jaxbBindings");
	FileExtensionValidator xmlBindings = new XmlBindingsValidator("oracle.eclipse.tools.webservices.jaxbBindings", "oracle.eclipse.tools.webservices.jaxWSBindings");
	FileExtensionValidator schemaFile = new FileExtensionValidator("xsd");

	IFieldValidator optional = new FieldValidator() {
		public IStatus validate(final String fieldname, final Object value) {
			// null and any value whose string form is empty, e.g. "", make the chain stop with
			// success, which lets later checks treat the field as optional.
			if (value == null || "".equals(String.valueOf(value))) {
				return SKIP_FURTHER_VALIDATION;
			} else {
				return Status.OK_STATUS;
			}
		}
	};

	IFieldValidator packageName = new FieldValidator() {
		public IStatus validate(final String fieldname, final Object value) {
			if (!(value instanceof String)) {
				return error(Messages.ifield_validator_pkg_name_read);
			}
			String s = (String) value;
			// An empty package name, meaning the default package, is accepted without calling
			// JavaConventions.
			if (s.length() == 0) {
				return Status.OK_STATUS;
			}
			// Validated with source and compliance levels both set to 1.5; the returned status may
			// be a warning as well as an error.
			IStatus status = JavaConventions.validatePackageName(s,"1.5","1.5");
			return status;
		}
	};

	IFieldValidator directory = new FieldValidator() {
		public IStatus validate(final String fieldname, final Object value) {
			if (!(value instanceof IContainer)) {
				return error(Messages.ifield_validator_non_empty_dir_name);
			}
			IContainer dir = (IContainer) value;
			// Only existing containers are checked; a folder that does not exist yet is accepted.
			if (dir.exists()) {
				// Existing containers that are not folders, such as projects, are rejected.
				if (dir.getType() != IResource.FOLDER) {
					return error(Messages.ifield_validator_must_be_dir);
				} else if (dir.isDerived()) {
					return error(Messages.ifield_validator_no_derived);
				}
			}

			return Status.OK_STATUS;
		}
	};

	IFieldValidator file = new FieldValidator() {

		public IStatus validate(final String fieldname, final Object value) {
			if (!(value instanceof IFile)) {
				return error(Messages.ifield_validator_non_empty_filename);
			}
			IFile file = (IFile) value;
			// Same rule as directory: a file that does not exist yet passes, while an existing
			// folder or derived resource fails.
			if (file.exists()) {
				if (file.getType() == IResource.FOLDER) {
					return error(Messages.ifield_validator_no_dir);
				} else if (file.isDerived()) {
					return error(Messages.ifield_validator_no_derived);
				}
			}

			return Status.OK_STATUS;
		}
	};

	IFieldValidator srcDirectory = new FieldValidator() {
		public IStatus validate(final String fieldname, final Object value) {
			// Only a Java model package fragment root counts as a source directory; a plain
			// IFolder is rejected.
			if (value instanceof IPackageFragmentRoot) {
				return Status.OK_STATUS;
			} else {
				return error(Messages.ifield_validator_source_dir);
			}
		}
	};
	
	/**
	 * Receives the field's display name and its current, possibly null, value.
	 */
	IStatus validate(String fieldname, Object value);
}
