/*
 * Converts an XML string into an org.json JSONObject in two passes: a pull parser first builds a
 * tree of XmlNode objects, then that tree is turned into nested JSON. Building through Builder
 * runs both passes inside the constructor, so getJson returns a finished result, or null when
 * reading or conversion failed. Every node is named by its slash path from the root, such as
 * /order/item. Those paths key the options for forced arrays, aliases, value types and ignored
 * nodes. Attributes become child nodes beside the element's children, and element text becomes the
 * node's content.
 */
package com.ta.wallet.tawallet.agent.Controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlToJsonParser {

    private StringReader reader;
    private String encoding;
    /**
     * Element paths whose nodes become a JSON array even when the tag occurs only once.
     */
    private HashSet<String> arrayNodes;
    private HashMap<String, String> keyAliases;
    /**
     * Maps an element path to the key that holds that element's text when the element is written
     * as an object; the default key is content.
     */
    private HashMap<String, String> contentAliases;
    /**
     * Maps node paths to Integer, Long, Double or Boolean; unmapped values stay strings.
     */
    private HashMap<String, Class> typeMap;
    private HashSet<String> ignoredAttributes;
    private HashSet<String> ignoredElements;
    private InputStream stream;
    private JSONObject json;
    private boolean readFailed;

    private XmlToJsonParser(Builder builder) {
        this.ignoredAttributes = new HashSet<>();
        this.ignoredElements = new HashSet<>();
        this.reader = builder.reader;
        this.stream = builder.stream;
        this.encoding = builder.encoding;
        this.arrayNodes = builder.arrayNodes;
        this.keyAliases = builder.keyAliases;
        this.contentAliases = builder.contentAliases;
        this.typeMap = builder.typeMap;
        this.ignoredAttributes = builder.ignoredAttributes;
        this.ignoredElements = builder.ignoredElements;

        this.json = parseDocument();
    }

    /**
     * Worked example: <a id="5"><b>x</b><b>y</b></a> becomes
     * {"a":{"id":"5","b":[{"content":"x"},{"content":"y"}]}}. The single a with children becomes
     * an object, the attribute id becomes a leaf value, and the two b elements form an array whose
     * text sits under the content key. A lone b without children would give "b":"x" instead.
     */
    private JSONObject buildJson(final XmlNode node, final boolean isArrayNode) {
        JSONObject json = new JSONObject();

        if (node.getContent() != null) {
            String nodeName = node.getName();
            putTypedValue(nodeName, json, resolveContentName(nodeName, "content"), node.getContent());
        }

        try {
            for (ArrayList<XmlNode> group : node.groupByTag().values()) {

                // A tag seen once becomes a value or an object, unless its path is in arrayNodes,
                // in which case it is wrapped in a one-element array.
                if (group.size() == 1) {
                    // Single node

                    XmlNode single = group.get(0);

                    if (isArrayNode(single)) {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(buildJson(single, true));
                        json.put(single.getTag(), jsonArray);
                    } else if (single.hasChildren()) {
                        json.put(single.getTag(), buildJson(single, false));
                    } else {

                        putTypedValue(single.getName(), json, single.getTag(), single.getContent());
                    }

                } else {
                    // Array

                    JSONArray jsonArray = new JSONArray();
                    // Repeated tags always form an array of objects, so each item's text goes
                    // under the content key even when the item has no children.
                    for (XmlNode child : group) {
                        jsonArray.put(buildJson(child, true));
                    }

                    // Use the tag of the first node as the key
                    json.put(group.get(0).getTag(), jsonArray);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Any JSONException discards this whole level and returns null in its place.
            json = null;
        }

        return json;
    }


    private JSONObject parseDocument() {
        JSONObject json = null;

        try {
            // The root has an empty name, so top-level paths start with a slash, as in /a and
            // /a/b.
            XmlNode root = new XmlNode("", "xml");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser xmlPullParser = factory.newPullParser();

            setInput(xmlPullParser);

            int eventType = xmlPullParser.getEventType();

            // A new parser starts on START_DOCUMENT, so this loop normally runs zero times before
            // readNodes takes the first element.
            while (eventType != XmlPullParser.START_DOCUMENT) {
                eventType = xmlPullParser.next();
            }

            readNodes(root, xmlPullParser);
            closeReader();

            json = readFailed ? null : buildJson(root, false);

        } catch (XmlPullParserException | IOException ex) {
            ex.printStackTrace();
            json = null;
        }

        return json;
    }

    private String resolveAttributeName(String key, String defName) {
        String alias = keyAliases.get(key);
        return alias != null ? alias : defName;
    }

    private String resolveContentName(String key, String defName) {
        String alias = contentAliases.get(key);
        return alias != null ? alias : defName;
    }

    private boolean isArrayNode(XmlNode node) {
        String name = node.getName();
        return arrayNodes.contains(name);
    }

    /**
     * key is the node path used for the type lookup, and tag is the JSON key that is written.
     * Numeric text that fails to parse becomes 0, 0L or 0.0, so "12.5" typed as Integer gives 0.
     * Boolean is true only for "true" in any case. Untyped null is stored as the empty string, and
     * a mapped type outside these four writes nothing.
     */
    private void putTypedValue(String key, JSONObject json, String tag, String value) {
        try {

            Class type = typeMap.get(key);
            if (type == null) {
                value = value == null ? "" : value;
                json.put(tag, value);
            } else {
                if (type == Integer.class) {
                    try {
                        json.put(tag, Integer.parseInt(value));
                    } catch (NumberFormatException ex) {
                        json.put(tag, 0);
                    }
                } else if (type == Long.class) {
                    try {
                        json.put(tag, Long.parseLong(value));
                    } catch (NumberFormatException ex) {
                        json.put(tag, 0L);
                    }
                } else if (type == Double.class) {
                    try {
                        json.put(tag, Double.parseDouble(value));
                    } catch (NumberFormatException ex) {
                        json.put(tag, 0.0d);
                    }
                } else if (type == Boolean.class) {
                    if (value != null && value.equalsIgnoreCase("true")) {
                        json.put(tag, true);
                    } else {
                        json.put(tag, false);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }


    /**
     * Recursive descent: each START_TAG builds a node and recurses into it, and the matching
     * END_TAG returns to the caller, so the call stack mirrors the element nesting.
     */
    private void readNodes(final XmlNode parent, XmlPullParser xmlPullParser) {
        try {
            while (true) {
                int eventType = xmlPullParser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    // Read node

                    String key = xmlPullParser.getName();
                    String name = parent.getName() + "/" + key;
                    // An ignored element is still built and read up to its END_TAG so the parser
                    // stays in step. It is never attached, though, which drops its attributes and
                    // its whole subtree.
                    boolean ignoreElement = ignoredElements.contains(name);
                    XmlNode node = new XmlNode(name, key);
                    if (!ignoreElement) {
                        parent.addChild(node);
                    }

                    int attrCount = xmlPullParser.getAttributeCount();
                    for (int i = 0; i < attrCount; i++) {
                        String attrKey = xmlPullParser.getAttributeName(i);
                        String attrVal = xmlPullParser.getAttributeValue(i);
                        // An attribute path extends the element path, as in /a/id, and each kept
                        // attribute becomes a child node that carries its value as content.
                        name = parent.getName() + "/" + node.getTag() + "/" + attrKey;

                        if (!ignoredAttributes.contains(name)) {
                            XmlNode child = new XmlNode(name, resolveAttributeName(name, attrKey));

                            child.setContent(attrVal);
                            node.addChild(child);
                        }
                    }

                    readNodes(node, xmlPullParser);
                } else if (eventType == XmlPullParser.TEXT) {
                    // Text, including whitespace between tags, is given to the node of the current
                    // element.
                    parent.setContent(xmlPullParser.getText());
                } else if (eventType == XmlPullParser.END_TAG) {
                    return;
                } else if (eventType == XmlPullParser.END_DOCUMENT) {

                    return;
                } else {
                    String msg = "unknown xml eventType " + eventType;
                }
            }
        } catch (XmlPullParserException | IOException | NullPointerException ex) {
            ex.printStackTrace();
            // Any read error, including a NullPointerException, marks the whole parse as failed.
            readFailed = true;
        }
    }


    private void setInput(XmlPullParser parser) {

        try {
            if (reader != null) {
                parser.setInput(reader);
            } else {
                parser.setInput(stream, encoding);
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        }
    }

    private void closeReader() {
        if (reader != null) reader.close();
    }


    public JSONObject getJson() {
        return json;
    }


    @Override
    public String toString() {
        if (json != null) {
            return json.toString();
        } else {
            return null;
        }
    }


    /**
     * Collects the input and the conversion options. The string constructor supplies the reader,
     * so the UTF-8 default encoding only matters for stream input, and build runs the whole parse.
     */
    public static class Builder {
        private StringReader reader;
        private InputStream stream;
        private String encoding = "utf-8";
        private HashSet<String> arrayNodes = new HashSet<>();
        private HashMap<String, String> keyAliases = new HashMap<>();
        private HashMap<String, String> contentAliases = new HashMap<>();
        private HashMap<String, Class> typeMap = new HashMap<>();
        private HashSet<String> ignoredAttributes = new HashSet<>();
        private HashSet<String> ignoredElements = new HashSet<>();

        public Builder(String xml) {
            reader = new StringReader(xml);
        }



        public XmlToJsonParser build() {
            return new XmlToJsonParser(this);
        }
    }
}
