/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.List;

/**
 * The small expression language of @Enablement: "${ expr }" where expr uses property names (of the
 * element; "/Name" from the root), 'strings', numbers, true / false / null, == != (or eq ne),
 * && || ! (or and or not) and parentheses.
 */
final class Expression {

	private final List<String> tokens;
	private final ElementImpl element;
	private int pos;

	private Expression( final String text, final ElementImpl element ) {
		this.tokens = tokenize( text );
		this.element = element;
	}

	/**
	 * Only one ${ } wrapping the whole text is stripped, so literal text with embedded ${ } parts
	 * fails to parse here, unlike Sapphire, which evaluates such composite text.
	 */
	static Object evaluate( final String expr, final ElementImpl element ) {
		String text = expr.trim();
		if( text.startsWith( "${" ) && text.endsWith( "}" ) ) {
			text = text.substring( 2, text.length() - 1 );
		}
		final Expression e = new Expression( text, element );
		final Object result = e.or();
		if( e.pos != e.tokens.size() ) {
			throw new IllegalArgumentException( "cannot parse expression: " + expr );
		}
		return result;
	}

	static boolean isTrue( final Object value ) {
		if( value instanceof Boolean ) {
			return (Boolean) value;
		}
		if( value instanceof String ) {
			return "true".equalsIgnoreCase( ( (String) value ).trim() );
		}
		return value != null;
	}

	private String peek() {
		return this.pos < this.tokens.size() ? this.tokens.get( this.pos ) : null;
	}

	private boolean accept( final String... options ) {
		final String t = peek();
		for( String o : options ) {
			if( o.equals( t ) ) {
				this.pos++;
				return true;
			}
		}
		return false;
	}

	private Object or() {
		Object left = and();
		while( accept( "||", "or" ) ) {
			final Object right = and();
			left = isTrue( left ) || isTrue( right );
		}
		return left;
	}

	private Object and() {
		Object left = not();
		while( accept( "&&", "and" ) ) {
			final Object right = not();
			left = isTrue( left ) && isTrue( right );
		}
		return left;
	}

	private Object not() {
		if( accept( "!", "not" ) ) {
			return !isTrue( not() );
		}
		return comparison();
	}

	private Object comparison() {
		final Object left = primary();
		if( accept( "==", "eq" ) ) {
			return equal( left, primary() );
		}
		if( accept( "!=", "ne" ) ) {
			return !equal( left, primary() );
		}
		return left;
	}

	private Object primary() {
		final String t = peek();
		if( t == null ) {
			throw new IllegalArgumentException( "unexpected end of expression" );
		}
		this.pos++;
		if( t.equals( "(" ) ) {
			final Object value = or();
			if( !accept( ")" ) ) {
				throw new IllegalArgumentException( "missing )" );
			}
			return value;
		}
		if( t.startsWith( "'" ) || t.startsWith( "\"" ) ) {
			return t.substring( 1, t.length() - 1 );
		}
		if( t.equals( "true" ) || t.equals( "false" ) ) {
			return Boolean.valueOf( t );
		}
		if( t.equals( "null" ) ) {
			return null;
		}
		if( Character.isDigit( t.charAt( 0 ) ) ) {
			return t;
		}
		return property( t );
	}

	private Object property( final String path ) {
		ElementImpl e = this.element;
		String p = path;
		if( p.startsWith( "/" ) ) {
			e = ElementImpl.of( e.root() );
			p = p.substring( 1 );
		}
		final Property property = e.property( p );
		if( property instanceof Value ) {
			final Value<?> value = (Value<?>) property;
			final Object content = value.content();
			return content != null ? content : value.text();
		}
		if( property instanceof ElementList ) {
			return ( (ElementList<?>) property ).size();
		}
		if( property instanceof ElementHandle ) {
			return ( (ElementHandle<?>) property ).content();
		}
		throw new IllegalArgumentException( "unknown property " + path + " in " + this.element.type() );
	}

	private static boolean equal( final Object a, final Object b ) {
		if( a == null || b == null ) {
			return a == b || "".equals( a ) || "".equals( b );
		}
		if( a.equals( b ) ) {
			return true;
		}
		return text( a ).equals( text( b ) ) || ( a instanceof Enum && ( (Enum<?>) a ).name().equals( text( b ) ) )
				|| ( b instanceof Enum && ( (Enum<?>) b ).name().equals( text( a ) ) );
	}

	private static String text( final Object value ) {
		return value instanceof String ? (String) value : ValueSerialization.encode( value );
	}

	private static List<String> tokenize( final String text ) {
		final List<String> tokens = new ArrayList<String>();
		int i = 0;
		while( i < text.length() ) {
			final char c = text.charAt( i );
			if( Character.isWhitespace( c ) ) {
				i++;
			} else if( c == '\'' || c == '"' ) {
				final int end = text.indexOf( c, i + 1 );
				if( end < 0 ) {
					throw new IllegalArgumentException( "unterminated string in " + text );
				}
				tokens.add( text.substring( i, end + 1 ) );
				i = end + 1;
			} else if( text.startsWith( "==", i ) || text.startsWith( "!=", i ) || text.startsWith( "&&", i ) || text.startsWith( "||", i ) ) {
				tokens.add( text.substring( i, i + 2 ) );
				i += 2;
			} else if( c == '!' || c == '(' || c == ')' ) {
				tokens.add( String.valueOf( c ) );
				i++;
			} else {
				int j = i;
				// Only the tokens accepted here are understood, so relational operators (< > lt
				// gt), arithmetic, the ?: conditional and function calls such as Size( List ) fail
				// with "unexpected", unlike Sapphire's expression language, which supports them.
				while( j < text.length() && ( Character.isLetterOrDigit( text.charAt( j ) ) || "_/.hmB".indexOf( text.charAt( j ) ) >= 0 ) ) {
					j++;
				}
				if( j == i ) {
					throw new IllegalArgumentException( "unexpected '" + c + "' in " + text );
				}
				tokens.add( text.substring( i, j ) );
				i = j;
			}
		}
		return tokens;
	}

}
