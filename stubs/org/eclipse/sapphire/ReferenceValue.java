/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeName;
import org.eclipse.sapphire.modeling.annotations.Reference;
import org.eclipse.sapphire.services.ReferenceService;

/**
 * A value naming another entity (@Reference): target() resolves it, through the property's
 * ReferenceService or, for JavaType targets, in the Java project the element adapts to.
 */
public class ReferenceValue<R, T> extends Value<R> {

	ReferenceValue( final ElementImpl owner, final ValueProperty definition ) {
		super( owner, definition );
	}

	/** Type token for Service.context(...): `context( ReferenceValue.of( JavaTypeName.class, JavaType.class ) )`. */
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public static <R, T> Class<ReferenceValue<R, T>> of( final Class<R> referenceType, final Class<T> targetType ) {
		return (Class) ReferenceValue.class;
	}

	/** The resolved target, or null. */
	@SuppressWarnings( "unchecked" )
	public T target() {
		final ReferenceService<?> service = service( ReferenceService.class );
		if( service != null ) {
			return (T) service.target();
		}
		final Reference reference = definition().getAnnotation( Reference.class );
		if( reference != null && reference.target() == JavaType.class ) {
			return (T) resolveJavaType();
		}
		return null;
	}

	private JavaType resolveJavaType() {
		final String text = text();
		if( text == null || text.trim().length() == 0 ) {
			return null;
		}
		final String name;
		try {
			name = new JavaTypeName( text.trim() ).qualified().replace( '$', '.' );
		} catch( IllegalArgumentException e ) {
			return null;
		}
		final IJavaProject project = javaProject( element() );
		if( project == null || !project.exists() ) {
			return null;
		}
		try {
			final IType type = project.findType( name );
			return type == null ? null : new JavaType( type );
		} catch( JavaModelException e ) {
			return null;
		}
	}

	static IJavaProject javaProject( final Element element ) {
		final IJavaProject jp = element.adapt( IJavaProject.class );
		if( jp != null ) {
			return jp;
		}
		IProject project = element.adapt( IProject.class );
		if( project == null ) {
			final IFile file = element.adapt( IFile.class );
			if( file != null ) {
				project = file.getProject();
			} else {
				final IResource resource = element.adapt( IResource.class );
				project = resource == null ? null : resource.getProject();
			}
		}
		return project == null ? null : JavaCore.create( project );
	}

}
