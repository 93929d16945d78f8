package util;

import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * The W3C XML schema of the project files, loaded from its URL. A schema that cannot be loaded
 * leaves its message in getErrorMessage.
 */
public class XmlSchema {

	private Schema schema = null;
	private String errorMessage = "";

	public XmlSchema(URL xsdFileName){
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		try {
			schema = factory.newSchema(xsdFileName);
		} catch (SAXException e) {
			errorMessage = "PB de chargement du schema " + xsdFileName + " : " + e.getMessage();
		}
	}

	public String getErrorMessage(){
		return errorMessage;
	}
}
