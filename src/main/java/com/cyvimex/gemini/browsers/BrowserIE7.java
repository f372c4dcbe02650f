/*
 * Matches IE 7 agents with BrowserIE's flags; it is the last versioned IE check, so anything newer
 * falls to BrowserIE.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * MICROSOFT INTERNET EXPLORER v7.x (7.0, 7.1, etc.)
 */
public class BrowserIE7 extends BrowserIE {

    public boolean detectBrowser(String userAgent, Context ctx) {
        
        detectUserAgentAttributes(userAgent, ctx);
        
        return (userAgent.indexOf("msie 7") > -1);
        
    }

    public String getName() {
        
        return "Microsoft Internet Explorer 7.x";
        
    }

    /**
     * Called by the BrowserDescriptor constructor after clearSupportFlags.
     */
    protected void initializeSupportFlags() {
        
        super.initializeSupportFlags();
        
    }

}
