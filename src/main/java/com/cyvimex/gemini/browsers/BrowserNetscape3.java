/*
 * Matches Netscape 3 agents and inherits BrowserNetscape's all-false flags; it precedes
 * BrowserNetscape4, BrowserNetscape7 and BrowserMozilla in BrowserDetector's order.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of NETSCAPE NAVIGATOR v3.x (3.0, 3.04, 3.0 Gold, etc.).
 */
public class BrowserNetscape3 extends BrowserNetscape {
    
    public boolean detectBrowser(String userAgent, Context ctx) {
        
        detectUserAgentAttributes(userAgent, ctx);
        
        // The trailing dot keeps "mozilla/3." from matching "mozilla/30".
        return (userAgent.indexOf("mozilla/3.") > -1);
        
    }
    
    public String getName() {
        
        return "Netscape Navigator v3.x";
        
    }
    
    protected void initializeSupportFlags() {
        
        super.initializeSupportFlags();
        
    }
    
}
