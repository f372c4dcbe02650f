package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Detects APPLE MACINTOSH of all types.  It also detects the PowerMac line.
 */
public class OsMacintosh extends OsDescriptor {
    
    //======================================================================
    // Public methods
    //======================================================================
    
    /**
     * Detect the OS for this session.
     */
    public boolean detectOs(String agent, Context ctx) {
        
        // Any "mac" substring matches, such as "macintosh" or "mac os x". OsWindows is tried
        // first, so an agent naming both counts as Windows.
        return (agent.indexOf("mac") > -1);
        
    }
    
    /**
     * Returns a TRUE value.
     */
    public boolean isMacintosh() {
        
        return true;
        
    }
    
    /**
     * Returns a name for this OS.
     */
    public String getName() {
        
        return "Apple Macintosh (Unknown version)";
        
    }
    
}
