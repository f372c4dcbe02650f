package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of the default "unknown" Web client/browser.
 */
public class BrowserDefault extends BrowserDescriptor {

    /**
     * Detect the browser for the current Web server session.  In this 
     * particular case, it returns true since this is the default, unknown 
     * browser.
     */
    public boolean detectBrowser(String userAgent, Context ctx) {
        
        // Runs even though the result is fixed, so the OS descriptor is set from this agent before
        // the catch-all match is returned.
        detectUserAgentAttributes(userAgent, ctx);
        
        return true;
        
    }
    
    /**
     * Returns the name of the default, unknown browser.
     */
    public String getName() {
        
        return "Default (unknown) browser";
        
    }
    
}
