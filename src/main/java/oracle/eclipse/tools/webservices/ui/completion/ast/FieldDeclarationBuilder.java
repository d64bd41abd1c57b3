/*
 * Builds a detached field declaration with one variable, a declared type and keyword modifiers,
 * created on the AST that owns a given type declaration. The declaration itself is not changed.
 * The constructor builds the node at once; addAnnotation then places annotations among its
 * modifiers, and getFieldDeclaration returns that same node.
 */
package oracle.eclipse.tools.webservices.ui.completion.ast;

import java.util.List;
import java.util.ListIterator;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IExtendedModifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

public class FieldDeclarationBuilder {

    private final TypeDeclaration typeDeclaration;

    private final String          qualifiedType;

    private final String          name;

    /**
     * Modifier flag bits such as Modifier.PRIVATE | Modifier.STATIC, which newModifiers expands
     * into one keyword node per set flag.
     */
    private final int             modifierType;

    private FieldDeclaration      fieldDeclaration;

    public FieldDeclarationBuilder(TypeDeclaration typeDeclaration,
                                   String name,
                                   String qualifiedType,
                                   int modifierType) {
        this.typeDeclaration = typeDeclaration;
        this.name = name;
        this.modifierType = modifierType;
        this.qualifiedType = qualifiedType;

        buildFieldDeclaration();
    }

    private void buildFieldDeclaration() {
        AST ast = this.typeDeclaration.getAST();
        VariableDeclarationFragment fragment =
                ast.newVariableDeclarationFragment();

        SimpleName simpleName =
                fragment.getAST().newSimpleName(this.name);
        fragment.setName(simpleName);

        // newName makes a qualified name for dotted text, so a type such as javax.xml.ws.Service
        // stays fully qualified in the declaration.
        SimpleType simpleType =
                fragment.getAST().newSimpleType(
                        fragment.getAST().newName(this.qualifiedType));
        this.fieldDeclaration = ast.newFieldDeclaration(fragment);
        this.fieldDeclaration.setType(simpleType);
        this.fieldDeclaration.modifiers().addAll(
                ast.newModifiers(this.modifierType));
    }

    /**
     * Inserts the annotation before the first keyword modifier, or appends it
     * if the field has no keyword modifiers.
     */
    public void addAnnotation(Annotation annotation) {
        List<IExtendedModifier> modifiers =
                this.fieldDeclaration.modifiers();

        for (ListIterator<IExtendedModifier> iterator = modifiers.listIterator(); iterator.hasNext();) {
            IExtendedModifier extMod =
                    (IExtendedModifier) iterator.next();

            if (extMod.isModifier()) {
                // Stepping back one place makes add insert before the keyword just read; e.g. [@A,
                // private, static] becomes [@A, new, private, static].
                iterator.previous();
                iterator.add(annotation);
                return;
            }
        }
        modifiers.add(annotation);
    }

    public FieldDeclaration getFieldDeclaration() {
        return fieldDeclaration;
    }
}
