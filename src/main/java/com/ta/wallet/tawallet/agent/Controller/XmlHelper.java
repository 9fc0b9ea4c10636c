package com.ta.wallet.tawallet.agent.Controller;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the XML fragments that replies carry (e.g. the Base64-decoded amount options, a list of
 * option elements each with amountName and amountValue).
 */
public class XmlHelper {

    /**
     * Parses the text into a DOM document; null when the text is not well-formed XML.
     */
    public Document parseXml(String xml) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource source = new InputSource(new StringReader(xml));
            return builder.parse(source);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Text of the first child element named tag, else the attribute of that name ("" if neither).
     */
    public String getValue(Element element, String tag) {
        NodeList nodes = element.getElementsByTagName(tag);
        if (nodes.getLength() > 0) {
            return nodes.item(0).getTextContent();
        }
        return element.getAttribute(tag);
    }

    public Document parse(String xml) {
        return parseXml(xml);
    }

    public Document parseDocument(String xml) {
        return parseXml(xml);
    }

    public String getElementValue(Element element, String tag) {
        return getValue(element, tag);
    }
}
