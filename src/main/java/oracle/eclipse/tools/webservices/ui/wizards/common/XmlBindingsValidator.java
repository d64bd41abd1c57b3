/*
 * Accepts a file when either the configured content types or the xbd/xjb extension check accepts
 * it, trying the content types first. When both fail, one generic error replaces both messages.
 * getExtensions merges the extensions of both checks.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;

/**
 * Accepts XML binding files either by content type or by the xbd/xjb file extension.
 */
public class XmlBindingsValidator extends FileExtensionValidator {

    private final ContentTypeValidator bindings;

    public XmlBindingsValidator(final String... contentTypeIDs) {
        super("xbd", "xjb");

        bindings = new ContentTypeValidator(contentTypeIDs);
    }

    @Override
    public IStatus validate(final IFile file) {
        // The first OK status is returned as is; a failing status from either check is discarded.
        IStatus validate = bindings.validate(file);
        if (validate.isOK()) {
            return validate;
        }

        validate = super.validate(file);
        if (validate.isOK()) {
            return validate;
        }

        return error(Messages.xml_bindings_validator_error);
    }

    @Override
    public List<String> getExtensions() {
        // The set drops duplicate extensions, so the order of the returned read-only list is
        // unspecified.
        Set<String> extensions = new HashSet<String>();
        extensions.addAll(bindings.getFileExtensions());
        extensions.addAll(super.getExtensions());
        return Collections.unmodifiableList(new ArrayList<String>(extensions));
    }

}
