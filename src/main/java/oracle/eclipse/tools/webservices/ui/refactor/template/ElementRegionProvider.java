/*
 * Builds a tree of RefactorRegion objects from XML text by streaming it with StAX.
 * createElementRegion wraps the input in a buffered stream, and generateMergeDocumentRegions
 * creates a root region. readElement then recurses, adding one child region for each start element
 * with its character offset and local name, and sets each region's length at its end tag. XML
 * parse errors are logged and produce null, while close failures propagate as IOException.
 */
package oracle.eclipse.tools.webservices.ui.refactor.template;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.NoSuchElementException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

/**
 * 
 * create Region given a contents of an xml file or input stream
 * These regions are generated based on corresponding supporting file, target method
 *  
 */

public class ElementRegionProvider {
	
    /**
     * Computed once: the encoding name an InputStreamReader reports for UTF-8, handed to the
     * parser as the stream's declared encoding.
     */
    private static String defaultEncoding = new InputStreamReader(new ByteArrayInputStream(new byte[0]), 
                                                                  StandardCharsets.UTF_8).getEncoding();
	
	public static RefactorRegion createElementRegion(String content)
			throws IOException {
		// The text is encoded as UTF-8 so its bytes match defaultEncoding, which the parser is
		// told to expect.
		return createElementRegion(new ByteArrayInputStream(
				content.getBytes(StandardCharsets.UTF_8)));
	}

	public static RefactorRegion createElementRegion(InputStream inputStream) throws IOException {
		// The wrapper marks the start so that a close by the XML reader only rewinds it. The
		// finally block calls superClose, which really closes the buffer and, through it, the
		// caller's stream.
		UnclosableBufferedInputStream bufferedInputStream = new UnclosableBufferedInputStream(
				inputStream);

		try {
			RefactorRegion region = generateMergeDocumentRegions(bufferedInputStream, defaultEncoding);
			
			return region;
		} catch (XMLStreamException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);

			return null;
		} finally {
		    bufferedInputStream.superClose();
		}
	}

	private static RefactorRegion generateMergeDocumentRegions(InputStream content, String encoding)
			throws XMLStreamException {
		XMLStreamReader eventReader = null;
		RefactorRegion docRegion;
		
		// A null stream yields null without creating a parser.
		if (content != null) {
			try {
				XMLInputFactory inputFactory = XMLInputFactory.newInstance();
				// External entities are switched off so the parser does not resolve them while
				// reading the content.
				inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				
				eventReader = inputFactory.createXMLStreamReader(content, encoding);
				// The root region keeps its defaults (empty name, offset -1) and receives
				// top-level elements as children.
				docRegion = createDocumentRegion();
				readElement(eventReader, docRegion, false);

				return docRegion;
			} finally {
				if (eventReader != null) {
					eventReader.close();
				}
			}
		}

		return null;
	}

	/**
	 * Consumes events until the element represented by docRegion ends. lastOffset is the reader's
	 * location before next() advances, which is used as a new child's offset. Each start element
	 * creates a child and recurses into it, so nesting in the XML becomes nesting of regions. The
	 * recursive call returns at the child's end tag, and the loop continues with the next sibling.
	 */
	private static void readElement( XMLStreamReader reader, RefactorRegion docRegion, 
							  boolean processEnd)
					throws XMLStreamException {
		try {
			RefactorRegion currentRegion;
			
			while (reader.hasNext()) {
				int lastOffset = reader.getLocation().getCharacterOffset();
				int event = reader.next();
				
				// With processEnd true, events are consumed but nothing is recorded. Only false is
				// passed here.
				if (!processEnd) {
					switch (event) {
					case XMLStreamConstants.START_ELEMENT:
						currentRegion = createDocumentRegion();
						
						currentRegion.setOffset(lastOffset);
						currentRegion.setLocalName(reader.getLocalName());
						docRegion.addRegion(currentRegion);
						readElement(reader, currentRegion, processEnd);
						
						break;
					case XMLStreamConstants.END_ELEMENT:
						// The length spans from the element's start to the location after its end
						// event. For example, a region at offset 0 with the reader at 7 stores 7,
						// so getOffset is 0 and getEndOffset is 7.
						docRegion.setLength(reader.getLocation().getCharacterOffset() - docRegion.getOffset());

						return;
					case XMLStreamConstants.END_DOCUMENT:
						// At the top level this sets the root's length to the offset before the
						// final event, while the root's offset stays -1.
						docRegion.setLength(lastOffset);

						return;
					default:
					}
				}
			}
		} catch (NoSuchElementException e) {
			// reader.next() may throw NoSuchElementException due to invalid docs. 
			// ignore this
		}
	}

	private static RefactorRegion createDocumentRegion() {
		return new RefactorRegion();
	}

	/**
	 * The mark at Integer.MAX_VALUE, set on construction, keeps the whole stream resettable, so
	 * close can rewind to the beginning instead of releasing it.
	 */
	private static final class UnclosableBufferedInputStream extends
			BufferedInputStream {
		public UnclosableBufferedInputStream(InputStream in) {
			super(in);
			super.mark(Integer.MAX_VALUE);
		}

		/**
		 * Close is blocked; the stream is reset instead
		 */
		@Override
		public void close() throws IOException {
			super.reset();
		}

		/**
		 * Superclose is used to really close
		 * 
		 * @throws IOException
		 */
		public void superClose() throws IOException {
			super.close();
		}
	}
}
