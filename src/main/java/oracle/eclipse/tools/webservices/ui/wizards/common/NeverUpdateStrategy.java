/*
 * Supplies a single shared UpdateValueStrategy whose policy stops a binding from copying values in
 * the direction it is used for. Each setter that would change its validators or converter throws
 * instead, so the shared instance cannot be altered for every binding that uses it.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.validation.IValidator;

/** an {@link UpdateValueStrategy} that never updates
 */
public final class NeverUpdateStrategy
	extends UpdateValueStrategy
{
	public static final NeverUpdateStrategy instance = new NeverUpdateStrategy();
	
	private NeverUpdateStrategy()
	{
		// provideDefaults is false, so no default converter or validators are installed, and
		// POLICY_NEVER means this direction is never updated.
		super( false, UpdateValueStrategy.POLICY_NEVER );
	}

	public Object convert( final Object value )
	{
		// Any value is converted to null; with the never policy this result is not expected to
		// reach a target.
		return null;
	}

	@Override
	public UpdateValueStrategy setAfterConvertValidator( IValidator aValidator )
	{
		throw new IllegalStateException( Messages.after_converter_validator_set_not_allowed );
	}

	@Override
	public UpdateValueStrategy setAfterGetValidator( IValidator aValidator )
	{
		throw new IllegalStateException( Messages.after_get_validator_set_not_allowed );
	}

	@Override
	public UpdateValueStrategy setBeforeSetValidator( IValidator aValidator )
	{
		throw new IllegalStateException( Messages.before_set_validator_set_not_allowed );
	}

	@Override
	public UpdateValueStrategy setConverter( IConverter aConverter )
	{
		throw new IllegalStateException( Messages.converter_set_not_allowed );
	}
}
