package com.lorvotor.ultrachart.render.activeimage;

/**
 * One client-side listener function. toString wraps its name, arguments, declarations and code
 * into a script block, in the syntax chosen by m_lang through ScriptConstants.
 */
public class CIMEventDelegate {
    // data members
    String m_URL = "";
    String m_code = "";
    String m_name = ""; // unique function name
    int m_lang = ScriptLanguage.JAVA_SCRIPT; // language to use for this listener

    // declaration section emitted ahead of the listener function
    private String m_declSpec = "";
    /**
     * These are the same default names as CIMMap.m_arguments, and CIMMap overwrites them with its
     * own list before rendering.
     */
    String m_funcArgs = "this_ref, row, column, event_name";

    // proposed constants
    public static final int MOUSE_OVER = 1;
    /**
     * The three values are distinct bits, so they combine with |: MOUSE_OVER | MOUSE_CLICKED is 5.
     * CIMMap tests each bit with &.
     */
    public static final int MOUSE_OUT = 2;
    public static final int MOUSE_CLICKED = 4;

    // constructors
    public CIMEventDelegate() {
        m_lang = ScriptLanguage.JAVA_SCRIPT;
    }

    /** Constructor with just language
     @param lang language for this event listener
     */
    public CIMEventDelegate(int lang) {
        m_lang = lang;
    }

    /** Constructor with just name
     @param name listener name (unique method name)
     */
    public CIMEventDelegate(String name) {
        m_name = name;
    }

    /** Constructor with name and language
     @param name listener name (unique method name)
     @param lang language to use for this listener
     */
    public CIMEventDelegate(String name, int lang) {
        m_name = name;
        m_lang = lang;
    }

    // accessors/mutators
    /** Gets the URL
     @return String        URL of the event
     */
    public String getURL() {
        return m_URL;
    }

    /**  Sets the URL
     Sets the URL string.
     @param newURL The new URL to be used for this listener
     */
    public void setURL(String newURL) {
        m_URL = newURL;
    }

    /** Get the function arguments
     Retrieves the String representing the functional arguments to be passed
     to the code method.  By default these are:
     <li>this_ref</li>
     <li>row</li>
     <li>column</li>
     <li>event_name</li>
     @return String        List of arguments in the form <PARM1>,<PARM2>, ... <PARMn>
     */
    public Object getArguments() {
        return m_funcArgs;
    }

    /** Set the function arguments
     Sets the String or String[] representing the functional arguments to be passed
     to the code method.
     @param newValue list of arguments in the form <PARM1>,<PARM2>, ... <PARMn>
     */
    public void setArguments(Object newValue) {
        String joined = null;
        // A String is stored as it is. A String[] is joined with commas, so {"a","b","c"} gives
        // "a,b,c". Any other value, null included, leaves the arguments unchanged.
        if ((newValue instanceof String)) {
            m_funcArgs = (String) newValue;
        }
        else if ((newValue instanceof String[])) {
            int i;
            // The array must hold at least one element, because element 0 is read unchecked.
            joined = ((String[]) newValue)[0];
            for (i = 1; i < ((String[]) newValue).length; i++) {
                joined += "," + ((String[]) newValue)[i];
            }
            m_funcArgs = joined;
        }
    }

    /** Gets the code block
     This gets the code block.
     @return String        Delegate code method
     */
    public String getCode() {
        return m_code;
    }

    /** Sets the code block
     Sets the code block with the specified string.
     @param newCode String code block delegate
     */
    public void setCode(String newCode) {
        m_code = newCode;
    }

    /** Gets the language the event listener was written in
     @return Integer representing the code type language
     */
    public int getLanguage() {
        return m_lang;
    }

    /** Sets the language in which the event listener was written
     @param newLang the new language type for the current listener
     */
    public void setLanguage(int newLang) {
        m_lang = newLang;
    }

    /** Gets the listener function name 
     @return Name of the function
     */
    public String getName() {
        return m_name;
    }

    /** Sets the listener function name 
     @param newName Name of the function
     */
    public void setName(String newName) {
        m_name = newName;
    }

    /** Gets the declaration section
     @return declaration section emitted ahead of the listener function
     */
    public String getDeclSpec() {
        return m_declSpec;
    }

    /** Sets the declaration section.
     @param newSpec New declaration section emitted ahead of the listener function
     */
    public void setDeclSpec(String newSpec) {
        m_declSpec = newSpec;
    }

    /** formatter
     Method allows formatting of an event to be written into the page
     @return String Contents of event code for inclusion in formatted page
     */
    public String toString() {
        // The declaration section is emitted inside the script tags but ahead of the function. The
        // whole block sits between begin and end comment markers that carry the listener name.
        ScriptConstants constants = new ScriptConstants();
        constants.setLanguage(m_lang);
        String script = "";
        script = "<!-- " + constants.getName() + " code for listener " + m_name +
                "  BEGIN -->\n";
        // tag begin
        script += constants.getTagBegin() + "\n";

        // any added declarations
        script += m_declSpec + "\n\n";

        // function declaration
        script += constants.getFuncOpen(m_name, m_funcArgs) + "\n";

        // function contents             
        script += getCode() + "\n";

        // end function
        script += constants.getFuncClose() + "\n";

        // tag clause
        script += constants.getTagEnd() + "\n";
        script = script + "<!-- " + constants.getName() + " code for " +
                    "listener " + m_name + " END -->\n";
        // return
        return script;
    }
    // end toString
} // end class
