/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.def;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads UI definitions (.sdef files) placed beside the class that uses them.
 * <p>
 * {@code DefinitionLoader.sdef( Foo.class )} reads {@code Foo.sdef} from Foo's package;
 * {@code DefinitionLoader.context( Foo.class ).sdef( "Bar" )} reads {@code Bar.sdef} from Foo's package.
 * Then {@code form()}, {@code form( id )}, {@code page()}, {@code wizard()} pick a part of it.
 * <p>
 * The format is plain XML read by this stand-in:
 * <pre>
 * &lt;definition&gt;
 *   &lt;form id=".."&gt; content &lt;/form&gt;
 *   &lt;wizard label=".." image=".."&gt; &lt;page id=".." label=".." description=".."&gt; content &lt;/page&gt; ... &lt;/wizard&gt;
 *   &lt;editor-page label=".."&gt;
 *     &lt;outline&gt; &lt;filter class=".."/&gt; &lt;action .../&gt; &lt;/outline&gt;
 *     &lt;node type="model.Interface" label=".." label-property=".." label-default-if="Prop=text" children="ListProp,..."&gt; content &lt;/node&gt; ...
 *   &lt;/editor-page&gt;
 * &lt;/definition&gt;
 * </pre>
 * Content (any order):
 * <ul>
 * <li>{@code <property name=".." label=".." style="text|long|check|combo|radio|read-only|password" hint=".."/>}:
 * a row editing a value property; children {@code <action/>} (buttons after the field; a
 * BrowseActionHandler writes its result into the property, a JumpActionHandler turns the label into
 * a link) and {@code <assist contributor="Class"/>} (the assist popup of the field);</li>
 * <li>{@code <property ... browse="folder|file" show-label="false"/>}: a Browse button choosing a
 * folder or file path; no label column;</li>
 * <li>{@code <list property=".." label=".." columns="Prop,Prop" style="table|check-list" value="Prop"
 * check="BooleanProp" height="rows" add="true" remove="true" move="false" details="true"
 * select-first="false">}: a table with Add/Remove (and Move) buttons;
 * {@code <details type="model.Interface">content</details>} children render the selected row's element
 * (without any, or with an empty one, all its properties are rendered; details="false" shows none);
 * a check-list shows the possible values of the list's value property with a check box each
 * (checking adds an entry); check="Prop" puts a check box bound to a Boolean property of each row;</li>
 * <li>{@code <group label="..">content</group>}, {@code <label text=".."/>}, {@code <separator/>};</li>
 * <li>{@code <if condition="Class">} (a SapphireCondition) or {@code <if property=".." equals=".."|not-equals="..">}
 * with content and an optional last {@code <else>content</else>};</li>
 * <li>{@code <include form="id"/>}: the content of another form of the same file;</li>
 * <li>{@code <custom class="Class"/>}: a FormComponentPart subclass that renders itself;</li>
 * <li>{@code <action id=".." label=".." handler="Class" toggle="true"/>}: a button running the handler;</li>
 * <li>{@code <filter class="Class"/>}: a SapphireActionHandlerFilter applied to the action handlers of
 * the enclosing container and below (framework ids: Sapphire.Add[.Type], Sapphire.Delete,
 * Sapphire.Move.Up, Sapphire.Move.Down, Sapphire.Restore.Defaults, Sapphire.Outline.*).</li>
 * </ul>
 * Class names are fully qualified and loaded through the class loader of the class passed in.
 */
public final class DefinitionLoader {

	private static final Map<String, Definition> CACHE = new ConcurrentHashMap<String, Definition>();

	private final Class<?> context;
	private final Definition definition;

	private DefinitionLoader( final Class<?> context, final Definition definition ) {
		this.context = context;
		this.definition = definition;
	}

	/** A loader resolving definition names next to the given class. */
	public static DefinitionLoader context( final Class<?> cls ) {
		return new DefinitionLoader( cls, null );
	}

	/** The definition named after the class ({@code SimpleName.sdef} beside it). */
	public static DefinitionLoader sdef( final Class<?> cls ) {
		return context( cls ).sdef( cls.getSimpleName() );
	}

	/** The definition {@code name.sdef} in the context class's package. */
	public DefinitionLoader sdef( final String name ) {
		final URL url = this.context.getResource( name + ".sdef" );
		if( url == null ) {
			throw new IllegalArgumentException( "Definition " + name + ".sdef not found beside " + this.context.getName() );
		}
		final String key = url.toExternalForm();
		Definition def = CACHE.get( key );
		if( def == null ) {
			def = Definition.parse( name, this.context, url );
			CACHE.put( key, def );
		}
		return new DefinitionLoader( this.context, def );
	}

	public Definition definition() {
		if( this.definition == null ) {
			throw new IllegalStateException( "No definition loaded: call sdef() first" );
		}
		return this.definition;
	}

	public FormDef form() {
		return definition().form( null );
	}

	public FormDef form( final String id ) {
		return definition().form( id );
	}

	public EditorPageDef page() {
		return definition().page( null );
	}

	public EditorPageDef page( final String id ) {
		return definition().page( id );
	}

	public WizardDef wizard() {
		return definition().wizard( null );
	}

	public WizardDef wizard( final String id ) {
		return definition().wizard( id );
	}

}
