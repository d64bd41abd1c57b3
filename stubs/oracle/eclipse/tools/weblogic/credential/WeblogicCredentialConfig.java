/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic.credential;

import java.util.List;

import oracle.eclipse.tools.weblogic.credential.model.ICredentialConfiguration;
import oracle.eclipse.tools.weblogic.credential.model.ICredentialInfo;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Gives the HTTPS credentials (edited on {@link oracle.eclipse.tools.weblogic.ui.credential.CredentialPreferencePage})
 * as a model. Each call reads the stored credentials afresh.
 */
public final class WeblogicCredentialConfig {

	private WeblogicCredentialConfig() {
	}

	/**
	 * @return the credential configuration; never null
	 */
	public static ICredentialConfiguration getCredentialConfiguration() {
		return ICredentialConfiguration.TYPE.instantiate(new ConfigurationResource(CredentialStore.load()));
	}

	private static final class ConfigurationResource extends Resource {

		private final List<Credential> credentials;

		ConfigurationResource(List<Credential> credentials) {
			super(null);
			this.credentials = credentials;
		}

		@Override
		protected PropertyBinding createBinding(Property property) {
			if (property.definition() == ICredentialConfiguration.PROP_CREDENTIAL_INFO) {
				return new LayeredListPropertyBinding() {
					@Override
					protected List<?> readUnderlyingList() {
						return ConfigurationResource.this.credentials;
					}

					@Override
					protected Resource resource(Object obj) {
						return new InfoResource(ConfigurationResource.this, (Credential) obj);
					}

					@Override
					public ElementType type(Resource resource) {
						return ICredentialInfo.TYPE;
					}

					@Override
					protected Object insertUnderlyingObject(ElementType type, int position) {
						Credential c = new Credential("", "", null);
						ConfigurationResource.this.credentials.add(position, c);
						return c;
					}

					@Override
					public void remove(Resource resource) {
						ConfigurationResource.this.credentials.remove(((InfoResource) resource).credential);
					}
				};
			}
			return null;
		}

		@Override
		public void save() throws ResourceStoreException {
			try {
				CredentialStore.save(this.credentials);
			} catch (BackingStoreException e) {
				throw new ResourceStoreException(e);
			}
		}
	}

	private static final class InfoResource extends Resource {

		final Credential credential;

		InfoResource(Resource parent, Credential credential) {
			super(parent);
			this.credential = credential;
		}

		@Override
		protected PropertyBinding createBinding(Property property) {
			final PropertyDef p = property.definition();
			if (p == ICredentialInfo.PROP_NAME) {
				return new ValuePropertyBinding() {
					public String read() {
						return InfoResource.this.credential.getName();
					}

					public void write(String value) {
						InfoResource.this.credential.setName(value);
					}
				};
			}
			if (p == ICredentialInfo.PROP_RUNTIME_ID) {
				return new ValuePropertyBinding() {
					public String read() {
						return InfoResource.this.credential.getRuntimeId();
					}

					public void write(String value) {
						InfoResource.this.credential.setRuntimeId(value);
					}
				};
			}
			if (p == ICredentialInfo.PROP_HTTPS_CLIENT_TRUST_KEYSTORE) {
				return new ValuePropertyBinding() {
					public String read() {
						return InfoResource.this.credential.getTrustKeystore();
					}

					public void write(String value) {
						InfoResource.this.credential.setTrustKeystore(value);
					}
				};
			}
			return null;
		}
	}
}
