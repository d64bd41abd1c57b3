/*
 * Acts as the plug-in's activator and the shared access point for its images and editor templates.
 * The constructor publishes the instance in a static field, which getDefault returns until stop
 * clears it. The image registry is filled from the Images enum when AbstractUIPlugin first builds
 * it. The template store and its context-type registry are likewise built on first request, with
 * the store depending on the registry.
 */
package oracle.eclipse.tools.webservices.ui;

import java.io.IOException;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceTemplateContextType;
import oracle.eclipse.tools.webservices.ui.refactor.template.RefactorTemplateContextType;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 * 
 */

@SuppressWarnings({
                    "restriction" })
public class WebServicesUIPlugin extends AbstractUIPlugin
{

    /**
     * Plugin ID
     */
    public static final String PLUGIN_ID = "oracle.eclipse.tools.webservices.ui";

    // Preference-store key under which the template store keeps templates the user has added or
    // edited, separate from the contributed ones.
    private static final String WEBSERVICE_TEMPLATES_KEY = "oracle.eclipse.tools.webservices.ui.webservicesTemplates";

    // Created on the first getTemplateStore call and kept afterwards.
    private TemplateStore templateStore;

    // Built on the first getContextTypeRegistry call, which getTemplateStore also triggers.
    private ContextTypeRegistry contextTypeRegistry;

    /**
     * Enum wrapping all of our image resources
     */
    public static enum Images
    {
        NEW_WEB_METHOD(
                       "images/icons/new-web-method-16.png" ),
        START(
              "images/icons/start.png" ),
        WEB_SERVICE(
                    "images/icons/web-service-16.png" ),
        NEW_WS_WIZ(
                   "images/icons/wws-wiz.gif" ),
        WEB_PROJ_WIZ(
                     "images/icons/ws-proj-wiz.gif" ),
        WS_BANNER(
                  "images/icons/ws-banner.png" ),
        WS_CLIENT_BANNER(
                         "images/icons/ws-client-banner.png" ),
        WS_JAXB_BANNER(
                       "images/icons/jaxb-banner.png" ),
        WS_WSDL(
                "images/icons/wsdl.png" ),
        WSDLC_WIZ(
                  "images/icons/web-service-wiz-16.png" ),
        JAXWS_BINDINGS_BANNER(
                              "images/icons/bindings/jax-ws-bindings-banner.png" ),
        JAXWS_BINDINGS_TOGGLE_DISPLAY(
                                      "images/icons/bindings/toggle-display-icon.png" ),
        JAXWS_BINDINGS_JAVA_DISPLAY(
                                    "images/icons/bindings/java-display-name-icon.png" ),
        JAXWS_BINDINGS_WSDL_DISPLAY(
                                    "images/icons/bindings/wsdl-display-name-icon.png" ),
        CHECKED(
                "images/icons/checked.gif" ),
        UNCHECKED(
                  "images/icons/unchecked.gif" ),
        BROWSE(
               "images/icons/browse.png" );

        /**
         * The icon's path inside the plug-in, reused as its image registry key, so each path must
         * be unique across the constants.
         */
        private String key;

        Images( final String path )
        {
            this.key = path;
        }

        /**
         * Called once per constant from initializeImageRegistry. A missing file yields a null
         * descriptor, which is logged and not registered, so getImage and getImageDescriptor later
         * return null for that constant.
         */
        private void init( final ImageRegistry reg )
        {
            final String pluginId = WebServicesUIPlugin.PLUGIN_ID;
            final ImageDescriptor desc = imageDescriptorFromPlugin( pluginId, this.key );
            if( null == desc )
            {
                LoggingService.logError( WebServicesUIPlugin.getDefault(), "ERROR LOADING IMAGE " + this.key );
            }
            else
            {
                reg.put( this.key, desc );
            }
        }

        /**
         * Request the corresponding image
         * 
         * @return the image registered under this key
         */
        public Image getImage()
        {
            // The first call to getImageRegistry creates the registry and runs
            // initializeImageRegistry, so every constant has been registered before this lookup.
            // The lookup needs a running plug-in, since getDefault is null after stop.
            return WebServicesUIPlugin.getDefault().getImageRegistry().get( this.key );
        }

        /**
         * Request the corresponding ImageDescriptor
         * 
         * @return the image descriptor registered under this key
         */
        public ImageDescriptor getImageDescriptor()
        {
            return WebServicesUIPlugin.getDefault().getImageRegistry().getDescriptor( this.key );
        }
    }

    // The shared instance
    private static WebServicesUIPlugin plugin;

    /**
     * The constructor
     */
    public WebServicesUIPlugin()
    {
        // The framework creates the activator when the bundle is activated, so the static
        // reference is set before start runs.
        plugin = this;
    }

    public void start( BundleContext context ) throws Exception
    {
        super.start( context );
    }

    public void stop( BundleContext context ) throws Exception
    {
        super.stop( context );
        // Cleared after super.stop, so getDefault returns null once the bundle has stopped.
        plugin = null;
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static WebServicesUIPlugin getDefault()
    {
        return plugin;
    }

    public TemplateStore getTemplateStore()
    {
        if( this.templateStore == null )
        {
            // Built over getContextTypeRegistry so loaded templates can be matched to the
            // client-method or refactor context types. The preference store keeps user edits under
            // WEBSERVICE_TEMPLATES_KEY.
            this.templateStore = new ContributionTemplateStore( getContextTypeRegistry(), getDefault().getPreferenceStore(), WEBSERVICE_TEMPLATES_KEY );
            try
            {
                // Reads the templates contributed through the editor templates extension point,
                // plus any stored in preferences.
                this.templateStore.load();
            }
            catch( IOException ioe )
            {
                // A load failure is only logged. The store is still cached and returned, possibly
                // holding fewer templates, and load is not retried on later calls.
                LoggingService.logException( getDefault(), ioe );
            }
        }
        return this.templateStore;
    }

    public ContextTypeRegistry getContextTypeRegistry()
    {
        if( this.contextTypeRegistry == null )
        {
            // create and configure the contexttype registry
            ContributionContextTypeRegistry registry = new ContributionContextTypeRegistry();
            // addContextType with an id creates the context type contributed under that id. The
            // cast on the next lines requires that the contributed class is a
            // WebServiceTemplateContextType.
            registry.addContextType( WebServiceTemplateContextType.WebServiceContextTypeId.CLIENT_METHOD.getTypeId() );
            TemplateContextType contextType = registry.getContextType( WebServiceTemplateContextType.WebServiceContextTypeId.CLIENT_METHOD.getTypeId() );
            ( (WebServiceTemplateContextType) contextType ).initializeContextTypeResolvers();

            // Same two-step pattern for the refactoring context. Its contributed class must be a
            // RefactorTemplateContextType for the cast to succeed, and its resolvers are set up
            // before the registry is stored.
            registry.addContextType( "refactor-web-service" );
            contextType = registry.getContextType( "refactor-web-service" );
            ( (RefactorTemplateContextType) contextType ).initializeContextTypeResolvers();

            // Assigned only after both context types are configured, so this field never holds a
            // partly built registry.
            this.contextTypeRegistry = registry;
        }
        return this.contextTypeRegistry;
    }

    // AbstractUIPlugin invokes this when the image registry is first created, so images are
    // registered on first use rather than during start.
    protected void initializeImageRegistry( ImageRegistry reg )
    {
        // Registers each constant in declaration order; a failed image is logged and does not stop
        // the rest.
        for( final Images img : Images.values() )
        {
            img.init( reg );
        }
    }
}
