/*
 * A JavaWriterContext for the selected compilation unit that also carries the template bean. The
 * wizard passes in the same bean it fills and later hands to the SEI template, so getArguments
 * returns that live object and shows later updates.
 */
package oracle.eclipse.tools.webservices.ui.wizards.jws.model;

import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.wizards.common.JavaWriterContext;

import org.eclipse.jdt.core.ICompilationUnit;

/**
 * JWSWriterContext represents the JWS wizard state.
 * 
 */
 
public class JWSWriterContext
    
    extends JavaWriterContext {
    
    private final WebServiceTemplateBean arguments;
    
    public JWSWriterContext(final ICompilationUnit compilationUnit, final WebServiceTemplateBean arguments) {
        
        super(compilationUnit);
        
        this.arguments = arguments;
    }
    
    public WebServiceTemplateBean getArguments() {
        
        return arguments;
    }    
}
