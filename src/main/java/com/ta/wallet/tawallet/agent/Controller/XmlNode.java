/*
 * Represents one node of a parsed XML tree, holding its tag, its name, its text content and an
 * ordered list of child nodes. groupByTag buckets the children by tag, and setContent ignores
 * whitespace-only text so that formatting between elements does not overwrite content.
 */
package com.ta.wallet.tawallet.agent.Controller;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlNode {

    private String tag;
    private String name;
    private String content;
    private ArrayList<XmlNode> children;

    XmlNode(String mName, String mTag){
        children = new ArrayList<>();
        name = mName;
        tag=mTag;
    }

    void addChild(XmlNode node){
            children.add(node);
    }

    String getContent(){
        return (content);
    }

    /**
     * Keeps each tag's children in their original order, though the map's key order follows
     * HashMap. For example, children tagged a, b, a give {a: [first, third], b: [second]}. A null
     * tag becomes a null key.
     */
    HashMap<String,ArrayList<XmlNode>> groupByTag(){
        HashMap<String,ArrayList<XmlNode>> returnMap = new HashMap<String,ArrayList<XmlNode>>();
        ArrayList<XmlNode> taggedGroup;
        for( XmlNode node : children ){
            String nodeTag = node.getTag();
            taggedGroup = returnMap.get(nodeTag);
            if( taggedGroup == null ){
                taggedGroup = new ArrayList<XmlNode>();
                returnMap.put( nodeTag, taggedGroup  );
            }
            taggedGroup.add(node);
        }
        return( returnMap );
    }

    String getTag(){
        return(tag);
    }

    String getName(){
        return(name);
    }

    boolean hasChildren(){
        return( children.size() > 0 );
    }

    /**
     * Only spaces and newlines count as blank, so tabs or carriage returns make the text
     * non-blank. Null or blank input leaves the previous content unchanged; otherwise the text is
     * stored untrimmed, so " x " is kept as " x ".
     */
    void setContent(String newContent){

        boolean isBlank = true;
        if( newContent != null ){
            for( int ci = 0; ci < newContent.length(); ci++ ){
                char c =  newContent.charAt(ci);
                if( c != ' ' && c != '\n'){
                    isBlank = false;
                    break;
                }
            }
        }
        if( !isBlank ){
            content = newContent;
        }
    }

    @Override
    public String toString(){
        String returnValue = "Tag: " + tag + ", ";
        returnValue += children.size() + " children, ";
        returnValue += "Content: " + content;

        return( returnValue );
    }

}
