package oracle.eclipse.tools.webservices.clientgen;

import oracle.eclipse.tools.webservices.ant.WsdlBasedAntTaskArguments;

import org.eclipse.core.resources.IFile;

/**
 * Arguments of the clientgen script, which generates a web-service client jar (destFile) from a
 * local or remote WSDL. Where the client finds the WSDL at run time is one of: copyWsdl (a copy in
 * the jar, at wsdlLocation when given), remoteWsdl (the URL in wsdlLocation) or noCopyWsdl (the
 * WSDL the client was generated from). The proxy and trust store settings are used to fetch a
 * remote WSDL.
 */
public class ClientGenArguments extends WsdlBasedAntTaskArguments {

	private boolean copyWsdl = true;
	private boolean remoteWsdl;
	private boolean noCopyWsdl;
	private String wsdlLocation;
	private IFile xmlCatalogFile;
	private String proxyHost;
	private String proxyPort;
	private String trustStore;

	public boolean getCopyWsdl() {
		return this.copyWsdl;
	}

	public void setCopyWsdl(boolean copyWsdl) {
		boolean old = this.copyWsdl;
		this.copyWsdl = copyWsdl;
		firePropertyChange("copyWsdl", old, copyWsdl);
	}

	public boolean getRemoteWsdl() {
		return this.remoteWsdl;
	}

	public void setRemoteWsdl(boolean remoteWsdl) {
		boolean old = this.remoteWsdl;
		this.remoteWsdl = remoteWsdl;
		firePropertyChange("remoteWsdl", old, remoteWsdl);
	}

	public boolean getNoCopyWsdl() {
		return this.noCopyWsdl;
	}

	public void setNoCopyWsdl(boolean noCopyWsdl) {
		boolean old = this.noCopyWsdl;
		this.noCopyWsdl = noCopyWsdl;
		firePropertyChange("noCopyWsdl", old, noCopyWsdl);
	}

	public String getWsdlLocation() {
		return this.wsdlLocation;
	}

	public void setWsdlLocation(String wsdlLocation) {
		String old = this.wsdlLocation;
		this.wsdlLocation = wsdlLocation;
		firePropertyChange("wsdlLocation", old, wsdlLocation);
	}

	public IFile getXmlCatalogFile() {
		return this.xmlCatalogFile;
	}

	public void setXmlCatalogFile(IFile xmlCatalogFile) {
		IFile old = this.xmlCatalogFile;
		this.xmlCatalogFile = xmlCatalogFile;
		firePropertyChange("xmlCatalogFile", old, xmlCatalogFile);
	}

	public String getProxyHost() {
		return this.proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		String old = this.proxyHost;
		this.proxyHost = proxyHost;
		firePropertyChange("proxyHost", old, proxyHost);
	}

	public String getProxyPort() {
		return this.proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		String old = this.proxyPort;
		this.proxyPort = proxyPort;
		firePropertyChange("proxyPort", old, proxyPort);
	}

	public String getTrustStore() {
		return this.trustStore;
	}

	public void setTrustStore(String trustStore) {
		String old = this.trustStore;
		this.trustStore = trustStore;
		firePropertyChange("trustStore", old, trustStore);
	}

	/** The WSDL as the script names it: a local file's path, else its URL. */
	String getWsdlForScript() {
		return getWsdlLocationForTools();
	}
}
