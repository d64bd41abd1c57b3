package oracle.eclipse.tools.webservices.model.jws.internal;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The Java names JAX-WS gives to WSDL names when no customization says otherwise (JAXB XML name to
 * Java identifier mapping): words are split at punctuation and case changes, then joined with
 * capitals. E.g. "hello_world-port" gives the class name "HelloWorldPort" and the method name
 * "helloWorldPort".
 */
public final class JavaNames {

	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("abstract", "assert", "boolean",
			"break", "byte", "case", "catch", "char", "class", "const", "continue", "default", "do", "double",
			"else", "enum", "extends", "final", "finally", "float", "for", "goto", "if", "implements", "import",
			"instanceof", "int", "interface", "long", "native", "new", "package", "private", "protected", "public",
			"return", "short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws",
			"transient", "try", "void", "volatile", "while", "true", "false", "null"));

	private JavaNames() {
	}

	/** The class name for an XML name: "helloService" gives "HelloService". */
	public static String toClassName(String xmlName) {
		StringBuilder sb = new StringBuilder();
		for (String word : words(xmlName))
			sb.append(capitalize(word));
		return fixStart(sb.toString());
	}

	/** The method or variable name for an XML name: "SayHello" gives "sayHello". */
	public static String toMethodName(String xmlName) {
		String className = toClassName(xmlName);
		if (className.length() == 0)
			return className;
		String name = Character.toLowerCase(className.charAt(0)) + className.substring(1);
		return KEYWORDS.contains(name) ? "_" + name : name;
	}

	/**
	 * The package JAXB derives from a namespace URI: "http://www.example.com/hello/v1" gives
	 * "com.example.hello.v1"; "urn:acme:orders" gives "acme.orders". Null for an empty namespace.
	 */
	public static String toPackageName(String namespace) {
		if (namespace == null || namespace.trim().length() == 0)
			return null;
		String ns = namespace.trim();
		List<String> parts = new ArrayList<String>();
		try {
			URI uri = new URI(ns);
			if (uri.getHost() != null) {
				String[] host = uri.getHost().split("\\.");
				int start = host.length > 0 && host[0].equalsIgnoreCase("www") ? 1 : 0;
				for (int i = host.length - 1; i >= start; i--)
					parts.add(host[i]);
				if (uri.getPath() != null)
					addSegments(parts, uri.getPath());
			} else if (uri.getScheme() != null && uri.getSchemeSpecificPart() != null) {
				addSegments(parts, uri.getSchemeSpecificPart().replace(':', '/'));
			} else {
				addSegments(parts, ns);
			}
		} catch (URISyntaxException e) {
			addSegments(parts, ns);
		}
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			String id = toPackageComponent(part);
			if (id.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append('.');
			sb.append(id);
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	/**
	 * Null when the name is a Java identifier, else what is wrong with it ("is not a valid Java
	 * identifier", "is a Java keyword"). Null and empty names pass: they mean "not set".
	 */
	public static String checkIdentifier(String name) {
		if (name == null || name.length() == 0)
			return null;
		if (KEYWORDS.contains(name))
			return "is a reserved Java word.";
		if (!Character.isJavaIdentifierStart(name.charAt(0)))
			return "is not a valid Java identifier: it must start with a letter, '_' or '$'.";
		for (int i = 1; i < name.length(); i++) {
			if (!Character.isJavaIdentifierPart(name.charAt(i)))
				return "is not a valid Java identifier: '" + name.charAt(i) + "' is not allowed.";
		}
		return null;
	}

	/** Like {@link #checkIdentifier(String)} for a dotted name (package or qualified class name). */
	public static String checkQualifiedName(String name) {
		if (name == null || name.length() == 0)
			return null;
		if (name.startsWith(".") || name.endsWith(".") || name.contains(".."))
			return "is not a valid Java name: it has an empty segment.";
		for (String segment : name.split("\\.")) {
			String problem = checkIdentifier(segment);
			if (problem != null)
				return problem;
		}
		return null;
	}

	private static void addSegments(List<String> parts, String path) {
		String p = path;
		// a trailing file extension ("schema.xsd", "service.wsdl") is not part of the package
		int slash = p.lastIndexOf('/');
		int dot = p.lastIndexOf('.');
		if (dot > slash && dot > 0 && p.length() - dot <= 5)
			p = p.substring(0, dot);
		for (String segment : p.split("/")) {
			if (segment.length() > 0)
				parts.add(segment);
		}
	}

	private static String toPackageComponent(String part) {
		StringBuilder sb = new StringBuilder();
		for (char c : part.toLowerCase(Locale.ENGLISH).toCharArray())
			sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
		String id = sb.toString();
		if (id.length() > 0 && (!Character.isJavaIdentifierStart(id.charAt(0)) || KEYWORDS.contains(id)))
			id = "_" + id;
		return id;
	}

	private static String fixStart(String name) {
		if (name.length() > 0 && !Character.isJavaIdentifierStart(name.charAt(0)))
			return "_" + name;
		return name;
	}

	private static String capitalize(String word) {
		if (word.length() == 0)
			return word;
		return Character.toUpperCase(word.charAt(0)) + word.substring(1);
	}

	/** Splits an XML name into words at punctuation, digits/letters and lower/upper case changes. */
	static List<String> words(String name) {
		List<String> words = new ArrayList<String>();
		if (name == null)
			return words;
		StringBuilder word = new StringBuilder();
		char prev = 0;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c)) {
				flush(words, word);
				prev = 0;
				continue;
			}
			if (word.length() > 0) {
				boolean split = (Character.isLowerCase(prev) && Character.isUpperCase(c))
						|| (Character.isDigit(prev) != Character.isDigit(c))
						|| (Character.isUpperCase(prev) && Character.isUpperCase(c) && i + 1 < name.length()
								&& Character.isLowerCase(name.charAt(i + 1)));
				if (split)
					flush(words, word);
			}
			word.append(c);
			prev = c;
		}
		flush(words, word);
		return words;
	}

	private static void flush(List<String> words, StringBuilder word) {
		if (word.length() > 0) {
			words.add(word.toString());
			word.setLength(0);
		}
	}
}
