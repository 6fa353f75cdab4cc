package com.lorvotor.ultrachart.render.activeimage;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * an HTML tag. Internal implementation to assist exporting Image maps.
 */
public class HTMLTag extends ArrayList
{
	Hashtable 	attrib;
	String			tagName		= "pvtag";
	/**
	 * Shared by every tag; toString raises it around each child to set the tab indent.
	 */
	static int		depth		= 0;

	public HTMLTag()
	{
		super();
		attrib = new Hashtable();
	}
	/**
	 * Constructs an HTML tag with the specified name.
	 * @param tagIn	string name of the tag
	 */
	public HTMLTag( String tagIn )
	{
		super();
		attrib = new Hashtable();
		tagName = tagIn;
	}
	/**
	 * Constructs an HTML tag from an ArrayList.
	 * @param lst
	 */
	public HTMLTag( ArrayList lst )
	{
		super();
		attrib = new Hashtable();
		for (int i=0; i< lst.size(); i++)
			add(lst.get(i));
	}
	/**
	 * Constructs an HTML tag from a hashtable.
	 * attr  Hashtable containing the attributes
	 */
	public HTMLTag( Hashtable attr )
	{
		super();
		attrib = attr;
	}
	/**
	 * Constructs an HTML tag with the specified name, attributes and values.
	 * @param tagIn	string name of the tag
	 * @param attr		HashTable containing the attributes
	 * @param children	ArrayList with the subordinate tags (can be nested)
	 */
	public HTMLTag(String tagIn, Hashtable attr, ArrayList children)
	{
		super();
		attrib = new Hashtable();
		tagName = tagIn;
		attrib = attr;
		for (int i=0; i< children.size(); i++)
			add(children.get(i));
	}
	/**
	 * @return the formatted string representation of this tag.
	 */
	public String toString()
	{

		String buf = "<" + tagName + "";
		if (attrib!=null)
		{
			Object key = null;
			// Hashtable keys come back in no fixed order, so the attribute order in the output can
			// vary.
			Enumeration keys = attrib.keys();
			while (keys.hasMoreElements())
			{
				key = keys.nextElement();
				// Values are written unchanged inside single quotes.
				buf += " " + key + "='" + attrib.get(key) + "'";
			}
			buf += ">" + "\n";
			for (int i = 0; i < size();i++)
			{ // write each member of list
				depth++;
				for (int x=0; x<depth; x++)
					buf += "\t";
				buf += get(i).toString();
				depth--;
			}
		}

		// The end tag is indented one level less than the children.
		for (int x=0; x<depth-1 && depth>=1; x++)
			buf += "\t";
		// AREA gets no end tag.
		if (!ScriptConstants.excludeEndTag(tagName))
			buf += "</" + tagName + ">" + "\n";

		return buf;
	}

	/**
	 * @return the name of the tag.
	 */
	public String getName()
	{
		return tagName;
	}
	/**
 	 * Specifies the tag name.
	 * @param tagIn	string name of the tag
	 */
	public void setName( String tagIn)
	{
		tagName = tagIn;
	}

	public void removeAttribute( Object key )
	{
		attrib.remove(key);
	}

	public void setAttribute( Object key, Object value )
	{
		attrib.put( key, value );
	}
	public Object getAttribute( Object key )
	{
		return attrib.get( key );
	}

	public void setAttributes( String[] keysOrValues )
	{
		// The array holds key, value pairs, and an odd last entry is ignored: {"a","1","b"} sets
		// only a.
		for (int i=0; i< keysOrValues.length-1;i+=2)
			attrib.put( keysOrValues[i], keysOrValues[i+1] );
	}
	/**
	 * Specifies the given attributes
	 * @param attr	attribute key/value pairs
	 */
	public void setAttributes( Hashtable attr )
	{
		// Keeps the given table itself rather than copying it.
		attrib = attr;
	}
	/**
	 * @return the attributes.
	 */
	public Hashtable getAttributes()
	{
		return attrib;
	}
	/**
 	 * Removes the attributes
	 */
	public void clearAttributes()
	{
		attrib.clear();
	}
	public void clear()
	{
		super.clear();
	}
}
