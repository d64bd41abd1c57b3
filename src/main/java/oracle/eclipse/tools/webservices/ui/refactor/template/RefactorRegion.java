/*
 * A named text region with child regions, forming a tree built by ElementRegionProvider from XML
 * and by JavaRegionProvider from a method declaration. Lookups by character offset or by DOM node
 * name walk the tree depth first and return the first match.
 */
package oracle.eclipse.tools.webservices.ui.refactor.template;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.text.IRegion;
import org.w3c.dom.Node;

/**
 *
 * Regions for corresponding service, method bean
 *
 */

public class RefactorRegion implements IRegion {
    /**
     * Children are kept in the order added, which is document order when built from XML;
     * getRegions exposes this live list.
     */
    private List<RefactorRegion> _regions = new ArrayList<RefactorRegion>();
	private String localName = "";//Node name
	private int length;
	/**
	 * -1 marks a region whose offset was never set.
	 */
	private int offset = -1;
	private int firstChildOffset;//the first child offset
	private int lastChildOffset;//the last child offset
	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Returns one before offset when offset is at least 1, otherwise offset unchanged. For
	 * example, 10 gives 9, 0 gives 0, and -1 gives -1.
	 */
	public int getStartOffset() {
		if (offset < 1) {
			return offset;
		} else{
			return offset-1;
		}
	}

	public int getFirstChildOffset() {
		return firstChildOffset;
	}

	public void setFirstChildOffset(int firstChildOffset) {
		this.firstChildOffset = firstChildOffset;
	}

	public int getLastChildOffset() {
		return lastChildOffset;
	}

	public void setLastChildOffset(int lastChildOffset) {
		this.lastChildOffset = lastChildOffset;
	}
	/**
	 * Reports the stored length plus one. For offset 5 and stored length 7 this returns 8, while
	 * getEndOffset returns 12.
	 */
	@Override
	public int getLength() {
		return length + 1;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	public int getEndOffset() {
		return offset + length;
	}

	/**
	 * A half-open range over the stored length, not getLength. With offset 5 and length 7, offsets
	 * 5 through 11 match and 12 does not.
	 */
	public boolean containsOffset(int offset) {
		if (getOffset() <= offset && offset < (getEndOffset())) {
			return true;
		} else {
			return false;
		}
	}

    public List<RefactorRegion> getRegions() {
        return _regions;
    }

    public void addRegion(RefactorRegion elementRegion) {
        _regions.add(elementRegion);
    }

    /**
     * Returns the deepest region containing the offset, trying children in order so the first
     * matching child wins. If this region does not contain the offset, null is returned and its
     * children are not searched.
     */
    public RefactorRegion getRegionAtCharacterOffset(int offset) {
        if (containsOffset(offset)) {
            RefactorRegion nestedRegion;
            
            for (RefactorRegion region : getRegions()) {
                nestedRegion = region.getRegionAtCharacterOffset(offset);
                
                if (nestedRegion != null) {
                    return nestedRegion;
                }
            }
            return this;
        }

        return null;
    }

    /**
     * Matches by element name alone, ignoring offsets. This region is checked first, then its
     * children depth first, so a repeated element name resolves to its earliest occurrence in
     * document order.
     */
    public RefactorRegion getRegionAtNode(Node node) {
        RefactorRegion nestedRegion;

        if ( localName != null && (localName.equals(node.getNodeName()))) {
            return this;
        }
        
        for (RefactorRegion region : getRegions()) {
            nestedRegion = region.getRegionAtNode(node);
            
            if (nestedRegion != null) {
                return nestedRegion;
            }
        }
        
        return null;
    }
    
    
}
