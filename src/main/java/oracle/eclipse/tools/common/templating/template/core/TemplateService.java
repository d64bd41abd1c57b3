package oracle.eclipse.tools.common.templating.template.core;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.eclipse.tools.common.util.fileio.FileUtil;

import com.bea.wlw.template.exceptions.GenerationFailedException;

/**
 * Fills file templates from the JavaBean properties of a bean.
 * <p>
 * A template is a text resource of this bundle found by its id: the id's dots become folders and
 * ".template" is appended, so "a.b.filetemplate.newFoo" is the resource
 * "a/b/filetemplate/newFoo.template". Its format:
 * <ul>
 * <li>{@code ${name}} is replaced by the property {@code name} of the bean (read by
 * {@code getName()}, {@code isName()}, {@code hasName()} or {@code name()}) or by a loop variable;
 * {@code ${name:xml}} escapes the value for XML text and attributes, {@code ${name:java}} for a Java
 * string literal. A null value gives "".</li>
 * <li>A line whose text starts with {@code #} is a directive and gives no output:
 * {@code #if name}, {@code #if !name}, {@code #if name == VALUE}, {@code #if name != VALUE},
 * {@code #else}, {@code #end}, {@code #for item : name} (repeats the lines up to its
 * {@code #end} for each element of a collection or array; {@code #for item : name | ,} also puts
 * the text after "|" at the end of every repetition but the last, before its line break) and
 * {@code ##} (a comment). A value is
 * true when it is Boolean.TRUE, a non-empty string, collection or array, a non-zero number, or any
 * other non-null object. {@code ==} compares the value's text (an enum's constant name).</li>
 * </ul>
 */
public final class TemplateService {

	private static final String SUFFIX = ".template"; //$NON-NLS-1$

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{\\s*([\\w.]+)\\s*(?::\\s*(\\w+)\\s*)?\\}"); //$NON-NLS-1$

	private TemplateService() {
	}

	/**
	 * Fills the template with the given id from the bean.
	 * 
	 * @throws GenerationFailedException when the template can't be found or read, is malformed, or
	 *             names a property the bean does not have
	 */
	public static String generate(final String templateId, final Object bean) throws GenerationFailedException {
		final String text = load(templateId);
		final List<Node> nodes = parse(templateId, text);
		final StringBuilder out = new StringBuilder();
		final Scope scope = new Scope(bean);
		for (Node node : nodes) {
			node.render(scope, out);
		}
		return out.toString();
	}

	private static String load(final String templateId) throws GenerationFailedException {
		if (templateId == null || templateId.length() == 0) {
			throw new GenerationFailedException("No template id"); //$NON-NLS-1$
		}
		final String path = templateId.replace('.', '/') + SUFFIX;
		final ClassLoader loader = TemplateService.class.getClassLoader();
		final URL url = loader != null ? loader.getResource(path) : ClassLoader.getSystemResource(path);
		if (url == null) {
			throw new GenerationFailedException("Template not found: " + templateId + " (" + path + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		try {
			final InputStream in = url.openStream();
			return FileUtil.readFile(in);
		}
		catch (IOException e) {
			throw new GenerationFailedException("Template can't be read: " + templateId, e); //$NON-NLS-1$
		}
	}

	// ---------------------------------------------------------------------------------------
	// parsing

	private static List<Node> parse(final String templateId, final String text) throws GenerationFailedException {
		final List<String> lines = splitLines(text);
		final List<Node> root = new ArrayList<Node>();
		// stack of open blocks; the lists receive the nodes of the current branch
		final List<Block> blocks = new ArrayList<Block>();
		List<Node> current = root;
		int lineNumber = 0;
		for (String line : lines) {
			lineNumber++;
			final String trimmed = line.trim();
			if (!trimmed.startsWith("#")) { //$NON-NLS-1$
				current.add(new TextNode(line));
				continue;
			}
			if (trimmed.startsWith("##")) { //$NON-NLS-1$
				continue;
			}
			final String[] words = trimmed.substring(1).trim().split("\\s+", 2); //$NON-NLS-1$
			final String directive = words[0];
			final String argument = words.length > 1 ? words[1].trim() : ""; //$NON-NLS-1$
			if ("if".equals(directive)) { //$NON-NLS-1$
				final IfNode node = new IfNode(parseCondition(templateId, lineNumber, argument));
				current.add(node);
				blocks.add(node);
				current = node.thenNodes;
			}
			else if ("for".equals(directive)) { //$NON-NLS-1$
				final int colon = argument.indexOf(':');
				if (colon <= 0) {
					throw malformed(templateId, lineNumber, "#for needs 'item : property'"); //$NON-NLS-1$
				}
				String path = argument.substring(colon + 1).trim();
				String separator = null;
				final int bar = path.indexOf('|');
				if (bar >= 0) {
					separator = path.substring(bar + 1).trim();
					path = path.substring(0, bar).trim();
				}
				final ForNode node = new ForNode(argument.substring(0, colon).trim(), path, separator);
				current.add(node);
				blocks.add(node);
				current = node.body;
			}
			else if ("else".equals(directive)) { //$NON-NLS-1$
				if (blocks.isEmpty() || !(blocks.get(blocks.size() - 1) instanceof IfNode)) {
					throw malformed(templateId, lineNumber, "#else without #if"); //$NON-NLS-1$
				}
				final IfNode node = (IfNode) blocks.get(blocks.size() - 1);
				node.inElse = true;
				current = node.currentList();
			}
			else if ("end".equals(directive)) { //$NON-NLS-1$
				if (blocks.isEmpty()) {
					throw malformed(templateId, lineNumber, "#end without #if or #for"); //$NON-NLS-1$
				}
				blocks.remove(blocks.size() - 1);
				current = blocks.isEmpty() ? root : blocks.get(blocks.size() - 1).currentList();
			}
			else {
				throw malformed(templateId, lineNumber, "unknown directive #" + directive); //$NON-NLS-1$
			}
		}
		if (!blocks.isEmpty()) {
			throw malformed(templateId, lineNumber, "missing #end"); //$NON-NLS-1$
		}
		return root;
	}

	/**
	 * Lines with their line ends, so the output keeps the template's line layout.
	 */
	private static List<String> splitLines(final String text) {
		final List<String> lines = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				lines.add(text.substring(start, i + 1));
				start = i + 1;
			}
		}
		if (start < text.length()) {
			lines.add(text.substring(start));
		}
		return lines;
	}

	private static Condition parseCondition(final String templateId, final int lineNumber, final String text)
			throws GenerationFailedException {
		final Matcher matcher = Pattern.compile("(!?)\\s*([\\w.]+)\\s*(?:(==|!=)\\s*(\\S+))?").matcher(text); //$NON-NLS-1$
		if (!matcher.matches()) {
			throw malformed(templateId, lineNumber, "bad condition '" + text + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new Condition(matcher.group(1).length() > 0, matcher.group(2), matcher.group(3), matcher.group(4));
	}

	private static GenerationFailedException malformed(final String templateId, final int lineNumber, final String what) {
		return new GenerationFailedException("Template " + templateId + ", line " + lineNumber + ": " + what); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	// ---------------------------------------------------------------------------------------
	// evaluation

	private static boolean isTrue(final Object value) {
		if (value == null) {
			return false;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		if (value instanceof String) {
			return ((String) value).length() > 0;
		}
		if (value instanceof Collection<?>) {
			return !((Collection<?>) value).isEmpty();
		}
		if (value instanceof Object[]) {
			return ((Object[]) value).length > 0;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		return true;
	}

	private static String text(final Object value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		if (value instanceof Enum<?>) {
			return ((Enum<?>) value).name();
		}
		return value.toString();
	}

	private static String escapeXml(final String text) {
		final StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				out.append("&amp;"); //$NON-NLS-1$
				break;
			case '<':
				out.append("&lt;"); //$NON-NLS-1$
				break;
			case '>':
				out.append("&gt;"); //$NON-NLS-1$
				break;
			case '"':
				out.append("&quot;"); //$NON-NLS-1$
				break;
			case '\'':
				out.append("&apos;"); //$NON-NLS-1$
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	private static String escapeJava(final String text) {
		final StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\\':
				out.append("\\\\"); //$NON-NLS-1$
				break;
			case '"':
				out.append("\\\""); //$NON-NLS-1$
				break;
			case '\n':
				out.append("\\n"); //$NON-NLS-1$
				break;
			case '\r':
				out.append("\\r"); //$NON-NLS-1$
				break;
			case '\t':
				out.append("\\t"); //$NON-NLS-1$
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * The bean plus the loop variables in effect.
	 */
	private static final class Scope {

		private final Object bean;

		private final Map<String, Object> variables;

		Scope(final Object bean) {
			this(bean, new HashMap<String, Object>());
		}

		private Scope(final Object bean, final Map<String, Object> variables) {
			this.bean = bean;
			this.variables = variables;
		}

		Scope with(final String name, final Object value) {
			final Map<String, Object> copy = new HashMap<String, Object>(this.variables);
			copy.put(name, value);
			return new Scope(this.bean, copy);
		}

		Object get(final String path) throws GenerationFailedException {
			final String[] names = path.split("\\."); //$NON-NLS-1$
			Object value;
			if (this.variables.containsKey(names[0])) {
				value = this.variables.get(names[0]);
			}
			else {
				value = property(this.bean, names[0]);
			}
			for (int i = 1; i < names.length && value != null; i++) {
				value = property(value, names[i]);
			}
			return value;
		}

		private static Object property(final Object target, final String name) throws GenerationFailedException {
			if (target == null) {
				return null;
			}
			if (target instanceof Map<?, ?>) {
				return ((Map<?, ?>) target).get(name);
			}
			final String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (String methodName : new String[] { "get" + capitalized, "is" + capitalized, "has" + capitalized, name }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				try {
					final Method method = target.getClass().getMethod(methodName);
					return method.invoke(target);
				}
				catch (NoSuchMethodException e) {
					continue;
				}
				catch (Exception e) {
					throw new GenerationFailedException("Property '" + name + "' of " + target.getClass().getName() //$NON-NLS-1$ //$NON-NLS-2$
							+ " can't be read", e); //$NON-NLS-1$
				}
			}
			throw new GenerationFailedException("No property '" + name + "' in " + target.getClass().getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private interface Node {
		void render(Scope scope, StringBuilder out) throws GenerationFailedException;
	}

	private interface Block {
		List<Node> currentList();
	}

	private static final class TextNode implements Node {

		private final String line;

		TextNode(final String line) {
			this.line = line;
		}

		public void render(final Scope scope, final StringBuilder out) throws GenerationFailedException {
			final Matcher matcher = VARIABLE.matcher(this.line);
			int last = 0;
			while (matcher.find()) {
				out.append(this.line, last, matcher.start());
				String value = text(scope.get(matcher.group(1)));
				final String escape = matcher.group(2);
				if ("xml".equals(escape)) { //$NON-NLS-1$
					value = escapeXml(value);
				}
				else if ("java".equals(escape)) { //$NON-NLS-1$
					value = escapeJava(value);
				}
				else if (escape != null) {
					throw new GenerationFailedException("Unknown escape ':" + escape + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				out.append(value);
				last = matcher.end();
			}
			out.append(this.line, last, this.line.length());
		}
	}

	private static final class Condition {

		private final boolean negated;

		private final String path;

		private final String operator;

		private final String operand;

		Condition(final boolean negated, final String path, final String operator, final String operand) {
			this.negated = negated;
			this.path = path;
			this.operator = operator;
			this.operand = operand;
		}

		boolean evaluate(final Scope scope) throws GenerationFailedException {
			final Object value = scope.get(this.path);
			boolean result;
			if (this.operator == null) {
				result = isTrue(value);
			}
			else {
				result = text(value).equals(this.operand) == "==".equals(this.operator); //$NON-NLS-1$
			}
			return this.negated ? !result : result;
		}
	}

	private static final class IfNode implements Node, Block {

		private final Condition condition;

		final List<Node> thenNodes = new ArrayList<Node>();

		final List<Node> elseNodes = new ArrayList<Node>();

		boolean inElse;

		IfNode(final Condition condition) {
			this.condition = condition;
		}

		public List<Node> currentList() {
			return this.inElse ? this.elseNodes : this.thenNodes;
		}

		public void render(final Scope scope, final StringBuilder out) throws GenerationFailedException {
			for (Node node : this.condition.evaluate(scope) ? this.thenNodes : this.elseNodes) {
				node.render(scope, out);
			}
		}
	}

	private static final class ForNode implements Node, Block {

		private final String variable;

		private final String path;

		private final String separator;

		final List<Node> body = new ArrayList<Node>();

		ForNode(final String variable, final String path, final String separator) {
			this.variable = variable;
			this.path = path;
			this.separator = separator;
		}

		public List<Node> currentList() {
			return this.body;
		}

		public void render(final Scope scope, final StringBuilder out) throws GenerationFailedException {
			final Object value = scope.get(this.path);
			final Collection<?> items;
			if (value == null) {
				return;
			}
			else if (value instanceof Collection<?>) {
				items = (Collection<?>) value;
			}
			else if (value instanceof Object[]) {
				items = Arrays.asList((Object[]) value);
			}
			else {
				throw new GenerationFailedException("'" + this.path + "' is not a collection"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			int index = 0;
			for (Object item : items) {
				final Scope inner = scope.with(this.variable, item);
				final StringBuilder repetition = new StringBuilder();
				for (Node node : this.body) {
					node.render(inner, repetition);
				}
				if (this.separator != null && ++index < items.size()) {
					int end = repetition.length();
					while (end > 0 && (repetition.charAt(end - 1) == '\n' || repetition.charAt(end - 1) == '\r')) {
						end--;
					}
					repetition.insert(end, this.separator);
				}
				out.append(repetition);
			}
		}
	}
}
