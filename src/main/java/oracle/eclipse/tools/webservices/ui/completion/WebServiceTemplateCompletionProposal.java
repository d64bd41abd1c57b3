/*
 * Inserts an evaluated code template into an editor document and then lets the user step through
 * its editable variables in linked mode. It also builds a formatted preview of the template for
 * the proposal's detail popup. apply evaluates the template, replaces the typed region with the
 * result and turns each ambiguous variable into a linked group. Each group's choices come either
 * from a variable processor or from the variable's own value list. A per-instance position
 * category, with its updater, tracks the variables' first occurrences while editing. It is removed
 * when linked mode ends, when no group is needed, or when a location error occurs. getSelection
 * reads the region that apply stored, so apply must run before it.
 */
package oracle.eclipse.tools.webservices.ui.completion;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.completion.proposal.DependentProposalPosition;
import oracle.eclipse.tools.webservices.ui.completion.proposal.PositionCompletionProposal;
import oracle.eclipse.tools.webservices.ui.completion.proposal.VariableProposalProcessor;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceJavaVariable;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceVariableFactory;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceVariableFactory.WebServiceVariableType;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.DefaultPositionUpdater;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.link.ILinkedModeListener;
import org.eclipse.jface.text.link.LinkedModeModel;
import org.eclipse.jface.text.link.LinkedModeUI;
import org.eclipse.jface.text.link.LinkedPosition;
import org.eclipse.jface.text.link.LinkedPositionGroup;
import org.eclipse.jface.text.link.ProposalPosition;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateBuffer;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateException;
import org.eclipse.jface.text.templates.TemplateProposal;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("restriction")
public class WebServiceTemplateCompletionProposal extends TemplateProposal
{
    /**
     * Pairs each template name string with the message text shown as that template's detailed
     * description in the preview.
     */
    public static enum WebServiceTemplateType
    {
        SERVICE_CLIENT_DEFAULT( "ServiceClientDefault", //$NON-NLS-1$
                Messages.template_proposal_service_client_default_detailed_description), SERVICE_CLIENT_URL_DECLARATION(
                "ServiceClientUrlDeclaration", //$NON-NLS-1$
                Messages.template_proposal_service_client_url_detailed_description), SERVICE_CLIENT_WEB_SERVICE_REF(
                "ServiceClientWebServiceRef", //$NON-NLS-1$
                Messages.template_proposal_service_client_ref_detailed_description), SERVICE_CLIENT_HANDLER_CHAIN(
                "ServiceClientHandlerChain", //$NON-NLS-1$
                Messages.template_proposal_service_client_handler_chain_default_detailed_description), SERVICE_CLIENT_REF_HANDLER_CHAIN(
                "ServiceClientRefHandlerChain", //$NON-NLS-1$
                Messages.template_proposal_service_client_ref_handler_chain_detailed_description);

        /**
         * Get the WebServiceTemplateType based on its name
         * 
         * @param name
         * @return the WebServiceTemplateType
         */
        public static WebServiceTemplateType getTemplateType( final String name )
        {
            // A null name and an unknown name both give null. Matching is exact and
            // case-sensitive: "ServiceClientDefault" finds SERVICE_CLIENT_DEFAULT, but
            // "serviceclientdefault" finds nothing.
            if ( name != null )
            {
                for ( final WebServiceTemplateType wsTemp : values() )
                {
                    if ( wsTemp.getName().equals( name ) )
                    {
                        return wsTemp;
                    }
                }

                return null;
            }

            return null;
        }

        private String name;
        private String description;

        private WebServiceTemplateType( final String name, final String description )
        {
            this.name = name;
            this.description = description;
        }

        public String getName()
        {
            return this.name;
        }

        public String getDescription()
        {
            return this.description;
        }
    }

    /**
     * The template and context are evaluated again on every apply and preview call, not cached.
     */
    private final Template template;
    private final TemplateContext templateContext;
    /**
     * The region originally passed in, used as the selection whenever apply fails.
     */
    private final IRegion region;
    /**
     * Written by apply and read by getSelection.
     */
    private IRegion selectedRegion;
    /**
     * The updater registered with the category, kept so that the same instance can later be
     * removed from the document.
     */
    private DefaultPositionUpdater updater;

    /**
     * @param template
     * @param context
     * @param region
     * @param image
     */
    public WebServiceTemplateCompletionProposal( final Template template, final TemplateContext context,
            final IRegion region, final Image image, final int relevance )
    {
        super( template, context, region, image );
        this.template = template;
        this.templateContext = context;
        this.region = region;

    }

    /**
     * Replaces the typed text with the template result, then sets up linked editing over its
     * variables and records the selection the editor should show afterwards.
     */
    @SuppressWarnings( "nls" )
    public void apply( final ITextViewer viewer, final char trigger, final int stateMask, final int offset )
    {
        final IDocument disp = viewer.getDocument();

        try
        {
            // Evaluating with read-only off may edit the document and move the replace offset, so
            // that offset is read before and after evaluation. For example, a move from 100 to 130
            // gives a shift of 30.
            this.templateContext.setReadOnly( false );

            final int oldReplaceOffset = getReplaceOffset();
            final TemplateBuffer templateBuffer;

            try
            {
                templateBuffer = this.templateContext.evaluate( this.template );
            }
            catch ( final TemplateException e1 )
            {
                // Evaluation failed before anything was replaced, so the original region becomes
                // the selection.
                openErrorDialog( viewer.getTextWidget().getShell(), e1 );
                this.selectedRegion = this.region;
                return;
            }

            final int start = getReplaceOffset();
            final int shift = start - oldReplaceOffset;
            // The replaced span reaches at least the shifted invocation offset. With a replace end
            // of 105, an offset of 108 and a shift of 0, end is 108, so text typed after the list
            // opened is replaced too.
            final int end = Math.max( getReplaceEndOffset(), offset + shift );
            final String templateString = templateBuffer.getString();

            // Variable offsets in the buffer are relative to the template string, which is why
            // start is added to each one below.
            disp.replace( start, end - start, templateString );
            final LinkedModeModel model = new LinkedModeModel();

            boolean needPosition = false;

            final TemplateVariable[] variables = templateBuffer.getVariables();

            for ( int i = 0; i != variables.length; i++ )
            {
                final TemplateVariable variable = variables[i];

                // Unambiguous variables get no linked group and are not stops in the tab sequence.
                if ( variable.isUnambiguous() )
                {
                    continue;
                }

                final ICompletionProposal[] proposals;

                final LinkedPositionGroup group = new LinkedPositionGroup();
                int[] offsets = variable.getOffsets();
                final int length = variable.getLength();
                final LinkedPosition linkedPosition;
                // Tracks the variable's first occurrence in the document category, so choices
                // applied later land where that text has moved to.
                Position pos = new Position( offsets[0] + start, length );

                // Only the first call creates the category, its updater and the exit listener;
                // later calls find the category already present.
                ensurePositionCategoryInstalled( disp, model );

                // For web service Java variables, the choices come from a processor built from
                // this variable, every variable in the buffer and the tracked position. The
                // variable type's sequence sets its tab order.
                if ( variable instanceof WebServiceJavaVariable )
                {

                    final VariableProposalProcessor proc;
                    proc = WebServiceVariableFactory.constructVariableProposalProcessor( variable, variables, pos );

                    linkedPosition = new DependentProposalPosition( disp, offsets[0] + start, length, proc,
                            WebServiceVariableType.getVariableType( variable.getVariableType() ).getSequence() );

                    disp.addPosition( getCategory(), pos );
                }
                else
                {
                    final String[] values = variable.getValues();
                    proposals = new ICompletionProposal[values.length];
                    // Registered once, so each edit moves it once; the choices replace the text it
                    // holds when one is applied.
                    disp.addPosition( getCategory(), pos );

                    for ( int k = 0; k < values.length; k++ )
                    {
                        proposals[k] = new PositionCompletionProposal( values[k], pos, length, null, null, null, null, null );
                    }

                    // Two or more values give a choice list. A single value gives a plain editable
                    // position without one.
                    if ( proposals.length > 1 )
                    {
                        linkedPosition = new ProposalPosition( disp, offsets[0] + start, length,
                                WebServiceVariableType.getVariableType( variable.getVariableType() ).getSequence(),
                                proposals );
                    }
                    else
                    {
                        linkedPosition = new LinkedPosition( disp, offsets[0] + start, length,
                                WebServiceVariableType.getVariableType( variable.getVariableType() ).getSequence() );
                    }

                }
                // Only the first occurrence carries the choices; every later occurrence is a plain
                // position of the same length in the same group, so edits are mirrored across
                // them.
                for ( int j = 0; j != offsets.length; j++ )
                {
                    if ( j == 0 )
                    {
                        group.addPosition( linkedPosition );
                    }
                    else
                    {
                        group.addPosition( new LinkedPosition( disp, offsets[j] + start, length ) );
                    }
                }

                model.addGroup( group );
                needPosition = true;
            }

            // Linked mode is entered only if at least one ambiguous variable produced a group.
            if ( needPosition )
            {
                model.forceInstall();

                final LinkedModeUI ui = new LinkedModeUI( model, viewer );

                // The exit stop is at the cursor variable, or at the template end if there is
                // none. A sequence of Integer.MAX_VALUE places it after every variable stop.
                ui.setExitPosition( viewer, getCaretOffset( templateBuffer ) + start, 0, Integer.MAX_VALUE );
                ui.enter();
                this.selectedRegion = ui.getSelectedRegion();
            }
            else
            {
                // No linked mode will run to remove the category later, so it is dropped now. For
                // a 40-character template with no cursor variable at start 100, the caret region
                // is (140, 0).
                ensurePositionCategoryRemoved( disp );
                this.selectedRegion = new Region( getCaretOffset( templateBuffer ) + start, 0 );
            }
        }
        catch ( final BadLocationException e )
        {
            openErrorDialog( viewer.getTextWidget().getShell(), e );

            // The replacement may already have happened, so the category is cleared and the
            // original region is selected.
            ensurePositionCategoryRemoved( disp );
            this.selectedRegion = this.region;
        }
        catch ( final BadPositionCategoryException e )
        {
            openErrorDialog( viewer.getTextWidget().getShell(), e );
            this.selectedRegion = this.region;
        }
    }

    /**
     * Evaluates read-only so that the preview does not alter the document. It returns null if
     * evaluation fails or produces empty text.
     */
    @SuppressWarnings( { "nls", "restriction" } )
    public String getAdditionalProposalInfo()
    {
        final TemplateBuffer templateBuffer;
        try
        {
            this.templateContext.setReadOnly( true );

            try
            {
                templateBuffer = this.templateContext.evaluate( this.template );
            }
            catch ( final TemplateException e )
            {
                return null;
            }

        }
        catch ( final BadLocationException e )
        {
            return null;
        }

        String info = null;

        if ( templateBuffer != null && templateBuffer.getString() != null
                && templateBuffer.getString().length() > 0 )
        {
            info = templateBuffer.getString();

            // Sections are appended in a fixed order between prologue and epilogue: title from the
            // template description, detailed description, code sample, then variable list.
            final StringBuilder buffer = new StringBuilder();

            // Insert the prologue
            ProposalInfoFormatter.insertPageProlog( buffer, 0 );

            // Insert template name in large header
            ProposalInfoFormatter.addLargeHeader( buffer, this.template.getDescription() );

            // Insert template detailed description
            addTemplateDetailedDescription( buffer, this.template );

            // Insert the code sample
            addTemplateCodeSample( buffer, templateBuffer.getString() );

            // Insert list of variable definitions
            addTemplateVariableDefinitionList( buffer, templateBuffer.getVariables() );

            // Insert the epilogue
            ProposalInfoFormatter.addPageEpilog( buffer );

            info = buffer.toString();
        }

        return info;
    }

    /**
     * True only when the default value is non-null and non-empty; for example, "" and null both
     * count as having no name.
     */
    private boolean hasVariableName( final TemplateVariable variable )
    {
        if ( variable.getDefaultValue() == null || variable.getDefaultValue().length() == 0 )
        {
            return false;
        }

        return true;
    }

    private void addTemplateDetailedDescription( final StringBuilder buffer, final Template template )
    {
        final WebServiceTemplateType type = WebServiceTemplateType.getTemplateType( template.getName() );

        // The detailed description section appears only when the template's name matches one of
        // the enum constants.
        if ( type != null )
        {
            ProposalInfoFormatter.addLineBreak( buffer );

            ProposalInfoFormatter.addSmallHeader( buffer, Messages.template_proposal_detailed_description );

            ProposalInfoFormatter.addParagraph( buffer, type.getDescription() );

            ProposalInfoFormatter.addLineBreak( buffer );
        }
    }

    private void addTemplateCodeSample( final StringBuilder buffer, final String code )
    {
        ProposalInfoFormatter.addLineBreak( buffer );

        ProposalInfoFormatter.addSmallHeader( buffer, Messages.template_proposal_code );

        ProposalInfoFormatter.addLineBreak( buffer );

        ProposalInfoFormatter.addCode( buffer, code );
    }

    /**
     * Lists each variable as "defaultValue::typeName", for example "port::T" for default value
     * "port" and type name T. Variables without a default value are listed afterwards under the
     * implicit-variable label, keeping their original order.
     */
    private void addTemplateVariableDefinitionList( final StringBuilder buffer,
            final TemplateVariable[] variables )
    {

        // initial line breaks
        ProposalInfoFormatter.addLineBreak( buffer );
        ProposalInfoFormatter.addLineBreak( buffer );

        ProposalInfoFormatter.addSmallHeader( buffer, Messages.template_proposal_variable_details );

        ProposalInfoFormatter.startDefinitionList( buffer );

        // All whitespace variables at end of list
        List<TemplateVariable> whiteSpaceVariables = new ArrayList<TemplateVariable>();

        for ( final TemplateVariable variable : variables )
        {
            final WebServiceVariableType type = WebServiceVariableType.getVariableType( variable.getVariableType() );

            if ( hasVariableName( variable ) )
            {
                ProposalInfoFormatter.addDefinition( buffer, variable.getDefaultValue() + "::" + type.getName(), //$NON-NLS-1$
                        type.getDescription() );
            }
            else
            {
                whiteSpaceVariables.add( variable );
            }
        }

        for ( final TemplateVariable variable : whiteSpaceVariables )
        {
            final WebServiceVariableType type = WebServiceVariableType.getVariableType( variable.getVariableType() );

            ProposalInfoFormatter.addDefinition( buffer, Messages.template_implicit_variable + "::" + type.getName(), //$NON-NLS-1$
                    type.getDescription() );
        }

        ProposalInfoFormatter.endDefinitionList( buffer );
    }

    /**
     * Returns the region stored by the last apply call: a linked-mode selection, a caret position,
     * or the original region after an error.
     */
    public Point getSelection( final IDocument document )
    {
        return new Point( this.selectedRegion.getOffset(), this.selectedRegion.getLength() );
    }

    /**
     * The updater shifts the category's positions as the document is edited. The listener removes
     * the category when linked mode exits, and it is attached only when the category is newly
     * created.
     */
    private void ensurePositionCategoryInstalled( final IDocument document, final LinkedModeModel model )
    {
        if ( !document.containsPositionCategory( getCategory() ) )
        {
            document.addPositionCategory( getCategory() );
            this.updater = new DefaultPositionUpdater( getCategory() );
            document.addPositionUpdater( this.updater );

            model.addLinkingListener( new ILinkedModeListener()
            {
                public void left( final LinkedModeModel environment, final int flags )
                {
                    ensurePositionCategoryRemoved( document );
                }

                public void suspend( final LinkedModeModel environment )
                {
                    // Do nothing
                }

                public void resume( final LinkedModeModel environment, final int flags )
                {
                    // Do nothing
                }
            } );
        }
    }

    /**
     * Drops the category and the updater that was saved when it was installed. A category
     * exception is ignored because the category is gone either way.
     */
    private void ensurePositionCategoryRemoved( final IDocument document )
    {
        if ( document.containsPositionCategory( getCategory() ) )
        {
            try
            {
                document.removePositionCategory( getCategory() );
            }
            catch ( final BadPositionCategoryException e )
            {
                // ignore
            }
            document.removePositionUpdater( this.updater );
        }
    }

    private String getCategory()
    {
        // Built from toString() on every call, so install and removal look up the same name for a
        // given instance.
        return "TemplateProposalCategory_" + toString(); //$NON-NLS-1$
    }

    /**
     * Returns an offset relative to the template text. It is the first occurrence of the first
     * "cursor" variable, or the template's length if there is no such variable.
     */
    private int getCaretOffset( final TemplateBuffer buffer )
    {
        final TemplateVariable[] variables = buffer.getVariables();

        for ( int i = 0; i != variables.length; i++ )
        {
            final TemplateVariable variable = variables[i];
            if ( variable.getType().equals( "cursor" ) ) //$NON-NLS-1$
            {
                return variable.getOffsets()[0];
            }
        }

        return buffer.getString().length();
    }

    private void openErrorDialog( final Shell shell, final Exception e )
    {
        // Shows the exception message in an error dialog attached to the viewer's shell.
        MessageDialog.openError( shell, Messages.template_proposal_error_dialog_title, e.getMessage() );
    }
}
