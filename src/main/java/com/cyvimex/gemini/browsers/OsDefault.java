package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of the default "unknown" operating system.
 */
public class OsDefault extends OsDescriptor {
    
    /**
     * Returns true - since this is the default anyway.
     */
    public boolean detectOs(String agent, Context ctx) {
        
        // Matches every agent, so it must be the last OS descriptor tried. Any descriptor after it
        // is unreachable.
        return true;
        
    }
    
    /**
     * Returns a default description to be used instead of the abstract
     * implementation.
     */
    public String getName() {
        
        return "Default (unknown) Operating System";
        
    }
    
}
