/*
 * Sapphire XML editor for JAX-WS bindings files, whose root element is IBindings and whose page
 * layout is loaded from the definition file associated with this class.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws;

import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSModelGroupResource;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindings;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal.BindingsResource;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.sapphire.ui.swt.xml.editor.SapphireEditorForXml;
import org.eclipse.sapphire.ui.swt.xml.editor.XmlEditorResourceStore;

public class JAXWSBindingsEditor extends SapphireEditorForXml {

  public JAXWSBindingsEditor() {
    super(IBindings.TYPE, DefinitionLoader.sdef(JAXWSBindingsEditor.class).page());
  }

  @Override
  protected Element createModel() {
    // Both resources wrap the same store, so the JWS model group and the bindings model work on
    // one document; the group is built first because BindingsResource takes it.
    final XmlEditorResourceStore store = createResourceStore(null);

    final JWSModelGroupResource jwsModelGroupResource = new JWSModelGroupResource(store);
    final JWSModelGroup jwsModelGroup = JWSModelGroup.TYPE.instantiate(jwsModelGroupResource);

    final BindingsResource bindingsResource = new BindingsResource(store, jwsModelGroup);
    return IBindings.TYPE.instantiate(bindingsResource);
  }

  public String getWsdlUri() {
    IBindings iModel = (IBindings) getModelElement();
    // Returns an empty string when no model element exists yet.
    if (iModel != null) {
      return iModel.getWsdlUri().text();
    }

    return "";
  }
}
