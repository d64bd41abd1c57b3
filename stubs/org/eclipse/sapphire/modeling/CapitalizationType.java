/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.modeling;

/** How a label is capitalized. */
public enum CapitalizationType {
	NO_CAPS, FIRST_WORD_ONLY, TITLE_STYLE;

	public String changeTo( final String text ) {
		if( text == null || text.length() == 0 ) {
			return text;
		}
		switch( this ) {
		case FIRST_WORD_ONLY:
			return capitalize( text );
		case TITLE_STYLE: {
			final StringBuilder buf = new StringBuilder();
			boolean start = true;
			for( char c : text.toCharArray() ) {
				buf.append( start ? Character.toUpperCase( c ) : c );
				start = Character.isWhitespace( c );
			}
			return buf.toString();
		}
		default:
			return text;
		}
	}

	private static String capitalize( final String text ) {
		// A leading mnemonic marker is skipped.
		int i = text.charAt( 0 ) == '&' && text.length() > 1 ? 1 : 0;
		return text.substring( 0, i ) + Character.toUpperCase( text.charAt( i ) ) + text.substring( i + 1 );
	}
}
