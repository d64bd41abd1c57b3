/*
 * Supplies Java-editor content-assist proposals from the plug-in's template store, limited to
 * web-service client-method templates. computeCompletionProposals stores the Java invocation
 * context in a field and delegates to the JFace template processor. That processor calls back into
 * createContext, getContextType, extractPrefix, getTemplates and createProposal. createContext
 * builds an AST context from the stored field and the matched region, and getContextType uses it
 * to decide whether a client-method template applies. Both fields are per-invocation state the
 * callbacks rely on, so the stored context must be set before delegating.
 */
package oracle.eclipse.tools.webservices.ui.completion;

import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.completion.context.ASTInvocationContext;
import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceTemplateContextType.WebServiceContextTypeId;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.ui.text.java.ContentAssistInvocationContext;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposalComputer;
import org.eclipse.jdt.ui.text.java.JavaContentAssistInvocationContext;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateCompletionProcessor;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.swt.graphics.Image;

/**
 * This proposal computer will look into the code at the context
 * and will collect all WebService related templates which can be 
 * applied on this context.
 *
 */
@SuppressWarnings("restriction")
public class WebServiceJavaProposalComputer extends TemplateCompletionProcessor implements IJavaCompletionProposalComputer  
{
  /**
   * Set on each Java invocation and read by createContext and determineContextTypeId during the
   * delegated call.
   */
  private JavaContentAssistInvocationContext javaContext = null;
  /**
   * Rebuilt in createContext for every request; determineContextTypeId reads it to find the node
   * that contains the cursor.
   */
  private ASTInvocationContext astInvocationContext = null;   
  
  public List<ICompletionProposal> computeCompletionProposals( ContentAssistInvocationContext context,
                                                               IProgressMonitor monitor )
  {
    if( context instanceof JavaContentAssistInvocationContext )
    {
      // Must be stored before the super call, because the template processor calls createContext,
      // which reads it.
      this.javaContext = (JavaContentAssistInvocationContext)context;
      ICompletionProposal[] proposals = 
        super.computeCompletionProposals( this.javaContext.getViewer(), this.javaContext.getInvocationOffset() );
      return Arrays.asList( proposals );
    }           
    // Non-Java invocation contexts get null rather than an empty list.
    return null;
  }  

  public List computeContextInformation( ContentAssistInvocationContext context, IProgressMonitor monitor ) 
  {
    // No context information is offered, so the list is always empty.
    return Arrays.asList( new IContextInformation[0] );
  }  

  public void sessionEnded() { }

  public void sessionStarted() { }
      
  protected TemplateContext createContext( ITextViewer viewer, IRegion region )
  {      
    // Built before getContextType is called below, because determineContextTypeId reads this
    // field.
    this.astInvocationContext = new ASTInvocationContext( this.javaContext.getCompilationUnit(),
                                                          this.javaContext.getDocument(), 
                                                          region.getOffset(),  region.getLength() );   
    TemplateContextType contextType = getContextType( viewer, region );
    if( contextType != null )
    {     
      // When no context type applies, returning null makes the template processor produce no
      // proposals.
      return new WebServiceJavaContext( contextType, this.astInvocationContext, viewer.getTextWidget().getShell(), 
                                        this.javaContext.getProject() ); 
    }
    return null;
  }
  
  protected ICompletionProposal createProposal( Template template, TemplateContext context,
                                                IRegion region, int relevance )
  {
    return new WebServiceTemplateCompletionProposal( template, context, region, getImage( template ), relevance );
  }

  protected TemplateContextType getContextType( ITextViewer viewer, IRegion region )
  {    
    WebServiceContextTypeId contextId = determineContextTypeId();
    // Templates are offered only with no text selected and when the enclosing node maps to the
    // client-method id. The constant sits on the left of equals, so a null id simply fails the
    // test.
    if( viewer.getSelectedRange().y == 0 && WebServiceContextTypeId.CLIENT_METHOD.equals( contextId ) )
    {
      return WebServicesUIPlugin.getDefault().getContextTypeRegistry().
             getContextType( WebServiceContextTypeId.CLIENT_METHOD.getTypeId() );
    }   
    return null; 
  }

  /**
   * The prefix is the text between the offset and the preceding whitespace.
   */
  protected String extractPrefix( ITextViewer viewer, int offset )
  {     
    int i = offset;
    IDocument document = viewer.getDocument();
    // An offset past the end of the document yields an empty prefix.
    if( i > document.getLength() ) 
    {
      return "";
    }
    
    try 
    {
        // Walks back from offset to the first whitespace or the document start; for "int foo" with
        // offset 7 the loop stops at 4 and returns "foo".
        while (i > 0) 
        {
            char ch = document.getChar( i - 1);
            if (Character.isWhitespace( ch ))
                break;
            --i;
        }   

        return document.get( i, offset - i );
    }
    catch( BadLocationException e ) 
    {      
        return "";
    }
  }
 
  protected Image getImage( Template template )
  {
    // Every template gets the same web-service icon.
    return WebServicesUIPlugin.Images.WEB_SERVICE.getImage();
  } 

  protected Template[] getTemplates( String contextTypeId )
  {
    return WebServicesUIPlugin.getDefault().getTemplateStore().getTemplates(contextTypeId);
  }   

  private WebServiceContextTypeId determineContextTypeId()
  {    
    // Projects without the web-service client feature get a null id, so no templates are proposed.
    if( JAXVersion.hasWebServiceClientFeature( this.javaContext.getProject().getProject() ) )
    {      
      return WebServiceContextTypeId.getWebServiceContextIdForNodeType( 
                                             this.astInvocationContext.findContainingNode() );
    }
    return null;
  }
}
