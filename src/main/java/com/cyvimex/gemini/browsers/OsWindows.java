package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of MICROSOFT WINDOWS of all types - 95, 98, ME, NT, 2000, XP.
 */
public class OsWindows extends OsDescriptor {
    
    /**
     * Detect the OS for this session.
     */
    public boolean detectOs(String agent, Context ctx) {
        
        // Matches any "windows", such as "windows nt 5.1" or "windows 98". It is tried before
        // OsMacintosh and wins when an agent names both.
        return (agent.indexOf("windows") > -1);
        
    }
    
    /**
     * Returns a TRUE value.
     */
    public boolean isWindows() {
        
        return true;
        
    }
    
    /**
     * Returns a default description to be used instead of the abstract
     * implementation.
     */
    public String getName() {
        
        return "Microsoft Windows (Unknown version)";
        
    }
    
}
