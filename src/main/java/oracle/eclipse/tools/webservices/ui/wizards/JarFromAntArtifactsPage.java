package oracle.eclipse.tools.webservices.ui.wizards;

import java.net.URL;
import java.util.HashMap;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFieldValidator;
import oracle.eclipse.tools.webservices.ui.wizards.common.LabeledIFileSelector;
import oracle.eclipse.tools.webservices.ui.wizards.common.LabeledTextSelector;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Composite;

/**
 * Ant artifacts page that also picks a destination JAR. The default destination follows the
 * current input file. A destination the user types is remembered per default file, so switching
 * inputs and back restores it.
 */
public abstract class JarFromAntArtifactsPage extends AntArtifactsPage {
	private static final String JAR_EXTENSION = ".jar"; //$NON-NLS-1$
	private final DataBindingContext context = new DataBindingContext();
	private final CommonWebServiceAntTaskArguments arguments;
	private LabeledIFileSelector destFile;
	private String selectJarDirText;
	private final boolean allowParentEarProjectsForDestinationFile;
	/**
	 * Keyed by the default destination file in effect when the text changed. The value is the text
	 * the user entered for it.
	 */
	private HashMap<IFile, String> defaultDestinationMap = new HashMap<IFile, String>();
	
	public JarFromAntArtifactsPage(CommonWebServiceAntTaskArguments arguments, String pagename, String title, String description, 
			String jarDirText,  String antFileName, String helpContextId) {
		this(arguments, pagename, title, description, jarDirText, antFileName, false, helpContextId);
	}
	
	public JarFromAntArtifactsPage(CommonWebServiceAntTaskArguments arguments, String pagename, String title, String description, 
			String jarDirText,  String antFileName, boolean allowParentEarProjectsForDestinationFile, String helpContextId) {
		super(arguments, pagename, title, description, new Path(antFileName), helpContextId);	
		this.arguments = arguments;
		selectJarDirText = jarDirText;
		this.allowParentEarProjectsForDestinationFile = allowParentEarProjectsForDestinationFile;
	}
	
	@Override
	public void updateArguments() 
	{
		super.updateArguments();

		// Update path in case generated for different wsdl
		if ( destFile != null ) 
		{
		    // Recomputed on every call because the default depends on whichever input is current.
		    IFile file = getDefaultDestFile();
		    if (file == null)
		    {
		        // No input is selected, so the current default path is kept.
		    }
            //See if this file is part of the same ear
		    else if (allowParentEarProjectsForDestinationFile && file.getProject() != arguments.getProject())
		    {
		        //Make it absolute since it is outside the current ear
		        destFile.setDefaultPath(file.getFullPath());
		    }
		    else
		    {
		        destFile.setDefaultPath(file.getProjectRelativePath());
		    }
		}
		
		// Runs last so the bound values, including the default path just set, are copied into
		// their model properties.
		context.updateModels();
	}

	protected void bindToContext(DataBindingContext context) {
		super.bindToContext(context); 	
		destFile.bindToContext(context);
	}

	@Override
	protected void setupVisualElements(Composite parent) {
       IFile defaultDest = getDefaultDestFile();
       // The anonymous subclass makes determineDefault prefer a destination the user already
       // entered for the current default file.
       destFile = new LabeledIFileSelector(Messages.jar_from_ant_artifacts_page_jar_destination_label,
            Messages.jar_from_ant_artifacts_page_jar_destination_title,
            selectJarDirText, arguments, "destFile", allowParentEarProjectsForDestinationFile,  //$NON-NLS-1$
            defaultDest != null ? defaultDest.getProjectRelativePath() : new Path("."), false, new IFieldValidator[]{IFieldValidator.jarFile}) { //$NON-NLS-1$
           //A way to reference the outer method
            /* (non-Javadoc)
             * @see oracle.eclipse.tools.webservices.ui.wizards.common.LabeledIFileSelector#determineDefault()
             */
            @Override
            protected String determineDefault() {
                IFile file = JarFromAntArtifactsPage.this.getDefaultDestFile();
                String destination = defaultDestinationMap.get(file);
                if (destination == null)
                {
                    destination = super.determineDefault();
                }
                return destination;
            }
        };
       // The control must exist before the modify listener is attached to it.
       destFile.createControl(parent);
       //When the text field is changed, we want to remember the new value in case the user switches
       //the wsdl input file.
       destFile.addModifyListener(new LabeledTextSelector.ITextChangeListener() {

            /* (non-Javadoc)
             * @see oracle.eclipse.tools.webservices.ui.wizards.common.LabeledTextSelector.ITextChangeListener#textChanged(java.lang.String)
             */
            public void textChanged(String text) {
                //Remember the new value
                updateCachedDestFile(text);
            }});

       //Now call the super method that will have access to the destFile.
       super.setupVisualElements(parent);
	}

	protected abstract IFile getDefaultDestFile();
	
	/**
	 * Returns null for a null xsd. The JAR is named after the whole file name, so "types.xsd"
	 * gives "types.xsd.jar".
	 */
	public IFile getDefaultDestFile(IFile xsd) 
	{
	    if (xsd == null)
	    {
	        return null;
	    }
	    
	    return getDefaultDestFile(xsd.getProject(), xsd.getName());
	}
	
	public IFile getDefaultDestFile(IProject project, String fileName)
	{
	   // The suffix is appended, never substituted: "a.xsd" becomes "a.xsd.jar", while "a.jar" is
	   // left as is.
	   if (!fileName.endsWith(JAR_EXTENSION))
	   {
	       //Change the extension to .jar
	       fileName = fileName + JAR_EXTENSION;
	   }
	   return getBestJarFolderForProject(project).getFile(new Path(fileName));
	}
	
   /**
    * Returns null for a null project; otherwise the JAR is named after the project, e.g. "svc"
    * gives "svc.jar".
    */
   public IFile getDefaultDestFile(IProject project) {
        if (project == null)
        {
            return null;
        }
        return getDefaultDestFile(project, project.getName() + JAR_EXTENSION);
    }
    
    /**
     * Returns null for a null URL.
     */
    protected IFile getDefaultDestFile(IProject project, URL wsdlUrl) 
    {
        if (wsdlUrl == null)
        {
            return null;
        }
        String wsdlPath = wsdlUrl.getPath();
        int lastSlash = wsdlPath.lastIndexOf('/');
        // The leading slash is kept. When there is no slash, lastSlash is -1 and the whole path is
        // used. Example: "/x/svc.wsdl" gives "/svc.wsdl", then "/svc", then "/svc.jar".
        String filenameWrongExtension = wsdlPath.substring(Math.max(lastSlash, 0));
        String filenameNoExtension = filenameWrongExtension;
        // Searching only the file name means dots in directory names are ignored.
        int lastDot = filenameWrongExtension.lastIndexOf('.');
        if (lastDot >= 0) 
        {
            filenameNoExtension = filenameWrongExtension.substring(0, lastDot);
        }
        
        String filename = filenameNoExtension + JAR_EXTENSION;
        return getBestJarFolderForProject(project).getFile(new Path(filename));
    }
    

    /**
     * Remembers the destination entered for the current default destination file.
     * @param text
     */
    private void updateCachedDestFile(String text) {
        // With no current default file, nothing is recorded. A null text drops the entry so the
        // computed default applies again.
        IFile key = getDefaultDestFile();
        if (key != null)
        {
            //If there is no value, remove whatever was there before
            if (text == null)
            {
                defaultDestinationMap.remove(key);
            }
            else
            {
                //Otherwise remember this value
                defaultDestinationMap.put(key, text);
            }
        }
    }
}
