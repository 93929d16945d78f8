package util;

import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLStreamReader;

/**
 * Keeps only the start and end tags, so that the reader steps from tag to tag: the indentation
 * written by XmlWriter, comments and the document start are skipped. Element text is read with
 * getElementText, which the filter does not touch.
 */
public class XmlFilter implements StreamFilter {

	public XmlFilter(){
		//empty
	}

	@Override
	public boolean accept(XMLStreamReader reader) {
		return reader.isStartElement() || reader.isEndElement();
	}
}
