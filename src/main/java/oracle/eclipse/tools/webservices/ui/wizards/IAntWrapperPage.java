package oracle.eclipse.tools.webservices.ui.wizards;

/**
 * Pages with fields outside data binding; call updateArguments before reading the arguments.
 */
public interface IAntWrapperPage 
{
    /**
     * Forces any non-data-binding fields (like the destination pathname for JAR from ant artifacts) to be
     * updated.  This must be done manually since these fields are not piped through the standard data binding context
     * into the arguments bean.
     */
    void updateArguments();
}
