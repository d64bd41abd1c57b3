/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling.localization;

import java.util.Locale;

import org.eclipse.sapphire.modeling.CapitalizationType;

/**
 * Turns the source text of labels into display text. The stand-in has no translations: it applies
 * capitalization and drops the mnemonic marker when asked.
 */
public class LocalizationService {

	private final Locale locale;

	public LocalizationService( final Locale locale ) {
		this.locale = locale == null ? Locale.getDefault() : locale;
	}

	public Locale locale() {
		return this.locale;
	}

	public String text( final String sourceText, final CapitalizationType capitalization, final boolean includeMnemonic ) {
		if( sourceText == null ) {
			return null;
		}
		String text = sourceText;
		if( !includeMnemonic ) {
			text = text.replaceAll( "&(?!&)", "" );
		}
		return capitalization == null ? text : capitalization.changeTo( text );
	}

}
