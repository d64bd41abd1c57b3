/*
 * Backs a Sapphire client-proxy model with plain in-memory storage. Each property binding keeps
 * its value in its own fields, and every child element is a new instance that shares this
 * resource's ClientJavaInfo and project. Alongside the model tree, the resource holds the method
 * and port member maps and forwards selection reads and writes to the shared info. initializeClass
 * must run before the info has a writer context, and adapt uses the info's current selection to
 * answer IProject requests.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.sapphire.ElementProperty;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ImpliedElementProperty;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.ElementPropertyBinding;

/**
 * The Client Proxy model resource.
 * 
 */
public class ClientProxyModelResource extends Resource
{
	/**
	 * Element type given at construction; the bindings below report it back for any child they
	 * hold.
	 */
	private final ElementType type;
	/**
	 * Passed unchanged to every child created by the bindings, so the whole tree shares one info;
	 * getSelection, setSelection, initializeClass and adapt all dereference it.
	 */
	private ClientJavaInfo info;
	
	/**
	 * These start as empty immutable maps, so lookups return null rather than failing before the
	 * setters run; the setters replace the reference and do not copy the map.
	 */
	private Map<String,IMethod> methodMap = Collections.emptyMap();
	private Map<String,IMember> portMemberMap = Collections.emptyMap();
	private IProject project;

	/**
	 * Builds a root resource; the parent is null.
	 */
	public ClientProxyModelResource( ElementType type, ClientJavaInfo info, IProject project)
	{
		this( type, null, info, project);
	}

	public ClientProxyModelResource( ElementType type, ClientProxyModelResource parent, ClientJavaInfo info, IProject project)
	{
		super( parent );

		this.type = type;
		this.info = info;
		this.project = project;
	}
	
	public ElementType type()
	{
		return this.type;
	}

	@Override
	public ClientProxyModelResource parent()
	{
		return (ClientProxyModelResource) super.parent();
	}

	@Override
	public ClientProxyModelResource root()
	{
		return (ClientProxyModelResource) super.root();
	}

	/**
	 * Chooses a storage strategy from the kind of property definition. The implied element case is
	 * tested before the general element case, so a definition that matches both tests gets the
	 * fixed child. Any other kind gets a null binding.
	 */
	@Override
	protected PropertyBinding createBinding( final Property property )
	{
		final PropertyDef definition = property.definition();

		PropertyBinding binding = null;

		if( definition instanceof ValueProperty )
		{
			// The value exists only in memory; read returns null until the first write.
			binding = new ValuePropertyBinding()
			{
				private String value;
	
				@Override
				public String read()
				{
					return this.value;
				}
		
				@Override
				@SuppressWarnings("unchecked")
				public void write( String value )
				{
					this.value = value;
				}
		
			};
		}
		else if( definition instanceof ImpliedElementProperty )
		{
			binding = new ElementPropertyBinding()
			{
				// Created eagerly when the binding is built and never replaced, typed from the
				// property's own definition rather than from a caller-supplied type.
				private final ClientProxyModelResource element
					= new ClientProxyModelResource( property.definition().getType(),
													ClientProxyModelResource.this,
													ClientProxyModelResource.this.info,
													ClientProxyModelResource.this.project );
	
				@Override
				public ElementType type( final Resource resource )
				{
					return ( (ClientProxyModelResource) resource ).type();
				}
		
				@Override
				public Resource read()
				{
					return this.element;
				}
		
			};
		}
		else if( definition instanceof ElementProperty )
		{
			binding = new ElementPropertyBinding()
			{
				// Null until create is called; remove sets it back to null.
				private ClientProxyModelResource element;
	
				@Override
				public ElementType type( final Resource resource )
				{
					return ( (ClientProxyModelResource) resource ).type();
				}
		
				@Override
				public Resource read()
				{
					return this.element;
				}
		
				@Override
				public Resource create( ElementType type )
				{
					// Each create replaces any earlier child, so at most one child is held.
					return this.element
						= new ClientProxyModelResource( type, ClientProxyModelResource.this, ClientProxyModelResource.this.info, ClientProxyModelResource.this.project );
				}
		
				@Override
				public void remove()
				{
					this.element = null;
				}
		
			};
		}
		else if( definition instanceof ListProperty )
		{
			binding = new ListPropertyBinding()
			{
				// read returns this list itself, so whatever the caller changes is the binding's
				// state.
				private final List<Resource> list = new ArrayList<Resource>();
	
				@Override
				public ElementType type( final Resource resource )
				{
					return ( (ClientProxyModelResource) resource ).type();
				}
		
				@Override
				public List<Resource> read()
				{
					return this.list;
				}
		
				@Override
				public Resource insert( ElementType type, int position )
				{
					final ClientProxyModelResource resource =
							new ClientProxyModelResource( type, ClientProxyModelResource.this, ClientProxyModelResource.this.info, ClientProxyModelResource.this.project );

					// Adds at the requested index, so position must be between 0 and the current
					// size or ArrayList throws.
					this.list.add(position, resource);
					return resource;
				}
	
				@Override
				public void move(Resource resource, int position)
				{
					// Moving earlier removes first and then inserts. For example, with [A,B,C],
					// moving C to 0 gives remove(2) → [A,B], then add(0,C) → [C,A,B]. Moving later
					// inserts first at an index at or after oldPosition, so oldPosition still
					// holds the resource when it is removed.
					int oldPosition = this.list.indexOf(resource);
					
					if (position < oldPosition)
					{
						this.list.remove(oldPosition);
						this.list.add(position, resource);
					}
					else
					{
						this.list.add(position, resource);
						this.list.remove(oldPosition);
					}
				}

				@Override
				public void remove( Resource resource )
				{
					// Removes the first equal entry; a resource that is not in the list leaves it
					// unchanged.
					this.list.remove( resource );
				}
		
			};
		}
	
		return binding;
	}

	public ClientJavaInfo getInfo()
	{
		return info;
	}
	
	public void setInfo(ClientJavaInfo info)
	{
		this.info = info;
	}

	public Map<String,IMethod> getMethodMap()
	{
		return methodMap;
	}
	
	public void setMethodMap( Map<String,IMethod> methodMap )
	{
		this.methodMap = methodMap;
	}
	
	public Map<String,IMember> getPortMemberMap()
	{
		return portMemberMap;
	}

	public void setPortMemberMap( Map<String,IMember> memberMap )
	{
		this.portMemberMap = memberMap;
	}

	public IStructuredSelection getSelection()
	{
		return info.getSelection();
	}
	
	public void setSelection(IStructuredSelection selection)
	{
		info.setSelection( selection );
	}

	/**
	 * Wraps the compilation unit in a new writer context and makes the file both the source and
	 * the only selected element before installing the context. ClientProxyUpdateExisting calls
	 * this when the info has no context yet.
	 */
	public void initializeClass(ICompilationUnit unit, IFile file) 
	{
		final ClientWriterContext ctx = new ClientWriterContext( unit, null );
		
		info.setSourceFile( file );
		info.setSelection(  new StructuredSelection(file) );
		info.setContext( ctx );
	}
	
	/**
	 * Signature.toString is called with unqualified type names and no return type. For example,
	 * foo(String s, int n) becomes "foo(String s, int n)".
	 */
	public String methodSignature(IMethod method) throws JavaModelException
	{
		return Signature.toString(method.getSignature(), method.getElementName(),
						   method.getParameterNames(), false, false);
	}
	
	@Override
	public <A> A adapt( Class<A> adapterType ) 
	{
        // An IProject is taken from the first selected element when that element adapts to
        // IResource. In every other case, including a null selection or no resource, the request
        // goes to the superclass.
        if( adapterType == IProject.class )
        {
    		IStructuredSelection selection = info.getSelection();
    		
    		if (selection != null)
    		{
    			Object obj = selection.getFirstElement();
    			
    			if (obj instanceof IAdaptable)
    			{
    				IAdaptable a = (IAdaptable)obj;
    				IResource resource = (IResource)a.getAdapter( IResource.class);
    				
    				IProject project = resource != null ? resource.getProject() : null;
    		
    				if (project != null)
    				{
    		            return adapterType.cast( project );
    				}
    			}
    		}
        }
        
		return super.adapt( adapterType );
	}

}
