package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;
import com.cyvimex.gemini.GeminiConstants;

/**
 * Base class for Operating System descriptors.
 */
public abstract class OsDescriptor implements GeminiConstants {
    
    /**
     * Detect the OS for the current Web server request (Context).
     * This is a little iffy, since Unix is now on Mac OS X, too.
     */
    public abstract boolean detectOs(String agent, Context ctx);
    
    /**
     * Returns a FALSE value by default.
     * 
     * @return true if the OS is a Macintosh variant (eg, MacOS 8, OS X, etc.)
     */
    public boolean isMacintosh() {
        // OsMacintosh and OsWindows each override one of these predicates. OsDefault overrides
        // none, so all three stay false for it.
        return false;
    }
    
    /**
     * Returns a FALSE value by default.
     * 
     * @return true if the OS is a Windows variant
     */
    public boolean isWindows() {
        return false;
    }
    
    /**
     * Returns a FALSE value by default.
     * 
     * @return true if the operating system is Linux
     */
    public boolean isLinux() {
        return false;
    }
    
    /**
     * Get the HUMAN READABLE OS name to be presented to the client if 
     * necessary.
     * 
     * @return OS name as string
     */
    public abstract String getName();
    
    /**
     * Pretty print.
     */
    public String toString() {
        
        // Produces, for example, "Operating System [Microsoft Windows (Unknown version)]".
        return new StringBuffer().append("Operating System [").
            append(getName()).append("]").toString();
        
    }
    
}
