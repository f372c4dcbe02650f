/*
 * Matches IE 4 agents and keeps BrowserIE's support flags; BrowserDetector tries it before
 * BrowserIE5 through BrowserIE7 and generic BrowserIE.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * MICROSOFT INTERNET EXPLORER v4.x (4.0, 4.01, 4.5, 4.6, etc.)
 */
public class BrowserIE4 extends BrowserIE {

    public boolean detectBrowser(String userAgent, Context ctx) {
        
        detectUserAgentAttributes(userAgent, ctx);
        
        // Substring test: "msie 4.01" matches, while "msie 5.5" does not.
        return (userAgent.indexOf("msie 4") > -1);
        
    }

    public String getName() {
        
        return "Microsoft Internet Explorer 4.x";
        
    }

    protected void initializeSupportFlags() {
        
        super.initializeSupportFlags();
        
    }

}
