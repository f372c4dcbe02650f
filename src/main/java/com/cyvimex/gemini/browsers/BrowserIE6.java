/*
 * Matches IE 6 agents with BrowserIE's flags; since BrowserDetector tries it before the Netscape
 * descriptors, a "mozilla/4.0 (compatible; msie 6.0)" agent resolves here.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * MICROSOFT INTERNET EXPLORER v6.x (6.0, 6.01, etc.)
 */
public class BrowserIE6 extends BrowserIE {

    public boolean detectBrowser(String userAgent, Context ctx) {
        
        detectUserAgentAttributes(userAgent, ctx);
        
        // The agent arrives lowercased, so "MSIE 6.0" still matches.
        return (userAgent.indexOf("msie 6") > -1);
        
    }

    public String getName() {
        
        return "Microsoft Internet Explorer 6.x";
        
    }

    protected void initializeSupportFlags() {
        
        super.initializeSupportFlags();
        
    }

}
